/*
 * A TimerTask whose run, on the Timer's background thread, builds a UiRunnable of kind 5 from
 * itself and posts it to the activity's UI thread, where the TextView can be touched.
 */
package app.ads;

import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.TimerTask;

import ui.UiRunnable;

public final class ClockUpdateTask extends TimerTask {
    public final MainActivity activity;
    public final TextView view;

    public ClockUpdateTask(MainActivity mainActivity, TextView textView) {
        this.activity = mainActivity;
        this.view = textView;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        UiRunnable taskProcessor = new UiRunnable(this, 5);
        this.activity.runOnUiThread(taskProcessor);
    }
}
