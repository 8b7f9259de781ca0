// Stand-in for the FN host SDK's product: the fields a plug-in reads, filled from JSON.
package com.lanvelor.fnsdk.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SsjjFNProduct {
    public String price;
    public String productName;

    public void fromJson(JSONObject json) {
        price = json.optString("price", null);
        productName = json.optString("productName", null);
    }

    public void fromJson(String json) {
        try {
            fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
