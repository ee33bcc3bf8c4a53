package common;

import android.view.View;

import com.meldatia.app.tictactoecalendar.QuickEntryActivity;

/**
 * Direction 0 shows the day before the one shown, any other direction the day after.
 */
public final class DayNavigateListener implements View.OnClickListener {
    public final QuickEntryActivity activity;
    public final int pastDays, direction;

    public DayNavigateListener(QuickEntryActivity activity, int pastDays, int direction) {
        this.activity = activity;
        this.pastDays = pastDays;
        this.direction = direction;
    }

    @Override
    public final void onClick(View v) {
        activity.showDay(direction == 0 ? pastDays - 1 : pastDays + 1);
    }
}
