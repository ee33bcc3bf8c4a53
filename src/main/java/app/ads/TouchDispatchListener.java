/*
 * Lets the user toggle calendar days by tapping or dragging across the month grid in MainActivity.
 * Each down or move event is mapped from its x and y to a cell in a 6-row, 7-column grid; cells
 * inside the month's range are added to or removed from selectedDays and restyled. noSelection
 * holds the last toggled cell, so a finger resting on one cell toggles it only once; it is reset
 * on up.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.R;


public final class TouchDispatchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public final boolean onTouch(final View view, final MotionEvent ev)
    {
        switch (kind) {
        case 0:
        {
            final MainActivity activity = (MainActivity) owner;
            // Masking with 255 gives the action code: 0 is down, 1 up and 2 move; any other action
            // is consumed with no effect.
            switch (ev.getAction() & 255)
            {
            default:
                return true;
            case 1:
                activity.noSelection = -1;
                return true;
            case 0: case 2: break;
            }
            // Example: with dayCellHeight 100 and dayCellSize 80, a touch at y 250 and x 170 gives
            // row ceil(2.5)-1 = 2 and column ceil(2.125)-1 = 2, so the cell is 2*7+2+1 = 17; y or
            // x of exactly 0 gives -1 and is rejected.
            final int row = (int)Math.ceil(ev.getY() / activity.dayCellHeight) - 1;
            final int column = (int)Math.ceil(ev.getX() / activity.dayCellSize) - 1;
            if (row >= 0 && row < 6 && column >= 0 && column < 7)
            {
                final int cell = row * 7 + column + 1;
                // firstDayOffset and lastCellIndex bound the cells that hold days of the month, so
                // blank cells before and after are ignored.
                if (cell >= activity.firstDayOffset && cell <= activity.lastCellIndex)
                    if (activity.noSelection == -1 || activity.noSelection != cell)
                    {
                        // Days are stored as decimal strings of the 1-based cell number.
                        if (activity.selectedDays.contains("" + cell)) {
                            activity.selectedDays.remove("" + cell);
                        }
                        else {
                            activity.selectedDays.add("" + cell);
                        }
                        // The cell view is looked up with the cell number as its view id.
                        final View cellView = activity.findViewById(cell);
                        final TextView cellText = (TextView)cellView.findViewById(R.id.dayText);
                        int marginsIndex = 3;
                        // The fourth underscore-separated part of the cell's tag selects the
                        // margins; if the tag is missing or does not parse, 3 is used.
                        try { marginsIndex = Integer.parseInt(cellView.getTag().toString().split("_")[3]); }
                        catch(final Exception ex) { }
                        activity.styleDayCell(cellText, marginsIndex);
                        activity.noSelection = cell;
                    }
            }
            return true;
        }
        default:
        {
            // Other kinds leave the touch unconsumed.
            return false;
        }
        }
    }

    public TouchDispatchListener(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
