// Stand-in for the Play Billing client with alternative billing (never chosen: useAlternative() is false).
package billing;

import app.ads.BaseActivity;

import purchases.PendingPurchaseOptions;

public final class AltBillingConnection extends BillingConnection {
    public AltBillingConnection(PendingPurchaseOptions options, BaseActivity context, PurchasesListener listener) {
        super(options, context, listener);
    }

    public AltBillingConnection(PendingPurchaseOptions options, BaseActivity context) {
        super(options, context);
    }
}
