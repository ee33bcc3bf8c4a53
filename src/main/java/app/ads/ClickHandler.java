/*
 * Click listener whose action depends on mode: mode 0 dismisses the AlertDialog held as target,
 * and any other mode does nothing.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;


public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((AlertDialog) this.target).dismiss();
                return;
        }
    }
}
