/*
 * Slides a child from its old y to its new layout top on the first frame after a layout change,
 * removing itself first so it runs only once per registration.
 */
package app.ads;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class SettleAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;
    public final View child;
    public final float startY;
    public final int index;
    public final DragLinearLayout layout;

    public final boolean onPreDraw()
    {
        this.observer.removeOnPreDrawListener(this);
        // The animation runs from startY, where the child was drawn before, to the top read just
        // before drawing, so the child slides instead of jumping.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this.child, "y", new float[] { this.startY, this.child.getTop() });
        final float distance = this.child.getTop() - this.startY;
        // The duration scales with distance relative to settleDistanceUnit and is clamped to 150
        // to 300 ms; a move of twice the unit gives 300, and half the unit gives 75, raised to
        // 150.
        animator.setDuration(Math.min(300L, Math.max(150L, (long)(Math.abs(distance) * 150.0f / this.layout.settleDistanceUnit))));
        animator.addListener(DragLinearLayout.swapAnimationListener(this, animator));
        animator.start();
        // Returning true lets the current frame draw.
        return true;
    }

    public SettleAnimationPreDrawListener(final DragLinearLayout o, final ViewTreeObserver observer, final View child, final float startY, final int index) {
        this.layout = o;
        this.observer = observer;
        this.child = child;
        this.startY = startY;
        this.index = index;
    }
}
