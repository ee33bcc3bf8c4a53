/*
 * Handles a click in one of several ways chosen by mode. Modes 0 and 1 act on the exit dialog
 * passed as payload, and any other mode selects a status button.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;

public final class ButtonClickListener implements View.OnClickListener {

    private final Object payload;
    private final int mode;
    private final MainActivity activity;

    public ButtonClickListener(MainActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((AlertDialog) payload).dismiss();
                AdInfo ad = activity.exitBanner;
                // An empty package, as in the default banner, opens the publisher search page;
                // otherwise it opens the store page of the promoted app.
                String url = ad.packageName.isEmpty()
                        ? "https://play.google.com/store/search?q=pub:ExampleDev"
                        : "https://play.google.com/store/apps/details?id=" + ad.packageName;
                activity.openStorePage(url);
                activity.exitApp();
                break;
            case 1:
                ((AlertDialog) payload).dismiss();
                activity.exitApp();
                break;
            default:
                // The clicked view's tag must be an Integer, and the payload must be the list
                // given to updateStatusButtons.
                activity.checkedStatus = ((Integer) v.getTag()).intValue();
                activity.updateStatusButtons((ArrayList) payload);
                break;
        }
    }
}
