/*
 * Clears a date field when its dialog button is pressed by setting the TextView's tag to empty. It
 * then saves the report activity's settings and rebuilds its views, in that order, so the save
 * stores the cleared tag.
 */
package common;

import android.content.DialogInterface;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.ReportActivity;

public final class DateClearListener implements DialogInterface.OnClickListener {
    public final ReportActivity activity;
    public final TextView view;

    public DateClearListener(ReportActivity activity, TextView view, int kind) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        view.setTag("");
        activity.saveSettings();
        activity.initViews();
    }
}
