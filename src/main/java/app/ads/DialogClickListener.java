/*
 * Serves four dialog buttons from one class, with kind choosing the action and view and value cast
 * differently per kind. Kind 0 writes a day note for every date in noteDates; kind 1 adds a
 * uniquely named task to the TASKS preference; kind 2 stores a picked date for reports; any other
 * kind restores a backup block into preferences and restarts the activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.hk;
import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.HashMap;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object view;
    public final Object value;

    public DialogClickListener(MainActivity activity, View view, Object value, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.view = view;
        this.value = value;
    }

    /**
     * The backup form fixes kind 3, so onClick takes the default branch, and uses "DATA" as the
     * key of the block to restore.
     */
    public DialogClickListener(hk host, BackupCodec backupCodec) {
        this.kind = 3;
        this.owner = host;
        this.view = backupCodec;
        this.value = "DATA";
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                EditText noteInput = (EditText) this.view;
                // Square brackets become parentheses because they delimit stored note entries; the
                // text is trimmed.
                String note = noteInput.getText().toString().replace('|', '|').replace('[', '(').replace(']', ')').trim();
                MainActivity activity = (MainActivity) this.owner;
                // An empty note shows a message and reopens the dialog instead of saving.
                if (note.length() == 0) {
                    activity.showMessage("Please enter a note!");
                    activity.showDayNoteDialog(note);
                } else {
                    String comments = (String) this.value;
                    // Notes are stored as "[date note]" entries, one per selected date
                    for (int i = 0; i < activity.noteDates.size(); i++) {
                        String date = (String) activity.noteDates.get(i);
                        String entry = "[" + date + " " + note + "]";
                        // An existing entry is found by its "[date" prefix and replaced through
                        // its first closing bracket. For example, "[D1 a][D2 b]" with date D1 and
                        // note c becomes "[D1 c][D2 b]"; a date not present is appended at the
                        // end.
                        int start = comments.indexOf("[" + date);
                        if (start == -1) {
                            comments = comments + entry;
                        } else {
                            int end = comments.indexOf("]", start);
                            String before = comments.substring(0, start);
                            comments = before + entry + (end == comments.length() - 1 ? "" : comments.substring(end + 1));
                        }
                    }
                    // Notes are stored per task, under COMMENT_ followed by the selected task
                    // index.
                    BaseActivity.saveString("COMMENT_" + AppState.selectedIndex, comments);
                    activity.refreshCalendar(true);
                }
                activity.hideKeyboard(noteInput);
                return;
            case 1:
                EditText nameInput = (EditText) this.view;
                // A pipe becomes a space because TASKS entries are joined with pipes.
                String taskName = nameInput.getText().toString().replace('|', ' ').trim();
                EditText descriptionInput = (EditText) this.value;
                MainActivity taskActivity = (MainActivity) this.owner;
                if (taskName.length() == 0) {
                    taskActivity.showMessage("Please enter a task name!");
                    taskActivity.showAddTaskDialog(taskName, descriptionInput.getText().toString());
                } else {
                    boolean isNew = true;
                    // Names are compared case-insensitively; on a clash the dialog reopens with
                    // what was typed.
                    for (String existing : MainActivity.taskNames(MainActivity.allTasks)) {
                        if (existing.equalsIgnoreCase(taskName)) {
                            taskActivity.showMessage("A task with that name already exists!");
                            taskActivity.showAddTaskDialog(taskName, descriptionInput.getText().toString());
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        // NEXT_TASK_ID starts at 1 and is advanced before the task is saved, so
                        // the first task gets id 1 and the counter then holds 2.
                        int taskId = BaseActivity.prefs.getInt("NEXT_TASK_ID", 1);
                        BaseActivity.saveInt("NEXT_TASK_ID", taskId + 1);
                        String description = descriptionInput.getText().toString().replace('|', ' ').trim();
                        // The entry has the form id=name, plus the `~_ separator and a description
                        // when one is given, for example 3=Run`~_daily.
                        String task = taskId + "=" + taskName;
                        if (!description.isEmpty()) {
                            task = task + "`~_" + description;
                        }
                        String tasks = BaseActivity.prefs.getString("TASKS", "");
                        if (!tasks.equals("")) {
                            task = tasks + "|" + task;
                        }
                        BaseActivity.saveString("TASKS", task);
                        // The new task becomes the selected one, both in memory and in
                        // SELECTED_TASK.
                        AppState.selectedIndex = taskId;
                        BaseActivity.saveInt("SELECTED_TASK", taskId);
                        taskActivity.loadTasks();
                        taskActivity.refreshCalendar(true);
                        if (taskActivity.currentScreen.equals("TASKS")) {
                            taskActivity.showTasks();
                        }
                        taskActivity.txtTodayClicked(null);
                    }
                }
                taskActivity.hideKeyboard(nameInput);
                return;
            case 2:
                DatePicker datePicker = (DatePicker) this.view;
                datePicker.clearFocus();
                int year = datePicker.getYear();
                // DatePicker months are zero-based, so index 2 becomes 03 after adding one and
                // padding; the key is the year, then the two-digit month, then the two-digit day.
                int month = datePicker.getMonth() + 1;
                int dayOfMonth = datePicker.getDayOfMonth();
                MainActivity reportActivity = (MainActivity) this.owner;
                StringBuilder dateKey = new StringBuilder();
                dateKey.append(year);
                dateKey.append(MainActivity.padTwoDigits(month));
                dateKey.append(MainActivity.padTwoDigits(dayOfMonth));
                ((TextView) this.value).setTag(dateKey.toString());
                reportActivity.saveReportSettings();
                reportActivity.showReports(false);
                return;
            default:
                hk host = (hk) this.owner;
                Toast.makeText((Context) host.l, "Restoring backup data...", Toast.LENGTH_SHORT).show();
                String key = (String) this.value;
                BackupCodec backupCodec = (BackupCodec) this.view;
                try {
                    SharedPreferences.Editor edit = backupCodec.prefs.edit();
                    // Only a block flagged true for the key is applied; its first line is skipped
                    // and each later line is written as one preference.
                    if (((Boolean) ((HashMap) backupCodec.contextProvider).get(key)).booleanValue()) {
                        String[] lines = ((String) backupCodec.blocks.get(key)).split("\n");
                        for (int i = 1; i < lines.length; i++) {
                            BackupCodec.applyPreferenceLine(lines[i], edit);
                        }
                        edit.commit();
                    }
                } catch (Exception ignored) {
                }
                dialogInterface.dismiss();
                // Restart the activity so the restored preferences are loaded
                Activity restartTarget = (Activity) ((Context) host.l);
                // Finishing and restarting with the same intent reloads the activity with the
                // restored preferences.
                Intent intent = restartTarget.getIntent();
                restartTarget.finish();
                restartTarget.startActivity(intent);
                return;
        }
    }
}
