/*
 * Handles a dialog button tap in one of two ways chosen by mode. Mode 0 takes the note text held
 * by a DeleteNotesListener, cuts out the bracketed entry for each of the activity's note dates,
 * stores the rest under the selected task's comment key and redraws the calendar. Mode 1 stores
 * the tapped index in an AtomicInteger. The target must be of the type its mode casts to, or the
 * cast throws.
 */
package app.ads;

import android.content.DialogInterface;
import android.net.Uri;



import java.util.concurrent.atomic.AtomicInteger;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ConfirmClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                DeleteNotesListener deleteNotesListener = (DeleteNotesListener) target;
                String task = deleteNotesListener.notes;
                // For each note date found as "[" + date, the text before it and the text after its
                // "]" are joined. Dates with no match are skipped.
                for (int j = 0; j < deleteNotesListener.activity.noteDates.size(); j++) {
                    String d = (String) deleteNotesListener.activity.noteDates.get(j);
                    int ind1 = task.indexOf("[" + d);
                    if (ind1 > -1) {
                        int ind2 = task.indexOf("]", ind1);
                        // Example: task "ab[Dx]cd" with date "D" gives ind1 2 and ind2 5, so the
                        // result is "ab" + "cd"; when "]" is the last character the tail is empty.
                        task = task.substring(0, ind1) + (ind2 == task.length() - 1 ? "" : task.substring(ind2 + 1));
                    }
                }

                // The key joins "COMMENT_" with AppState.selectedIndex, so only the selected
                // task's notes change; the calendar is then redrawn to drop the removed notes.
                BaseActivity.saveString("COMMENT_" + AppState.selectedIndex, task);
                deleteNotesListener.activity.refreshCalendar(true);
                return;
            }
            case 1:
                ((AtomicInteger) target).set(which);
                return;
        }
    }
}
