/*
 * When the drag layout reports that two children swapped, kind 5 swaps the same two positions in
 * the held order list, keeping it in step with the views. Other kinds do nothing.
 */
package drag;

import android.view.View;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;
import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class ViewSwapCallback implements DragLinearLayout.OnViewSwapListener {
    public final int kind;
    public final ArrayList order;

    public ViewSwapCallback(MainActivity activity, int kind, ArrayList order) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public final void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
        switch (kind) {
            case 5:
                // The list reference is stored as given, so this swap changes the caller's list in
                // place.
                Collections.swap(order, firstPosition, secondPosition);
                return;
        }
    }
}
