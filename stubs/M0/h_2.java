// Stand-in for Play Billing's ProductDetails: a one-time product without offer details or subscription offers.
package M0;

public class h_2 {
    public Object h;

    public Offer a() {
        return null;
    }

    public Offer getOfferDetails() {
        return new Offer();
    }

    public static final class Offer {
        public String b;
        public String offerToken;
    }
}
