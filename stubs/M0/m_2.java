// Stand-in for Play Billing's purchases query: reports the owned purchases (only a test's purchase) as OK.
package M0;

import com.android.billingclient.api.Purchase;

import app.ads.BillingHandler;

import java.util.ArrayList;

public final class m_2 {
    private final BillingHandler handler;

    public m_2(b_2 client, BillingHandler handler) {
        this.handler = handler;
    }

    void call() {
        ArrayList<Purchase> owned = new ArrayList<>();
        if (b_2.testPurchase != null)
            owned.add(b_2.testPurchase);
        handler.onPurchasesUpdated(new f_2(0), owned);
    }
}
