/*
 * Sorts numeric strings by integer value when kind is 0, so 10 comes after 9, and views by their
 * top edge for any other kind.
 */
package app.ads;

import android.view.View;

import java.util.Comparator;


public final class ViewSortComparator implements Comparator {
    public final int kind;

    public final int compare(final Object a, final Object b)
    {
        switch (kind) {
        case 0:
        {
            // A string that is not an integer throws NumberFormatException.
            final Integer n = Integer.valueOf(Integer.parseInt((String)a));
            final Integer n2 = Integer.valueOf(Integer.parseInt((String)b));
            return n.compareTo(n2);
        }
        default:
        {
            final View view = (View) a;
            final View view2 = (View) b;
            // The result is negative when a sits higher than b.
            return view.getTop() - view2.getTop();
        }
        }
    }

    public ViewSortComparator(final int kind) {
        this.kind = kind;
    }
}
