/*
 * Receives the outcome of an interstitial ad load for a PremiumActivity. A failure clears the
 * activity's stored ad and its progress dialog. A success stores the ad and attaches an
 * AdCallbackAdapter through the ad's c field. Once at least delayMillis have passed since
 * startTime, it dismisses the dialog and calls b on the ad with the activity. Otherwise it posts a
 * DeferredTask for the remaining time.
 */
package app.ads;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.ba;

import tasks.DeferredTask;

public final class InterstitialAdLoader extends n1.b_2 {
    public final PremiumActivity activity;
    /**
     * Fixed at 1000 ms: the minimum time after startTime before the loaded ad is handed the
     * activity.
     */
    public final long delayMillis;
    public final long startTime;

    public InterstitialAdLoader(PremiumActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.delayMillis = 1000;
    }

    @Override
    public final void b(b1.i_2 error) {
        Log.i("appdev", "Interstitial Ad Failed: " + (String) error.c);
        this.activity.interstitialAd = null;
        this.activity.dismissProgressDialog();
    }

    @Override
    public final void d(Object ad) {
        n1.a_2 loadedAd = (n1.a_2) ad;
        activity.interstitialAd = loadedAd;
        Log.i("appdev", "Interstitial Ad loaded");
        // Register the full screen content callback on the loaded ad
        n1.a_2 currentAd = activity.interstitialAd;
        AdCallbackAdapter callback = new AdCallbackAdapter(this);
        ba adImpl = (ba) currentAd;
        try {
            i1.J_2 contentManager = adImpl.c;
            if (contentManager != null) {
                contentManager.w0(new i1.s_2(callback));
            }
        } catch (RemoteException e) {
            // A remote failure only skips the callback registration; the timing logic below still
            // runs.
            m1.g.k("#007 Could not call remote method.", e);
        }
        long now = System.currentTimeMillis();
        long diff = now - this.startTime;
        // Example: loaded 300 ms after startTime, diff is 300, so the DeferredTask runs 700 ms
        // later; loaded at 1200 ms, it proceeds at once.
        if (diff >= this.delayMillis) {
            activity.dismissProgressDialog();
            activity.interstitialAd.b(activity);
        } else {
            new Handler().postDelayed(new DeferredTask(this, 2), this.delayMillis - diff);
        }
    }
}
