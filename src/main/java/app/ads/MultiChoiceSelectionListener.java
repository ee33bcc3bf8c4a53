/*
 * Keeps a list of checked item indices, stored as strings, in step with a multi-choice dialog.
 */
package app.ads;

import android.content.DialogInterface;


import java.util.ArrayList;

public final class MultiChoiceSelectionListener implements DialogInterface.OnMultiChoiceClickListener {

    private final ArrayList selected;

    public MultiChoiceSelectionListener(ArrayList selected) {
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Strings make remove(Object) match by value rather than treating the number as a list
        // position.
        String day = "" + which;
        if (isChecked) {
            selected.add(day);
        } else if (selected.contains(day)) {
            selected.remove(day);
        }
    }
}
