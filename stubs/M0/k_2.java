// Stand-in for Play Billing's QueryProductDetailsParams.Product builder: k product id, l product type.
package M0;

public final class k_2 {
    public String k;
    public String l;
}
