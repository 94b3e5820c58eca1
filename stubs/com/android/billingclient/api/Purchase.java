package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase (Play Billing is not served here): a purchase as its JSON
 * text (c) with its product ids (a()). The billing stand-in never reports one, so the store stays
 * unpaid.
 */
public class Purchase {

	public final String b;
	public final JSONObject c;

	public Purchase(String json) throws JSONException {
		b = json;
		c = new JSONObject(json);
	}

	/** The product ids of this purchase. */
	public List<String> a() {
		ArrayList<String> products = new ArrayList<>();
		JSONArray list = c.optJSONArray("productIds");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) products.add(list.optString(i));
		} else if (c.has("productId")) {
			products.add(c.optString("productId"));
		}
		return products;
	}
}
