// Stand-in for Play Billing's BillingFlowParams.
package M0;

public final class d {
}
