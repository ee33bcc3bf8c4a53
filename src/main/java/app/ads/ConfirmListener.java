/*
 * Dialog button callback that hands the stored text field to the stored activity's hideKeyboard on
 * every click. Neither the dialog nor the which value is read, so every button gets the same
 * behaviour.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import com.meldatia.app.tictactoecalendar.MainActivity;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final TextInputEditText inputField;

    public ConfirmListener(MainActivity activity, TextInputEditText textInputEditText) {
        this.activity = activity;
        this.inputField = textInputEditText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;
        mainActivity.hideKeyboard(this.inputField);
    }
}
