/*
 * When run with kind 5, treats the target as a ClockUpdateTask and makes its view, cast to
 * MyDigitalClock, update the time. Other kinds do nothing.
 */
package ui;

import app.ads.ClockUpdateTask;

import com.meldatia.app.tictactoecalendar.MyDigitalClock;

public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // For this kind the target must be a ClockUpdateTask whose view is a MyDigitalClock,
            // or the casts fail.
            case 5:
                ((MyDigitalClock) ((ClockUpdateTask) target).view).updateTime();
                break;
        }
    }
}
