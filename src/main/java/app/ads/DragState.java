/*
 * Holds the state of a single drag in DragLinearLayout: the dragged child and its bitmap, its
 * original index, top and height, scroll offsets and the settle animator. reset returns every
 * field to its idle value, and the constructor calls it, so a new state starts idle.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class DragState {
    public ValueAnimator settleAnimator;
    public int originalIndex;
    public int childVisibility;
    public int originalTop;
    public int height;
    public View child;
    public final DragLinearLayout layout;
    public BitmapDrawable drawable;
    public boolean dragging;

    public boolean scrolling;
    public int startScrollY;
    public int deltaY;

    public final void reset()
    {
        this.dragging = false;
        // Restores the visibility saved at drag start before the child reference is dropped.
        if (this.child != null) {
            this.child.setVisibility(this.childVisibility);
        }
        this.child = null;
        // -1 marks these fields as unset while no drag is running.
        this.childVisibility = -1;
        this.drawable = null;
        this.originalIndex = -1;
        this.originalTop = -1;
        this.height = -1;
        this.startScrollY = 0;
        this.deltaY = 0;
        if (this.settleAnimator != null) {
            // end() rather than cancel() jumps the settle animation to its final value and runs
            // its end listeners before the reference is cleared.
            this.settleAnimator.end();
        }
        this.settleAnimator = null;
    }

    public DragState(final DragLinearLayout layout) {
        this.layout = layout;
        this.reset();
    }
}
