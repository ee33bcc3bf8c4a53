// Stand-in for the ads SDK's banner removal task: empties the ad container.
package views;

import app.ads.PremiumActivity;

public final class ViewTask implements Runnable {
    private final PremiumActivity activity;

    public ViewTask(PremiumActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adContainer.removeAllViews();
    }
}
