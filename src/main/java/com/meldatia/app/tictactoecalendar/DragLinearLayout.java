/*
 * Lets the user reorder the rows of a vertical layout by dragging them. Once DragState marks a
 * drag as started, onInterceptTouchEvent takes the gesture past the touch slop, and onTouchEvent
 * hides the real row and calls handleDrag on each move. handleDrag shifts a drawn snapshot of the
 * row and scrolls the surrounding ScrollView at its edges. It also swaps the row with a neighbour,
 * reports the swap to the listener and lets pre-draw listeners animate it. On release,
 * startSettleAnimation slides the snapshot into the row's slot and resets the state, while
 * dispatchDraw paints the snapshot with a shadow above and below it.
 */
package com.meldatia.app.tictactoecalendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ads.DragState;
import app.ads.ScrollCheckRunnable;
import app.ads.SettleAnimationPreDrawListener;
import app.ads.SettleAnimatorHolder;
import app.ads.SettleUpdatePreDrawListener;

/**
 * Vertical layout whose rows are dragged by a handle (DragStartTouchListener) to reorder them.
 */
public class DragLinearLayout extends LinearLayout {
    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPos, View secondView, int secondPos);
    }

    /**
     * Per-drag state: the dragged child and its snapshot drawable, its index and top at the start,
     * the finger and draw offsets, and the dragging, scrolling and settling flags.
     */
    public final DragState dragState = new DragState(this);
    /**
     * Holds each row index's running swap animator. handleDrag reads the holder at the neighbour's
     * index without a null check, so every index a row can swap into needs a holder.
     */
    public final SparseArray<SettleAnimatorHolder> childAnimators = new SparseArray<>();
    public ScrollView scrollView;
    /**
     * 48dp in pixels. A quarter of it (12dp) is the auto-scroll step, and it also scales the
     * settle duration.
     */
    public final float settleDistanceUnit;
    public LayoutTransition savedLayoutTransition;
    public final Drawable overlayDrawable;
    public final Drawable dragDrawable;
    private OnViewSwapListener swapListener;
    private ScrollCheckRunnable scrollCheck;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN; both touch methods measure every drag offset from it.
     */
    private int downY;

    public DragLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        final float density = getResources().getDisplayMetrics().density;
        this.settleDistanceUnit = 48.0f * density;
        // Both shadows fade from black at alpha 0x40 (about 25%) to transparent over 6dp.
        // BOTTOM_TOP puts the dark end at the bottom, next to the snapshot's top edge, and
        // TOP_BOTTOM does the reverse for the shadow below.
        final GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x40000000, 0 });
        top.setSize(0, (int) (6.0f * density));
        this.overlayDrawable = top;
        final GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x40000000, 0 });
        bottom.setSize(0, (int) (6.0f * density));
        this.dragDrawable = bottom;
    }

    public final void setContainerScrollView(final ScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    public final void setOnViewSwapListener(final OnViewSwapListener listener)
    {
        this.swapListener = listener;
    }

    /**
     * Moves the dragged row to offset pixels from where the drag started, scrolls the container at
     * its edges and swaps the row with a neighbour whose middle it passes.
     */
    public final void handleDrag(final int offset)
    {
        final DragState state = this.dragState;
        final View child = state.child;
        // startScrollY keeps the raw finger offset, and deltaY re-bases it on the child's present
        // top. For example, with originalTop 100, a child now at 160 after a swap and an offset of
        // 70, deltaY is 10.
        state.startScrollY = offset;
        state.deltaY = state.originalTop - child.getTop() + offset;
        invalidate();
        // Where the snapshot's top lies in this layout's coordinates.
        final int top = state.originalTop + offset;
        final ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            // Only the vertical edges matter here, so x stays 0 while the rect is mapped into the
            // ScrollView's coordinates.
            final Rect rect = new Rect(0, top, 0, top + state.height);
            scrollView.offsetDescendantRectToMyCoords(this, rect);
            final int scrollY = scrollView.getScrollY();
            final int step = (int) (this.settleDistanceUnit / 4.0f);
            int delta = 0;
            if (rect.top < scrollY) {
                delta = -step;
            } else if (rect.bottom > scrollY + scrollView.getHeight()) {
                delta = step;
            }
            // The scroll goes 12dp up when the snapshot's top is above the visible area and 12dp
            // down when its bottom is below it.
            if (delta != 0) {
                scrollView.removeCallbacks(this.scrollCheck);
                scrollView.scrollBy(0, delta);
                // A check is posted only when scrollBy really moved the view, which does not
                // happen at either end of the content. Removing the previous check first keeps at
                // most one pending.
                if (scrollView.getScrollY() != scrollY) {
                    this.scrollCheck = new ScrollCheckRunnable(this, scrollY, scrollView.getScrollY() - scrollY);
                    scrollView.postOnAnimation(this.scrollCheck);
                }
            }
        }
        // Child tops are stale until the last swap has been laid out.
        if (isLayoutRequested()) {
            return;
        }
        final int index = state.originalIndex;
        int neighbourIndex = -1;
        // The row below is tried first: a swap happens once the snapshot's bottom passes that
        // row's middle. For example, with the row below at top 200 and height 60 (middle 230) and
        // a snapshot height of 60, a top of 150 reaches 210 and does not swap, while a top of 180
        // reaches 240 and does. The row above is tried only if that fails.
        if (index + 1 < getChildCount()) {
            final View below = getChildAt(index + 1);
            if (top + state.height > below.getTop() + below.getHeight() / 2) {
                neighbourIndex = index + 1;
            }
        }
        if (neighbourIndex < 0 && index > 0) {
            final View above = getChildAt(index - 1);
            if (top < above.getTop() + above.getHeight() / 2) {
                neighbourIndex = index - 1;
            }
        }
        if (neighbourIndex < 0) {
            return;
        }
        final View neighbour = getChildAt(neighbourIndex);
        // A swap animation still running on the neighbour is ended first, which puts the neighbour
        // at its final spot, so startY is read from a settled position.
        final ValueAnimator animator = this.childAnimators.get(neighbourIndex).animator;
        if (animator != null) {
            animator.end();
        }
        final float startY = neighbour.getY();
        // The listener gets the positions from before the move and must have been set, since it is
        // called without a null check.
        this.swapListener.onSwap(child, index, neighbour, neighbourIndex);
        // The neighbour takes the dragged row's old index, and originalIndex then follows the
        // dragged row to the neighbour's old index, keeping it equal to the row's place.
        removeView(neighbour);
        addView(neighbour, index);
        state.originalIndex = neighbourIndex;
        final ViewTreeObserver observer = neighbour.getViewTreeObserver();
        // The neighbour's pre-swap Y and the index it moved to are handed to a pre-draw listener,
        // which runs once the new layout is known.
        observer.addOnPreDrawListener(new SettleAnimationPreDrawListener(this, observer, neighbour, startY, index));
        final ViewTreeObserver childObserver = child.getViewTreeObserver();
        childObserver.addOnPreDrawListener(new SettleUpdatePreDrawListener(this, childObserver));
    }

    /**
     * Animates the dropped row from where it is drawn into its slot, then ends the drag.
     */
    public final void startSettleAnimation()
    {
        final DragState current = this.dragState;
        // Runs the finger offset down by deltaY. At the end deltaY is 0, so the snapshot sits
        // exactly on the row's top.
        final ValueAnimator settle = ValueAnimator.ofFloat(current.startScrollY, current.startScrollY - current.deltaY);
        // The duration is 150ms per 48dp of distance, clamped to between 150 and 300ms. For
        // example, 96dp gives 300ms, and 24dp would give 75ms, raised to 150.
        settle.setDuration(Math.min(300L, Math.max(150L, (long)(Math.abs(current.deltaY) * 150.0f / this.settleDistanceUnit))));
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                DragLinearLayout linearLayout = DragLinearLayout.this;
                DragState state = linearLayout.dragState;
                // Updates are ignored once dragging has ended.
                if (state.dragging) {
                    state.startScrollY = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    View view = state.child;
                    if (view != null) {
                        // Offsetting by the layout top keeps the dragged child under the finger if
                        // the layout moves during the scroll.
                        state.deltaY = (state.originalTop - view.getTop()) + state.startScrollY;
                    }
                    // Fades from 255 to 0 as the fraction goes from 0 to 1. A fraction of 0.5
                    // gives 127.
                    int alpha = (int) ((1.0f - valueAnimator.getAnimatedFraction()) * 255.0f);
                    Drawable drawable = linearLayout.overlayDrawable;
                    if (drawable != null) {
                        drawable.setAlpha(alpha);
                    }
                    linearLayout.dragDrawable.setAlpha(alpha);
                    linearLayout.invalidate();
                    return;
                }
            }
        });
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator)
            {
                // Clearing scrolling stops the touch methods from moving the row, while
                // dispatchDraw keeps drawing because settleAnimator is set.
                DragLinearLayout.this.dragState.scrolling = false;
            }

            @Override
            public final void onAnimationEnd(final Animator animator)
            {
                final DragLinearLayout dl = DragLinearLayout.this;
                final DragState ds = dl.dragState;
                // Teardown runs only while a drag is still marked active, so an end arriving after a
                // reset changes nothing.
                if (ds.dragging) {
                    // Cleared before reset() so reset does not call end() again on the animator that
                    // is already ending.
                    ds.settleAnimator = null;
                    ds.reset();
                    if (dl.overlayDrawable != null) {
                        dl.overlayDrawable.setAlpha(255);
                    }
                    dl.dragDrawable.setAlpha(255);
                    // The saved transition is restored only if no other transition was set during the
                    // drag.
                    if (dl.savedLayoutTransition != null && dl.getLayoutTransition() == null) {
                        dl.setLayoutTransition(dl.savedLayoutTransition);
                    }
                }
            }
        });
        // It is stored before start() so that the touch and draw checks treat the settle as
        // running from its first frame.
        current.settleAnimator = settle;
        settle.start();
    }

    /**
     * The listener of a neighbour's swap animation: holds the animator in its row's holder while it runs.
     */
    public static AnimatorListenerAdapter swapAnimationListener(final SettleAnimationPreDrawListener listener, final ObjectAnimator payload)
    {
        // While it runs, the animator is parked under the listener's index, so handleDrag can end
        // it before that row is swapped again.
        return new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(final Animator animator) {
                listener.layout.childAnimators.get(listener.index).animator = null;
            }

            @Override
            public void onAnimationStart(final Animator animator) {
                listener.layout.childAnimators.get(listener.index).animator = payload;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e)
    {
        final DragState state = this.dragState;
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Recorded on every down, so both touch methods measure from the same origin.
            this.downY = (int) e.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Takes the gesture from the row once a started drag moves past the slop.
            return state.dragging && state.settleAnimator == null && Math.abs((int) e.getY() - this.downY) > this.touchSlop;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A press released before the slop is passed is reset here. A drag that moved, or one
            // that is settling, is left to onTouchEvent and the settle animation.
            if (state.dragging && !state.scrolling && state.settleAnimator == null) {
                state.reset();
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e)
    {
        final DragState state = this.dragState;
        // Without an active drag, or while it is settling, events get plain LinearLayout handling.
        if (!state.dragging || state.settleAnimator != null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            final int offset = (int) e.getY() - this.downY;
            if (!state.scrolling && Math.abs(offset) > this.touchSlop) {
                // Swaps must not be animated by a layout transition, so it is put aside until the
                // drag ends.
                this.savedLayoutTransition = getLayoutTransition();
                if (this.savedLayoutTransition != null) {
                    setLayoutTransition(null);
                }
                // The real row is hidden, so from this point only the snapshot drawn in
                // dispatchDraw shows it.
                state.child.setVisibility(INVISIBLE);
                state.scrolling = true;
            }
            if (state.scrolling) {
                handleDrag(offset);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (state.scrolling) {
                startSettleAnimation();
            } else {
                // A drag that never passed the slop ends without any animation.
                state.reset();
            }
            break;
        }
        // Every event is consumed during a drag, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        super.dispatchDraw(canvas);
        final DragState state = this.dragState;
        // Drawn after the children, so the snapshot and its shadows lie on top of them, both while
        // moving and while settling.
        if (state.dragging && (state.scrolling || state.settleAnimator != null)) {
            // The snapshot's bounds are the row's at the drag's start; it is drawn deltaY below the
            // row's present top.
            canvas.save();
            canvas.translate(0.0f, (float) (state.child.getTop() - state.originalTop + state.deltaY));
            state.drawable.draw(canvas);
            final Rect bounds = state.drawable.getBounds();
            // Each shadow sits just outside the snapshot's bounds and is as tall as its 6dp
            // intrinsic height: the top one ends at the snapshot's top edge, and the bottom one
            // starts at its bottom edge.
            this.overlayDrawable.setBounds(bounds.left, bounds.top - this.overlayDrawable.getIntrinsicHeight(), bounds.right, bounds.top);
            this.overlayDrawable.draw(canvas);
            this.dragDrawable.setBounds(bounds.left, bounds.bottom, bounds.right, bounds.bottom + this.dragDrawable.getIntrinsicHeight());
            this.dragDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
