package app.ads;

import android.content.DialogInterface;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.R;

/**
 * kind selects the button action; any unlisted kind shows the calendar help.
 */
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
                int i = MainActivity.currentYear;
                activity.showAnimatedHelp();
            }
            case 1 -> {
                int i2 = MainActivity.currentYear;
                activity.openStorePage(activity.getString(R.string.url_premium_items));
            }
            case 2 -> {
                int i3 = MainActivity.currentYear;
                activity.getClass();
                BaseActivity.prefs2.edit().putInt("LAST_UPDATE_VERSION_CODE", activity.launchCount).apply();
            }
            // Kind 3 only records the tapped row; kind 4 later uses it to index screenNames, so it
            // must stay within range.
            case 3 -> activity.selectedIndex = which;
            case 4 -> {
                int i4 = MainActivity.currentYear;
                activity.getClass();
                // apply() writes the preference in the background, so the call returns without
                // waiting for disk.
                BaseActivity.prefs2.edit().putString("START_PAGE", activity.screenNames[activity.selectedIndex]).apply();
            }
            case 5 -> {
                int i5 = MainActivity.currentYear;
                activity.onDialogConfirm();
            }
            default -> {
                int i6 = MainActivity.currentYear;
                activity.showCalendarHelp();
            }
        }
    }
}
