// Stand-in for Play Billing's Purchase; only a test makes one (M0.b_2.setTestPurchase).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    public final JSONObject c = new JSONObject();
    private final ArrayList<String> products = new ArrayList<>();
    private final int state;

    /** state: PurchaseState.PURCHASED (1) or 2 (pending). Not acknowledged until the app acknowledges it. */
    public Purchase(String productId, int state, String purchaseToken) {
        products.add(productId);
        this.state = state;
        try {
            c.put("purchaseToken", purchaseToken);
            c.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ArrayList<String> a() {
        return products;
    }

    public int b() {
        return state;
    }

    public void acknowledge() {
        try {
            c.put("acknowledged", true);
        } catch (JSONException ignore) {
        }
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
