/*
 * Routes a dialog button or item click to one MainActivity action chosen by kind: the help
 * screens, the store page, or saving a choice in BaseActivity.prefs.
 */
package app.ads;

import android.content.DialogInterface;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.R;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0 -> {
                activity.showAnimatedHelp();
            }
            case 1 -> {
                activity.openStorePage(activity.getString(R.string.url_premium_items));
            }
            case 2 -> {
                // Records launchCount under LAST_UPDATE_VERSION_CODE, and apply() writes it
                // asynchronously.
                BaseActivity.prefs.edit().putInt("LAST_UPDATE_VERSION_CODE", activity.launchCount).apply();
            }
            // Only this kind reads which. It keeps the picked item so that a later kind-4 click
            // can save screenNames at that index, so the kind-3 listener must fire first.
            case 3 -> activity.selectedIndex = which;
            case 4 -> {
                BaseActivity.prefs.edit().putString("START_PAGE", activity.screenNames[activity.selectedIndex]).apply();
            }
            case 5 -> {
                activity.onDialogConfirm();
            }
            default -> {
                activity.showCalendarHelp();
            }
        }
    }
}
