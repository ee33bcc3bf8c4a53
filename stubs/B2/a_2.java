// Stand-in for a Play Billing flow option holder.
package B2;

public final class a_2 {
    public boolean l;

    public a_2(int kind) {
    }
}
