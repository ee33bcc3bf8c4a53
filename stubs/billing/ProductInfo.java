// Stand-in for Play Billing's ProductDetails of the one product offered.
package billing;

public final class ProductInfo extends M0.h_2 {
    public final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }
}
