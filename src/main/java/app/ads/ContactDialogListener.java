/*
 * Dialog button handler bound to an EditText: mode 1 mails the typed text through
 * MainActivity.sendSupportEmail, and every other mode only hides the soft keyboard for that field.
 */
package app.ads;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class ContactDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final EditText text;
    public final int mode;

    public ContactDialogListener(BaseActivity activity, EditText text, int i) {
        this.mode = i;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.hideKeyboard(text);
                return;
            case 1:
                String inputValue = text.getText().toString();
                // Empty input sends nothing; for mode 1 the activity must be a MainActivity or the
                // cast below throws.
                if (!inputValue.isEmpty()) {
                    MainActivity.sendSupportEmail((MainActivity) activity, inputValue);
                    return;
                }
                return;
            case 2:
                activity.hideKeyboard(text);
                return;
            default:
                activity.hideKeyboard(text);
        }
    }
}
