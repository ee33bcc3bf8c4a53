// Stand-in for the ads SDK's FullScreenContentCallback.
package adevents;

public abstract class AdEventListener {
    public void onAdFailedToShow() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
