/*
 * On the next frame after a layout pass, recomputes the dragged child's deltaY from its new top
 * and, if a settle animation is running, replaces it with a new one that starts from the updated
 * position. It removes itself first, so it runs once per registration.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class SettleUpdatePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;
    public final DragLinearLayout layout;

    public final boolean onPreDraw()
    {
        this.observer.removeOnPreDrawListener(this);
        final DragState current = this.layout.dragState;
        final View child = current.child;
        if (child != null) {
            // Example: originalTop 200, new top 120 and startScrollY 0 give deltaY 80.
            current.deltaY = current.originalTop - child.getTop() + current.startScrollY;
        }
        final DragState state = this.layout.dragState;
        if (state.settleAnimator != null) {
            Log.d("DragLinearLayout", "Updating settle animation");
            // Listeners are removed before cancel, so cancelling the old animator does not fire
            // its cancel or end callbacks.
            state.settleAnimator.removeAllListeners();
            state.settleAnimator.cancel();
            this.layout.startSettleAnimation();
        }
        return true;
    }

    public SettleUpdatePreDrawListener(final DragLinearLayout o, final ViewTreeObserver observer) {
        this.layout = o;
        this.observer = observer;
    }
}
