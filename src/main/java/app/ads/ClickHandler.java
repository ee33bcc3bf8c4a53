package app.ads;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import m.b1_2;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The mode selects what target must be, and a mismatch throws ClassCastException.
        switch (mode) {
            case 0:
                ((AlertDialog) this.target).dismiss();
                return;
            case 1:
                com.google.android.material.datepicker.k_2 picker = (com.google.android.material.datepicker.k_2) this.target;
                int i = picker.h0;
                // Toggles between 1 and 2; any other value is left alone.
                if (i == 2) {
                    picker.K(1);
                    return;
                } else if (i == 1) {
                    picker.K(2);
                    return;
                } else {
                    return;
                }
            case 2:
                f.e_2 controller = (f.e_2) this.target;
                Button button = controller.f;
                controller.w.obtainMessage(1, controller.b).sendToTarget();
                return;
            case 3:
                k1.b_2 owner = (k1.b_2) this.target;
                // G is set before finish() is called.
                owner.G = 2;
                owner.l.finish();
                return;
            case 4:
                ((k.b_2) this.target).b();
                return;
            default:
                // Does nothing when the toolbar has no presenter or no expanded item.
                b1_2 menuPresenter = ((Toolbar) this.target).V;
                l.n_2 expandedItem = menuPresenter == null ? null : menuPresenter.l;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
