/*
 * When a dialog is cancelled, hides the soft keyboard for the given EditText; mode is stored, but
 * every value takes the same path.
 */
package app.ads;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class KeyboardCancelListener implements DialogInterface.OnCancelListener {
    public final BaseActivity activity;
    public final EditText text;
    public final int mode;

    public KeyboardCancelListener(BaseActivity activity, EditText text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            default:
                activity.hideKeyboard(text);
        }
    }
}
