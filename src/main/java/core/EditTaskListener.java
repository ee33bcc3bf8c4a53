/*
 * Handles the save button of the edit-task dialog. It cleans the typed name and description, then
 * reopens the dialog with that text when the name is empty or already taken. Otherwise it rewrites
 * the stored "TASKS" list with the edited entry and refreshes the main screen.
 */
package core;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ads.BaseActivity;
import app.ads.EncodedPair;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;

public final class EditTaskListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText nameInput;
    public final EncodedPair task;
    public final EditText descriptionInput;

    public EditTaskListener(MainActivity activity, EditText nameInput, EncodedPair task, EditText descriptionInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.task = task;
        this.descriptionInput = descriptionInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // "|" separates entries in the stored list, so it becomes a space here. Trimming runs
        // afterwards, so a name made only of "|" counts as empty.
        String taskName = nameInput.getText().toString().replace('|', ' ').trim();
        String description = descriptionInput.getText().toString().replace('|', ' ').trim();
        if (taskName.length() == 0) {
            activity.showMessage("Please enter a task name!");
            activity.showEditTaskDialog(task, taskName, description);
        } else {
            boolean isUnique = true;
            for (EncodedPair other : (ArrayList<EncodedPair>) MainActivity.allTasks) {
                // Names are compared ignoring case. The task's own id is skipped, so keeping its
                // current name is allowed.
                if (other.id != task.id && other.getName().equalsIgnoreCase(taskName)) {
                    activity.showMessage("A task with that name already exists!");
                    activity.showEditTaskDialog(task, taskName, description);
                    isUnique = false;
                    break;
                }
            }
            if (isUnique) {
                // An entry reads id=name, followed by "`~_" and the description only when one was
                // given. For example, "3=Run`~_5 km".
                String entry = task.id + "=" + taskName;
                if (!description.isEmpty()) {
                    entry = entry + "`~_" + description;
                }
                StringBuilder tasks = new StringBuilder();
                for (EncodedPair other : (ArrayList<EncodedPair>) MainActivity.allTasks) {
                    if (tasks.length() > 0) {
                        tasks.append("|");
                    }
                    // The list is rebuilt in allTasks order, with every other task written back
                    // through its toString, so only this task's entry changes.
                    tasks.append(other.id == task.id ? entry : other.toString());
                }
                BaseActivity.saveString("TASKS", tasks.toString());
                // loadTasks rereads the saved list before the calendar is redrawn. The task screen
                // is redrawn only when it is the one shown.
                activity.loadTasks();
                activity.refreshCalendar(true);
                if (activity.currentScreen.equals("TASKS")) {
                    activity.showTasks();
                }
            }
        }
        // The keyboard is hidden on every path, including when the dialog was reopened.
        activity.hideKeyboard(nameInput);
    }
}
