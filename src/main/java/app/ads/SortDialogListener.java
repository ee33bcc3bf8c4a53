/*
 * Handles two dialog buttons, with kind choosing the action. Kind 0 applies a custom task order:
 * TASKS is rewritten as the visible tasks in the dragged order followed by the hidden ones, joined
 * with pipes, and SORT_TYPE becomes CUSTOM. Any other kind treats list as string indices into
 * MainActivity.hiddenTasks and removes each chosen task's bracketed id from HIDDEN_TASKS.
 */
package app.ads;

import android.content.DialogInterface;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import strings.StringUtils;

public final class SortDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final ArrayList list;

    public SortDialogListener(MainActivity mainActivity, ArrayList list, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.list = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                BaseActivity.saveString("SORT_TYPE", "CUSTOM");
                ArrayList sorted = new ArrayList();
                int position = 0;
                while (true) {
                    ArrayList order = this.list;
                    if (position >= order.size()) {
                        break;
                    }
                    // order holds indices into AppState.items, so an order of 2, 0, 1 writes the
                    // third task first, then the first, then the second.
                    sorted.add(AppState.items.get(((Integer) order.get(position)).intValue()));
                    position++;
                }
                // Hidden tasks are not shown in the drag dialog but are appended so they stay in
                // TASKS.
                sorted.addAll(MainActivity.hiddenTasks);
                StringBuilder sb = new StringBuilder();
                Iterator it = sorted.iterator();
                while (it.hasNext()) {
                    EncodedPair encodedPair = (EncodedPair) it.next();
                    // The pipe goes only between entries, so the string never starts with one.
                    sb.append(sb.length() == 0 ? "" : "|");
                    sb.append(encodedPair.toString());
                }
                BaseActivity.saveString("TASKS", sb.toString());
                MainActivity mainActivity = this.activity;
                mainActivity.loadTasks();
                mainActivity.showTasks();
                mainActivity.refreshCalendar(true);
                return;
            default:
                ArrayList selected = this.list;
                boolean isEmpty = selected.isEmpty();
                MainActivity unhideActivity = this.activity;
                // An empty selection shows a message and reopens the hidden-tasks dialog.
                if (isEmpty) {
                    unhideActivity.showMessage("Select one or more tasks to unhide");
                    unhideActivity.showHiddenTasksDialog();
                } else {
                    String hidden = BaseActivity.prefs.getString("HIDDEN_TASKS", "");
                    for (int i = 0; i < selected.size(); i++) {
                        // Indices arrive as strings; each chosen task's "[id]" marker is removed
                        // wherever it appears.
                        int parseInt = Integer.parseInt((String) selected.get(i));
                        hidden = hidden.replace("[" + ((EncodedPair) MainActivity.hiddenTasks.get(parseInt)).id + "]", "");
                    }
                    BaseActivity.saveString("HIDDEN_TASKS", hidden);
                    int size = selected.size();
                    // One task gets "One task enabled"; larger counts get text built by joinCount
                    // from the count and " tasks enabled".
                    unhideActivity.showMessage(size == 1 ? "One task enabled" : StringUtils.joinCount(size, "", " tasks enabled"));
                    unhideActivity.loadTasks();
                    unhideActivity.showTasks();
                    unhideActivity.refreshCalendar(true);
                }
                return;
        }
    }
}
