package app.ads;

import android.os.RemoteException;

import adevents.AdEventListener;
import checks.ThreadGuard;
import logging.AdLog;
import mediation.BannerEventListener;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Ta;
import com.google.android.gms.internal.ads.vt;

public final class AdCallbackAdapter extends AdEventListener {
    /**
     * 0 wraps an InterstitialAdLoader; 1 wraps the banner listener.
     */
    public final int kind;
    public final Object target;

    public AdCallbackAdapter(InterstitialAdLoader ad) {
        this.kind = 0;
        target = ad;
    }

    public AdCallbackAdapter(AbstractAdViewAdapter abstractAdViewAdapter, BannerEventListener listener) {
        this.kind = 1;
        target = listener;
    }

    @Override
    public void onAdFailedToShow() {
        // Failing to show drops the interstitial reference; kind 1 does nothing here.
        switch (kind) {
            case 0:
                ((InterstitialAdLoader) target).activity.interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdClosed() {
        switch (kind) {
            case 0:
                ((InterstitialAdLoader) target).activity.lastAdShownTime = System.currentTimeMillis();
                break;
            default:
                vt vt = (vt) target;
                // This path must run on the main thread. A RemoteException is logged, not
                // rethrown.
                ThreadGuard.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                try {
                    ((Ta) vt.l).c();
                } catch (RemoteException e) {
                    AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (kind) {
            case 0:
                ((InterstitialAdLoader) target).activity.interstitialAd = null;
                break;
            default:
                vt vt = (vt) target;
                ThreadGuard.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdOpened.");
                try {
                    ((Ta) vt.l).q();
                } catch (RemoteException e) {
                    AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
        }
    }
}
