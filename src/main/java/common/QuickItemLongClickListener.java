/*
 * A long press on a row opens the activity's note editor for the task at that position in
 * AppState.items and for the held date.
 */
package common;

import android.view.View;
import android.widget.AdapterView;

import app.ads.AppState;

import com.meldatia.app.tictactoecalendar.QuickEntryActivity;

public final class QuickItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final QuickEntryActivity activity;
    public final String dateKey;

    public QuickItemLongClickListener(QuickEntryActivity activity, String dateKey) {
        this.activity = activity;
        this.dateKey = dateKey;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.editNote(AppState.items.get(position), dateKey);
        // Returning true marks the long press as handled.
        return true;
    }
}
