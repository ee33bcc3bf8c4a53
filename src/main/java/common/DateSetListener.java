/*
 * Copies the picker's date into a TextView's tag as a yyyyMMdd string when the dialog button is
 * pressed. It then saves the report activity's settings and rebuilds its views, so the views show
 * the new value.
 */
package common;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.ReportActivity;

public final class DateSetListener implements DialogInterface.OnClickListener {
    public final ReportActivity activity;
    public final DatePicker datePicker;
    public final TextView view;

    public DateSetListener(ReportActivity activity, DatePicker datePicker, TextView view, int kind) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing focus first makes the picker take any value still being edited in one of its
        // fields before the date is read.
        datePicker.clearFocus();
        // DatePicker months are 0-based; the tag is yyyyMMdd.
        view.setTag(datePicker.getYear() + MainActivity.padTwoDigits(datePicker.getMonth() + 1) + MainActivity.padTwoDigits(datePicker.getDayOfMonth()));
        activity.saveSettings();
        activity.initViews();
    }
}
