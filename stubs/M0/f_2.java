// Stand-in for Play Billing's BillingResult: one response code, read as a or responseCode.
package M0;

public final class f_2 extends billing.BaseStringUtils {
    public final int a;

    public f_2(int responseCode) {
        super(responseCode);
        a = responseCode;
    }
}
