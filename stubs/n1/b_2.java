// Stand-in for the ads SDK's InterstitialAdLoadCallback: b failed, d loaded.
package n1;

public abstract class b_2 {
    public abstract void b(b1.i_2 error);

    public abstract void d(Object ad);
}
