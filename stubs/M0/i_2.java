// Stand-in for Play Billing's PurchasesUpdatedListener as PremiumActivity implements it.
package M0;

public interface i_2 extends billing.PurchasesListener {
}
