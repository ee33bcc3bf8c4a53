// Stand-in for the Play Billing client: setup succeeds at once; see M0.b_2 for its answers.
package billing;

import app.ads.BaseActivity;
import app.ads.BillingHandler;

import purchases.PendingPurchaseOptions;

public class BillingConnection extends M0.b_2 {
    public BillingConnection(PendingPurchaseOptions options, BaseActivity context, PurchasesListener listener) {
        super(listener);
    }

    public BillingConnection(PendingPurchaseOptions options, BaseActivity context) {
        super(null);
    }

    public void startConnection(BillingHandler handler) {
        r().post(() -> {
            ready = true;
            handler.onBillingSetupFinished(new M0.f_2(0));
        });
    }
}
