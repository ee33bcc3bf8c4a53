/*
 * When run, a kind 1 instance asks the held text view for focus. Any other kind does nothing.
 */
package runnables;

import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class FocusRunnable implements Runnable {
    public final int kind;
    public final TextView view;

    public FocusRunnable(MainActivity activity, int kind, TextView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            this.view.requestFocus();
        }
    }
}
