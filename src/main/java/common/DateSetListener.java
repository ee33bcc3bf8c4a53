package common;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.ReportActivity;

import java.util.Locale;

public final class DateSetListener implements DialogInterface.OnClickListener {
    public final ReportActivity activity;
    public final DatePicker datePicker;
    public final TextView view;
    public final int kind;

    public DateSetListener(ReportActivity activity, DatePicker datePicker, TextView view, int kind) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        datePicker.clearFocus();
        // DatePicker months are 0-based; the tag is yyyyMMdd.
        view.setTag(String.format(Locale.US, "%04d%02d%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        activity.saveSettings();
        activity.initViews();
    }
}
