// Stand-in for the ads SDK's deferred main-thread hops: kind 1 already-initialised notice (nothing to do), kind 2 shows a loaded interstitial.
package tasks;

import app.ads.InterstitialAdLoader;
import app.ads.PremiumActivity;

public final class DeferredTask implements Runnable {
    private final Object target;
    private final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            PremiumActivity activity = ((InterstitialAdLoader) target).activity;
            activity.dismissProgressDialog();
            activity.interstitialAd.b(activity);
        }
    }
}
