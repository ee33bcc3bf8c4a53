/*
 * Sends every touch to a GestureDetector whose SwipeGestureListener calls back into this object.
 * Each callback maps to a MainActivity action by mode. Mode 0 drives calendar navigation, while
 * other modes only react to a task click and prev/next, which cycle tasks.
 */
package app.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class CalendarGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;
    private final MainActivity activity;
    private final int mode;

    public CalendarGestureListener(MainActivity activity, Context context, int mode) {
        this.mode = mode;
        this.activity = activity;
        detector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Both branches make the same call, so a task click behaves the same in every mode.
     */
    public void onTaskClicked() { switch(mode) {
    case 0: activity.btnTaskClicked(null); break;
    default: activity.btnTaskClicked(null); break; }}
    /**
     * Menu, settings and today actions happen only in mode 0.
     */
    public void openMenu() { switch(mode) { case 0: MainActivity.cycleTask(activity, 3); break; } }
    public void openSettings() { switch(mode) { case 0: MainActivity.cycleTask(activity, 4); break; } }
    public void onTodayClicked() { switch(mode) { case 0: activity.txtTodayClicked(null); break; } }
    /**
     * Outside mode 0, prev cycles tasks with 2 and next with 1.
     */
    public void onPrevClicked() { switch(mode) { case 0: activity.imgPrevClicked(null); break; default: MainActivity.cycleTask(activity, 2); break; }}
    public void onNextClicked() { switch(mode) { case 0: activity.imgNextClicked(null); break; default: MainActivity.cycleTask(activity, 1); break; }}
    /**
     * The gesture lifecycle hooks are empty, so these events have no effect.
     */
    public void onGestureEnd() {}
    public void onGestureStart() {}
    public void onGestureCancel() {}
}
