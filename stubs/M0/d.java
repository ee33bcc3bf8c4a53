// Stand-in for Play Billing's BillingFlowParams.
package M0;

public final class d {
    public final Object products;

    public d(Object products) {
        this.products = products;
    }
}
