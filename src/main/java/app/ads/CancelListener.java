/*
 * Dialog cancel callback. Whenever the dialog is cancelled, it hands the stored text field to the
 * stored activity's hideKeyboard. The dialog argument is ignored, so one instance can serve any
 * dialog tied to that field.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import com.meldatia.app.tictactoecalendar.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final TextInputEditText inputField;

    public CancelListener(MainActivity activity, TextInputEditText textInputEditText) {
        this.activity = activity;
        this.inputField = textInputEditText;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity mainActivity = this.activity;
        mainActivity.hideKeyboard(this.inputField);
    }
}
