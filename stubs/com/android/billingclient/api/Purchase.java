package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase (Play Billing is not served here): a purchase as its JSON
 * text (mOriginalJson, parsed in mParsedJson) with its product ids (getProducts()). The billing
 * stand-in never reports one, so the store stays unpaid.
 */
public class Purchase {

	public final String mOriginalJson;
	public final JSONObject mParsedJson;

	public Purchase(String json) throws JSONException {
		mOriginalJson = json;
		mParsedJson = new JSONObject(json);
	}

	/** The product ids of this purchase. */
	public List<String> getProducts() {
		ArrayList<String> products = new ArrayList<>();
		JSONArray list = mParsedJson.optJSONArray("productIds");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) products.add(list.optString(i));
		} else if (mParsedJson.has("productId")) {
			products.add(mParsedJson.optString("productId"));
		}
		return products;
	}
}
