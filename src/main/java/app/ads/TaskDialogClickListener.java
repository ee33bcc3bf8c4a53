/*
 * Handles presses on task dialog buttons, with mode choosing the action. Mode 1 builds a
 * confirmation dialog whose buttons are new listeners in modes 3 and 2. Hide and delete both
 * persist the change, reload and show tasks, select the first item, save that choice and redraw
 * the calendar.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class TaskDialogClickListener implements DialogInterface.OnClickListener {

    private final int mode; // 0=edit, 1=delete dialog, 2=hide, other=delete
    private final EncodedPair task;
    private final MainActivity activity;

    public TaskDialogClickListener(MainActivity activity, EncodedPair task, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {

            case 0: // showEditTaskDialog
                String title = task.getName();
                String color = task.getExtra();
                activity.showEditTaskDialog(task, title, color);
                break;

            case 1: // showDeleteTaskDialog
                // The pressed button index is ignored, so every button of the source dialog leads
                // here.
                new AlertDialog.Builder(activity.activity)
                        .setTitle("Delete/Hide Task")
                        .setMessage("You have chosen to delete or hide:\n"
                                + task.getName()
                                + "\n\nDelete operation will delete the task and all associated history."
                                + "\n\nTo keep the history, choose Hide option instead."
                                + "\n\nDo you wish to proceed?")
                        .setIcon(activity.getTintedDrawable(2131165346))
                        .setPositiveButton("DELETE", new TaskDialogClickListener(activity, task, 3))
                        .setNeutralButton("HIDE", new TaskDialogClickListener(activity, task, 2))
                        .setNegativeButton("Cancel", null)
                        .show();
                break;

            case 2: // hide task
                // The task id is appended in brackets to the stored hidden list, which keeps each
                // id delimited within the string.
                BaseActivity.saveString("HIDDEN_TASKS", BaseActivity.prefs.getString("HIDDEN_TASKS", "") + "[" + task.id + "]");
                activity.loadTasks();
                activity.showTasks();
                // Selecting the first item requires AppState.items to be non-empty after the
                // reload.
                AppState.selectedIndex = AppState.items.get(0).id;
                BaseActivity.saveInt("SELECTED_TASK", AppState.selectedIndex);
                activity.refreshCalendar(true);
                break;

            default: // delete task
                // Rebuilds TASKS as the '|'-joined toString of every task except this one; e.g.
                // deleting 2 from tasks 1, 2 and 3 leaves "t1|t3".
                StringBuilder sb = new StringBuilder();
                for (Object x : MainActivity.allTasks) {
                    if (((EncodedPair) x).id != task.id) {
                        sb.append(sb.length() == 0 ? "" : "|");
                        sb.append(x.toString());
                    }
                }
                BaseActivity.saveString("TASKS", sb.toString());
                // The task's history and comment are cleared by saving empty strings under their
                // keys.
                BaseActivity.saveString("TASK_" + task.id, "");
                BaseActivity.saveString("COMMENT_" + task.id, "");
                activity.loadTasks();
                activity.showTasks();
                AppState.selectedIndex = AppState.items.get(0).id;
                BaseActivity.saveInt("SELECTED_TASK", AppState.selectedIndex);
                activity.refreshCalendar(true);
                break;
        }
    }
}
