package app.ads;

import android.view.View;

import java.util.Comparator;

import ordering.OrderedEntry;
import prefetch.PrefetchTask;
import viewcompat.ViewDepth;

/**
 * kind selects the ordering: 0 numeric strings, 1 prefetch tasks, 2 view top, 3 entry order,
 * others by depth, greatest first.
 */
public final class ViewSortComparator implements Comparator {
    public final int kind;

    public final int compare(final Object a, final Object b)
    {
        switch (kind) {
        case 0:
        {
            // Compared as integers, so "10" sorts after "9". A non-numeric string throws
            // NumberFormatException.
            final Integer n = Integer.valueOf(Integer.parseInt((String)a));
            final Integer n2 = Integer.valueOf(Integer.parseInt((String)b));
            return n.compareTo(n2);
        }
        case 1:
        {
            final PrefetchTask first = (PrefetchTask) a;
            final PrefetchTask second = (PrefetchTask) b;
            // Tasks without a recyclerView always sort last.
            final boolean firstHasNoView = first.recyclerView == null;
            if (firstHasNoView != (second.recyclerView == null)) {
                return firstHasNoView ? 1 : -1;
            }
            // With equal urgency, higher priority comes first, then smaller distance. Otherwise
            // the urgent task comes first.
            if (first.urgent == second.urgent) {
                final int byPriority = second.priority - first.priority;
                if (byPriority != 0) {
                    return byPriority;
                }
                final int byDistance = first.distance - second.distance;
                if (byDistance != 0) {
                    return byDistance;
                }
                return 0;
            }
            if (!first.urgent) {
                return 1;
            }
            return -1;
        }
        case 2:
        {
            final View view = (View) a;
            final View view2 = (View) b;
            return view.getTop() - view2.getTop();
        }
        case 3:
        {
            final OrderedEntry first = (OrderedEntry) a;
            final OrderedEntry second = (OrderedEntry) b;
            return first.order - second.order;
        }
        default:
        {
            final View view3 = (View) a;
            final View view4 = (View) b;
            final float depth1 = ViewDepth.getDepth(view3);
            final float depth2 = ViewDepth.getDepth(view4);
            // The view with the greater depth sorts first.
            if (depth1 > depth2) {
                return -1;
            }
            if (depth1 < depth2) {
                return 1;
            }
            return 0;
        }
        }
    }

    public ViewSortComparator(final int kind) {
        this.kind = kind;
    }
}
