/*
 * Repeats the drag handling when the ScrollView has moved: if drag scrolling is still active and
 * the scroll position differs from expectedScrollY, handleDrag is called with startScrollY plus
 * offset.
 */
package app.ads;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;

public final class ScrollCheckRunnable implements Runnable {
    public final DragLinearLayout layout;
    public final int expectedScrollY;
    public final int offset;

    public final void run()
    {
        final DragLinearLayout dl = this.layout;
        // Once scrolling has been switched off, the check does nothing.
        if (!dl.dragState.scrolling) {
            return;
        }
        if (this.expectedScrollY != dl.scrollView.getScrollY()) {
            dl.handleDrag(dl.dragState.startScrollY + this.offset);
        }
    }

    public ScrollCheckRunnable(final DragLinearLayout layout, final int expectedScrollY, final int offset) {
        this.layout = layout;
        this.expectedScrollY = expectedScrollY;
        this.offset = offset;
    }
}
