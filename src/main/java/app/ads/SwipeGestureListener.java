/*
 * Turns touch gestures into calendar commands. A horizontal fling calls onPrevClicked or
 * onNextClicked, a vertical fling opens settings or the menu, a double tap calls onTodayClicked,
 * and a confirmed single tap calls onTaskClicked.
 */
package app.ads;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CalendarGestureListener calendarView;

    public SwipeGestureListener(CalendarGestureListener calendarView) { this.calendarView = calendarView; }

    /**
     * GestureDetector reports later fling and tap events only when onDown returns true.
     */
    @Override
    public final boolean onDown(MotionEvent e) { return true; }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // A fling counts as horizontal when its x distance is larger than its y distance and both
        // the x distance and the x speed exceed 100; a rightward swipe goes back. Otherwise a y
        // distance over 50 with a y speed over 100 counts as vertical: a downward swipe opens
        // settings and an upward one opens the menu.
        if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
            if (diffX > 0)
                calendarView.onPrevClicked();
            else
                calendarView.onNextClicked();
            return true;
        } else if (Math.abs(diffY) > 50 && Math.abs(velocityY) > 100) {
            if (diffY > 0)
                calendarView.openSettings();
            else
                calendarView.openMenu();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        calendarView.onTodayClicked();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        calendarView.onTaskClicked();
        return true;
    }
}
