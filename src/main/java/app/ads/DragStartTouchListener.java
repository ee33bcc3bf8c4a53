/*
 * Starts a drag in DragLinearLayout when a child receives a down event and no drag is already
 * running. It draws the child into a bitmap placed over the child's bounds, stores the child, its
 * index, top, height and visibility in the layout's shared DragState, and stops the enclosing
 * ScrollView from intercepting touches. It always returns false, so the touch is not consumed and
 * the layout still receives the gesture.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class DragStartTouchListener implements View.OnTouchListener {
    public final View child;
    public final DragLinearLayout layout;

    public final boolean onTouch(final View view, final MotionEvent e)
    {
        int actionMasked = e.getActionMasked();
        // Action 0 is ACTION_DOWN; every other action is ignored.
        if (actionMasked == 0) {
            final DragState state = this.layout.dragState;
            if (!state.dragging) {
                final View child = this.child;
                final DragLinearLayout layout = this.layout;
                // actionMasked is reused here to hold the child's index in the layout.
                actionMasked = layout.indexOfChild(child);
                final ValueAnimator animator = layout.childAnimators.get(actionMasked).animator;
                // Ending any running animation on this child first moves it to its final position
                // before its top and image are captured.
                if (animator != null) {
                    animator.end();
                }
                state.child = child;
                state.childVisibility = child.getVisibility();
                final DragLinearLayout layout2 = state.layout;
                final int top = child.getTop();
                final int left = child.getLeft();
                // ARGB_8888 keeps the alpha channel, so transparent parts of the child stay
                // transparent in the dragged image.
                final Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
                child.draw(new Canvas(bitmap));
                final BitmapDrawable drawable = new BitmapDrawable(layout2.getResources(), bitmap);
                // Example: a child at left 0 and top 120 that is 400 wide and 80 tall gets bounds
                // (0, 120, 400, 200), so the image sits exactly over the child.
                drawable.setBounds(new Rect(left, top, child.getWidth() + left, child.getHeight() + top));
                state.drawable = drawable;
                state.originalIndex = actionMasked;
                state.originalTop = child.getTop();
                state.height = child.getHeight();
                state.startScrollY = 0;
                state.deltaY = 0;
                state.settleAnimator = null;
                state.dragging = true;
                final ScrollView v = layout.scrollView;
                if (v != null) {
                    // With interception disabled, vertical moves go to the drag instead of
                    // scrolling the ScrollView.
                    v.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return false;
    }

    public DragStartTouchListener(final DragLinearLayout layout, final LinearLayout child) {
        this.layout = layout;
        this.child = child;
    }
}
