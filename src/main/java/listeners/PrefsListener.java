/*
 * Reacts to every preference change, whatever its key, by refreshing the activity it was made for.
 * Nothing is done once that activity is finishing.
 */
package listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.meldatia.app.tictactoecalendar.QuickEntryActivity;
import com.meldatia.app.tictactoecalendar.ReportActivity;

/**
 * Kind 6 rebuilds the report of a ReportActivity. Kind 5 redraws the list of a QuickEntryActivity.
 */
public final class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Activity activity;
    public final int kind;

    public PrefsListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (activity.isFinishing()) return;
        switch (kind) {
            case 6:
                ((ReportActivity) activity).initViews();
                return;
            // Any kind other than 6 is cast to QuickEntryActivity, so such a listener must be
            // built with one.
            default:
                ((BaseAdapter) ((QuickEntryActivity) activity).listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
