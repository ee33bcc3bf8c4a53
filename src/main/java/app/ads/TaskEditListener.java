/*
 * Applies or removes a tag on one task when a dialog button is clicked. The task's tags live in
 * prefs under TASK_<id>, where each tag is wrapped in square, curly or round brackets. Its notes
 * live under COMMENT_<id> as bracketed entries that start with the tag. Kind 0 strips the tag from
 * both strings. Any other kind re-marks the tag according to the activity's checkedStatus and
 * writes or replaces its note with the field's text. Both paths then refresh the list and calendar
 * and hide the keyboard.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputEditText;
import com.meldatia.app.tictactoecalendar.MainActivity;

public final class TaskEditListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final EncodedPair task;
    public final String tag;
    public final TextInputEditText inputField;
    public final TaskListAdapter adapter;

    public TaskEditListener(MainActivity activity, EncodedPair task, String tag, TextInputEditText inputField, TaskListAdapter adapter, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.task = task;
        this.tag = tag;
        this.inputField = inputField;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TextInputEditText inputField = this.inputField;
        String tag = this.tag;
        String empty = "";
        EncodedPair task = this.task;
        MainActivity activity = this.activity;
        TaskListAdapter adapter = this.adapter;
        switch (kind) {
            case 0 -> {
                String taskKey = "TASK_" + task.id;
                String storedTasks = BaseActivity.prefs.getString(taskKey, empty);
                String squareTag = "[" + tag + "]";
                String curlyTag = "{" + tag + "}";
                String roundTag = "(" + tag + ")";

                // Drop the tag in every marker style
                String tasks = storedTasks.replace(squareTag, empty).replace(roundTag, empty).replace(curlyTag, empty);
                BaseActivity.saveString(taskKey, tasks);

                String newText = inputField.getText().toString().replace('|', '|').replace('[', '(').replace(']', ')');
                SharedPreferences sharedPreferences = BaseActivity.prefs;
                int index = task.id;
                String comment = sharedPreferences.getString("COMMENT_" + index, empty);

                int indexOf = comment.indexOf("[" + tag);
                // Cuts from the opening "[tag" through its first "]". For example, comment "[a
                // x][b y]" with tag a gives indexOf 0 and closeIndex 4, which leaves "[b y]".
                if (indexOf > -1) {
                    int closeIndex = comment.indexOf("]", indexOf);
                    comment = comment.substring(0, indexOf) +
                            (closeIndex != comment.length() - 1 ? comment.substring(closeIndex + 1) : empty);
                }
                BaseActivity.saveString("COMMENT_" + index, comment);

                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception unused) {
                    // If notifying the adapter throws, the refresh is posted to dayListView as a
                    // kind-0 UiTaskRunnable instead.
                    activity.dayListView.post(new UiTaskRunnable(activity, 0));
                }
                activity.refreshCalendar(true);
                activity.hideKeyboard(inputField);
            }
            default -> {
                String taskKey = "TASK_" + task.id;
                String storedTasks = BaseActivity.prefs.getString(taskKey, empty);
                String squareTag = "[" + tag + "]";
                String curlyTag = "{" + tag + "}";
                String roundTag = "(" + tag + ")";
                String tasks = storedTasks.replace(squareTag, empty).replace(roundTag, empty).replace(curlyTag, empty);
                // Re-append the tag in the marker style of the current status
                int status = activity.checkedStatus;
                // Status 0 uses square brackets, 1 uses curly and 4 uses round. Any other status
                // leaves the tag out of the task after the strip above.
                switch (status) {
                    case 0 -> tasks = tasks + squareTag;
                    case 1 -> tasks = tasks + curlyTag;
                    case 4 -> tasks = tasks + roundTag;
                }
                BaseActivity.saveString(taskKey, tasks);
                // Brackets in the typed text become parentheses, so the only "]" in the entry is
                // its own closer, which the next edit's search for "]" depends on.
                String newText = inputField.getText().toString().replace('|', '|').replace('[', '(').replace(']', ')').trim();
                SharedPreferences sharedPreferences = BaseActivity.prefs;
                int index = task.id;
                String comment = sharedPreferences.getString("COMMENT_" + index, empty);
                String entry = "[" + tag + " " + newText + "]";
                int indexOf = comment.indexOf("[" + tag);
                if (indexOf != -1) {
                    int closeIndex = comment.indexOf("]", indexOf);
                    // Replaces the old entry in place. For example, comment "[a x][b y]" with tag
                    // a and text z becomes "[a z][b y]". With no earlier entry, the new one is
                    // appended.
                    comment = comment.substring(0, indexOf) + entry +
                            (closeIndex != comment.length() - 1 ? comment.substring(closeIndex + 1) : empty);
                } else {
                    comment = comment + entry;
                }
                BaseActivity.saveString("COMMENT_" + index, comment);
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception unused2) {
                    activity.dayListView.post(new UiTaskRunnable(activity, 0));
                }
                activity.refreshCalendar(true);
                activity.hideKeyboard(inputField);
            }
        }
    }
}
