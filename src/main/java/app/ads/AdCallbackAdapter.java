/*
 * Forwards ad lifecycle events to the PremiumActivity held by a wrapped InterstitialAdLoader.
 * Opening the ad or failing to show it sets the activity's interstitialAd to null, and closing it
 * records the current time in milliseconds in lastInterstitialTime.
 */
package app.ads;

import android.os.RemoteException;

import adevents.AdEventListener;

public final class AdCallbackAdapter extends AdEventListener {
    /**
     * 0 wraps an InterstitialAdLoader.
     */
    public final int kind;
    /**
     * Each callback casts this according to kind, and for any kind other than 0 the callbacks do
     * nothing.
     */
    public final Object target;

    public AdCallbackAdapter(InterstitialAdLoader ad) {
        this.kind = 0;
        target = ad;
    }

    @Override
    public void onAdFailedToShow() {
        // Failing to show drops the interstitial reference.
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
                ((InterstitialAdLoader) target).activity.lastInterstitialTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (kind) {
            case 0:
                ((InterstitialAdLoader) target).activity.interstitialAd = null;
                break;
        }
    }
}
