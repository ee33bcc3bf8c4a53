/*
 * First step of deleting notes: the tap opens a confirmation dialog quoting dayCount, and its YES
 * button gives this listener to ConfirmClickListener mode 0, which reads notes and activity from
 * it to strip the entries and save.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class DeleteNotesListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int dayCount;
    public final String notes;

    public DeleteNotesListener(MainActivity activity, int dayCount, String notes) {
        this.activity = activity;
        this.dayCount = dayCount;
        this.notes = notes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MainActivity mainActivity = activity;
        // The dialog is built on mainActivity.activity; CANCEL has no listener and only closes it.
        new AlertDialog.Builder(mainActivity.activity).setTitle("Confirm delete notes").
                setMessage("Are you sure you want to delete notes for " + dayCount + " days?").
                setIcon(mainActivity.getTintedDrawable(2131165546)).
                setPositiveButton("YES, DELETE", new ConfirmClickListener(this, 0)).setNegativeButton("CANCEL", null).show();
    }
}
