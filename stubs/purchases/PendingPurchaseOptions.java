// Stand-in for Play Billing's PendingPurchasesParams.
package purchases;

public final class PendingPurchaseOptions {
    public PendingPurchaseOptions(int kind) {
    }
}
