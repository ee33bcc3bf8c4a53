// Stand-in for Play Billing's AcknowledgePurchaseParams: l the purchase token.
package B2;

public final class b_2 {
    public String l;

    public b_2(int kind) {
    }
}
