// Stand-in for Play Billing's BillingFlowParams.Builder: l product params list, m other options.
package V;

public final class a_2 {
    public Object l;
    public Object m;

    public a_2(int kind) {
    }

    public M0.d j() {
        return new M0.d();
    }
}
