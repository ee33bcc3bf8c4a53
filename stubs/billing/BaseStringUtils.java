// Stand-in for Play Billing's BillingResult as BillingHandler reads it: the response code.
package billing;

public class BaseStringUtils {
    public final int responseCode;

    public BaseStringUtils(int responseCode) {
        this.responseCode = responseCode;
    }
}
