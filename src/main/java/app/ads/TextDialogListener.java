/*
 * Handles a dialog button press, with the mode choosing the action: mode 0 clears a TextView's
 * tag, then saves the activity's report settings and redraws the reports, and mode 1 answers a web
 * page prompt with the text typed in an EditText. Any other mode does nothing. What target and
 * argument must be depends on the mode, so each call to the three-argument constructor has to pair
 * them to match.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class TextDialogListener
        implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object argument;

    public TextDialogListener(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes mode 0, with the TextView as target and the activity as argument.
     */
    public TextDialogListener(MainActivity mainActivity, TextView textView) {
        this.mode = 0;
        this.argument = mainActivity;
        this.target = textView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ((TextView) this.target).setTag("");
                MainActivity settingsActivity = (MainActivity) this.argument;
                settingsActivity.saveReportSettings();
                settingsActivity.showReports(false);
                return;
            case 1:
                String comment = ((EditText) this.argument).getText().toString();
                JsPromptResult promptResult = (JsPromptResult) this.target;
                // Completes the page's prompt with the entered text.
                promptResult.confirm(comment);
                return;
        }
    }
}
