// Stand-in for Play Billing's BillingClient.Builder: holds the listener and pending-purchase options.
package billing;

import app.ads.BaseActivity;

public final class BillingClientBuilder {
    public Object listener;
    public Object pendingPurchases;

    public BillingClientBuilder(BaseActivity context) {
    }

    public boolean useAlternative() {
        return false;
    }
}
