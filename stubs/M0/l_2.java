// Stand-in for Play Billing's QueryProductDetailsParams.Product: a product id, b product type.
package M0;

public final class l_2 {
    public final String a;
    public final String b;

    public l_2(k_2 builder) {
        a = builder.k;
        b = builder.l;
    }
}
