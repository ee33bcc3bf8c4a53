/*
 * Applies a spinner choice to MainActivity's calendar, choosing the behaviour from kind: kind 0
 * sets the month from the position and kind 1 sets the year, and both then redraw the calendar.
 * Other kinds, and the nothing-selected callback, have no effect.
 */
package app.ads;

import android.view.View;
import android.widget.AdapterView;

import com.meldatia.app.tictactoecalendar.MainActivity;


public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final int kind;
    public final Object owner;

    public SpinnerSelectionListener(final Object owner, final int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        switch (this.kind)
        {
        case 0:
            // The month is the raw position, so the spinner's first entry maps to month 0.
            MainActivity.currentMonth = position;
            ((MainActivity) owner).refreshCalendar(true);
            return;
        case 1:
            // Position 0 is year 2010, so position 15 gives 2025; the year spinner's entries must
            // start at 2010 and go up by one.
            MainActivity.currentYear = 2010 + position;
            ((MainActivity) owner).refreshCalendar(true);
            return;
        default:
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent)
    {
        switch (this.kind)
        {
        case 0:
            break;
        default:
        case 1:
        case 2:
        }
    }
}
