// Stand-in for the ads SDK's banner removal task (kind 4): empties the ad container.
package views;

import app.ads.PremiumActivity;

public final class ViewTask implements Runnable {
    public final PremiumActivity activity;
    public final int kind;

    public ViewTask(PremiumActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4 && activity.adContainer != null)
            activity.adContainer.removeAllViews();
    }
}
