/*
 * Each tap on a task row reads that task's mark string from prefs under "TASK_<id>". It moves the
 * held date's mark one form along, saves the string and redraws the list. Here "[d]" means yes,
 * "{d}" no and "(d)" partial.
 */
package common;

import android.view.View;
import android.widget.AdapterView;

import app.ads.AppState;
import app.ads.BaseActivity;
import app.ads.TaskListAdapter;

import com.meldatia.app.tictactoecalendar.QuickEntryActivity;

/**
 * A tap cycles the row's mark for the day: yes, no, partial, blank, then yes again.
 */
public final class QuickItemClickListener implements AdapterView.OnItemClickListener {
    public final String dateKey;
    public final TaskListAdapter adapter;

    public QuickItemClickListener(QuickEntryActivity activity, String dateKey, TaskListAdapter adapter) {
        this.dateKey = dateKey;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String date = dateKey;
        // The tapped position indexes AppState.items directly, so the adapter's rows must be in
        // that list's order.
        String taskKey = "TASK_" + AppState.items.get(position).id;
        String taskMarks = BaseActivity.prefs.getString(taskKey, "");
        // The check looks only for the opening bracket and date, and the replace uses the full
        // form. For example, "[20240305]" becomes "{20240305}".
        if (taskMarks.contains("[" + date)) {
            taskMarks = taskMarks.replace("[" + date + "]", "{" + date + "}");
        } else if (taskMarks.contains("{" + date)) {
            taskMarks = taskMarks.replace("{" + date + "}", "(" + date + ")");
        } else if (taskMarks.contains("(" + date)) {
            taskMarks = taskMarks.replace("(" + date + ")", "");
        } else {
            // A date with no mark yet gets a yes entry appended to the end of the string.
            taskMarks = taskMarks + "[" + date + "]";
        }
        BaseActivity.saveString(taskKey, taskMarks);
        adapter.notifyDataSetChanged();
    }
}
