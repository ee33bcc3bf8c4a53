/*
 * Runnable with two jobs chosen by mode: mode 0 refreshes the day list's adapter, any other mode
 * stores the current time under "LAST_UPDATE_TIME_MS" and shows an update prompt whose UPDATE and
 * IGNORE buttons go to DialogActionListener modes 1 and 2.
 */
package app.ads;

import android.app.AlertDialog;
import android.widget.BaseAdapter;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class UiTaskRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public UiTaskRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        switch (mode) {
            case 0:
                try {
                    // A wrong adapter type makes the cast throw; the catch swallows it and any
                    // other failure, so the refresh is simply skipped.
                    BaseAdapter adapter = (TaskListAdapter) mainActivity.dayListView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                return;
            default:
                // The time is saved before the prompt shows, so it is stored whichever button is
                // picked, LATER included.
                BaseActivity.prefs.edit().putLong("LAST_UPDATE_TIME_MS", System.currentTimeMillis()).apply();
                // setCancelable(false) keeps back and outside taps from closing it, so one of the
                // three buttons must be chosen.
                new AlertDialog.Builder(mainActivity.activity).setIcon(2131165411).setTitle("Update Available!").
                        setMessage("A newer version of " + mainActivity.getString(2131755039) + " is available on Google Play Store.\n\nWould you like to update to the latest version?").
                        setPositiveButton("UPDATE", new DialogActionListener(mainActivity, 1)).setNegativeButton("IGNORE", new DialogActionListener(mainActivity, 2)).
                        setNeutralButton("LATER", null).setCancelable(false).show();
        }
    }
}
