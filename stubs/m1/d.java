// Stand-in for the ads SDK's client-side utility holder.
package m1;

public final class d {
    public static final O1.e_2 b = new O1.e_2();
}
