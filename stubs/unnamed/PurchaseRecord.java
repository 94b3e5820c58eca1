package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play billing's ProductDetails (not served here), read from its JSON: the product id
 * and the one-time offer (formatted price and offer token).
 */
public final class PurchaseRecord {
	public final JSONObject json;
	public final String productId;
	private final Details details;

	public PurchaseRecord(String jsonText) throws JSONException {
		json = new JSONObject(jsonText);
		productId = json.optString("productId");
		JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
		details = offer == null ? null : new Details(offer.optString("formattedPrice"), offer.optString("offerIdToken", null));
	}

	/** The one-time offer, or null for a product without one. */
	public Details getDetails() {
		return details;
	}

	public static final class Details {
		public final String price;
		public final String offerToken;

		public Details(String price, String offerToken) {
			this.price = price;
			this.offerToken = offerToken;
		}
	}
}
