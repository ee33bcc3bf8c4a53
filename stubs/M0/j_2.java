// Stand-in for Play Billing's QueryProductDetailsParams: the product list.
package M0;

import java.util.List;

public final class j_2 {
    public List a;
}
