package common;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.EditText;

import app.ads.BaseActivity;
import app.ads.EncodedPair;

import com.meldatia.app.tictactoecalendar.QuickEntryActivity;

/**
 * Kind 0 (APPLY) writes the note "[dateKey note]" into the item's notes, kind 1 (DELETE) removes
 * that date's entry. Both work on history, the item's notes as the dialog read them.
 */
public final class NoteDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final QuickEntryActivity activity;
    public final EditText text;
    public final EncodedPair item;
    public final String dateKey;
    public final String history;

    public NoteDialogListener(QuickEntryActivity activity, EditText text, EncodedPair item, String dateKey, String history) {
        this.kind = 0;
        this.activity = activity;
        this.text = text;
        this.item = item;
        this.dateKey = dateKey;
        this.history = history;
    }

    public NoteDialogListener(QuickEntryActivity activity, String history, String dateKey, EncodedPair item, EditText text) {
        this.kind = 1;
        this.activity = activity;
        this.text = text;
        this.item = item;
        this.dateKey = dateKey;
        this.history = history;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String comments = history;
        int start = comments.indexOf("[" + dateKey);
        // The span from "[dateKey" to the next "]" is this date's entry.
        if (start != -1) {
            int end = comments.indexOf(']', start);
            comments = comments.substring(0, start) + (end == -1 ? "" : comments.substring(end + 1));
        }
        if (kind == 0) {
            // Square brackets become round ones, so the note cannot end its entry early.
            String note = text.getText().toString().replace('[', '(').replace(']', ')').trim();
            String entry = "[" + dateKey + " " + note + "]";
            comments = start == -1 ? comments + entry : comments.substring(0, start) + entry + comments.substring(start);
        }
        BaseActivity.saveString("COMMENT_" + item.id, comments);
        ((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        activity.hideKeyboard(text);
    }
}
