// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (nothing to do).
package s2;

public final class e_2 {
    public e_2(int kind) {
    }
}
