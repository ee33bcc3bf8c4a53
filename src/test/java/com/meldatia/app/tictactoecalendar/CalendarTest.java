/*
 * Drives the main screen through AppDriver: it seeds mark and note strings in prefs, then reads
 * back cell tags, summary counts, cell backgrounds and the stored strings. Each test opens a fresh
 * MainActivity under the SharedStateReset rule. The helpers turn calendar cell ids into touch
 * points and summary views into one short count string, so most checks compare plain strings.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import app.ads.BaseActivity;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 8-12: calendar month, change month, mark days, day notes, day view; the first-time help. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    private MainActivity main;

    /** Shows the calendar at March 2024 through the spinners. */
    private void march2024() {
        menu(main, "Calendar");
        // Year positions count from 2010, so position 14 is 2024. Month positions start at 0, so 2
        // is March.
        main.yearSpinner.setSelection(2024 - 2010);
        main.monthSpinner.setSelection(2);
        idle();
    }

    /**
     * A cell tag reads row_column_day_status. The seeded marks show status 0 for yes, 4 for
     * partial, 1 for no and 2 for none. For example, "1_2_5_0" is March 5th in row 1, column 2,
     * marked yes.
     */
    private String tag(int id) {
        return main.findViewById(id).getTag().toString();
    }

    private String counts() {
        StringBuilder sb = new StringBuilder();
        // Keeps only the first line of each summary view, giving for example "Y 1;P 1;N 1;X 28;C
        // 1;" for the yes, partial, no, unmarked and note counts.
        for (Object v : main.summaryViews) sb.append(((TextView) v).getText().toString().split("\n")[0]).append(';');
        return sb.toString();
    }

    private static int color(View v) {
        // Reads the fill of the cell_shape layer. A cell with a note carries a second layer, which
        // the tests count.
        LayerDrawable d = (LayerDrawable) v.getBackground();
        return ((GradientDrawable) d.findDrawableByLayerId(R.id.cell_shape)).getColor().getDefaultColor();
    }

    private void touch(int action, int id) {
        // Cell ids start at 1 and fill seven columns per row, and the touch lands on the cell's
        // centre. For example, id 10 is index 9, so column 2 and row 1, giving x = 2.5 and y = 1.5
        // cell sizes.
        int cell = id - 1;
        float x = (cell % 7 + 0.5f) * main.dayCellSize, y = (cell / 7 + 0.5f) * main.dayCellHeight;
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
        main.findViewById(2131231232).dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Sends a down on the first id, a move over every id and an up on the last, like a drag;
     * select(10) picks one day.
     */
    private void select(int... ids) {
        touch(MotionEvent.ACTION_DOWN, ids[0]);
        for (int id : ids) touch(MotionEvent.ACTION_MOVE, id);
        touch(MotionEvent.ACTION_UP, ids[ids.length - 1]);
    }

    /**
     * Summary views act as buttons: 0 marks yes, 1 partial, 2 no, 3 clears and 4 opens the notes
     * dialog.
     */
    private void press(int summaryIndex) {
        ((View) main.summaryViews.get(summaryIndex)).performClick();
        idle();
    }

    @Test
    public void calendarMonthShowsMarksNotesCountsAndToday() {
        main = open("TASK_0", "[20240305](20240306){20240307}", "COMMENT_0", "[20240305 ran]");
        march2024();
        assertEquals(View.VISIBLE, main.findViewById(2131230972).getVisibility());
        assertEquals("Su", ((TextView) main.dayLabels.get(0)).getText().toString());
        // March 2024 starts on a Friday, so with Sunday first the 1st is cell 6 and the 31st is
        // cell 36.
        assertEquals("0_5_1_2", tag(6));
        assertEquals("1_2_5_0", tag(10));
        assertEquals("1_3_6_4", tag(11));
        assertEquals("1_4_7_1", tag(12));
        // Cells before the 1st and after the 31st stay hidden.
        for (int id : new int[] {1, 5, 37, 42}) assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        // 31 days less the 3 marked leaves 28 unmarked, and the single note gives C 1.
        assertEquals("Y 1;P 1;N 1;X 28;C 1;", counts());
        View yes = main.findViewById(10).findViewById(2131230819);
        // The yes cell is green and has two layers because March 5th has a note. The partial cell
        // is orange, and the unnoted no cell has one layer.
        assertEquals(0xFF00AA00, color(yes));
        assertEquals(2, ((LayerDrawable) yes.getBackground()).getNumberOfLayers());
        assertEquals(0xFFFF6600, color(main.findViewById(11).findViewById(2131230819)));
        assertEquals(1, ((LayerDrawable) main.findViewById(12).findViewById(2131230819).getBackground()).getNumberOfLayers());

        Calendar now = Calendar.getInstance();
        main.txtTodayClicked(null);
        idle();
        // Today's cell is found by the day field of its tag; it must be the only match and be bold
        // and underlined.
        int today = now.get(Calendar.DAY_OF_MONTH), found = 0;
        for (int id = 1; id <= 42; id++) {
            if (tag(id).split("_")[2].equals("" + today) && ++found > 0) {
                TextView cell = main.findViewById(id).findViewById(2131230819);
                assertEquals(android.graphics.Typeface.BOLD, cell.getTypeface().getStyle());
                assertTrue((cell.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void monthLayoutFollowsTheWeekStartAndYesWinsOverPartialOverNo() {
        // Both days carry two forms: Sept 1 has partial and yes, Sept 30 has no and partial.
        main = open("MONDAY_WEEK", true, "TASK_0", "(20240901)[20240901]{20240930}(20240930)");
        menu(main, "Calendar");
        main.yearSpinner.setSelection(2024 - 2010);
        main.monthSpinner.setSelection(8); // September 2024; the 1st is a Sunday
        idle();
        assertEquals("Mo", ((TextView) main.dayLabels.get(0)).getText().toString());
        assertEquals("Su", ((TextView) main.dayLabels.get(6)).getText().toString());
        // With Monday first, Sunday the 1st sits in the last column of row 0 (cell 7). The 30th, a
        // Monday, opens row 5 at cell 36. Partial wins over no there.
        assertEquals("0_6_1_0", tag(7));
        assertEquals("5_0_30_4", tag(36));
        for (int id : new int[] {1, 6, 37}) assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        // Each double-marked day counts once, under its winning form, so N stays 0 and 28 of the
        // 30 days are unmarked.
        assertEquals("Y 1;P 1;N 0;X 28;C 0;", counts());

        // refreshCalendar(true) lays the month out again from the changed pref. The 1st moves to
        // cell 1 and the 30th to cell 30 (row 4, column 1).
        store("MONDAY_WEEK", false);
        main.refreshCalendar(true);
        assertEquals("Su", ((TextView) main.dayLabels.get(0)).getText().toString());
        assertEquals("0_0_1_0", tag(1));
        assertEquals("4_1_30_4", tag(30));
        assertEquals(View.INVISIBLE, main.findViewById(31).getVisibility());
    }

    @Test
    public void changeMonthByArrowsSwipeSpinnersAndTodayLabelWithinTheYearRange() {
        main = open();
        march2024();
        // This view steps forward one month. The swipe image shows during the change and is gone
        // 250 ms later.
        main.findViewById(2131230947).performClick();
        assertEquals(View.VISIBLE, main.monthSwipeImage.getVisibility());
        idle();
        assertEquals(3, main.monthSpinner.getSelectedItemPosition());
        // April 2024 starts on a Monday, which is cell 2 with Sunday first.
        assertEquals("0_1_1_2", tag(2));
        idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, main.monthSwipeImage.getVisibility());

        // A rightward swipe of 290 px goes back one month, to March.
        fling(main.findViewById(2131231193), 290, 0);
        assertEquals(2, main.monthSpinner.getSelectedItemPosition());

        main.monthSpinner.setSelection(11);
        idle();
        // Stepping past December wraps to January of the next year, and position 15 is 2025.
        main.findViewById(2131230947).performClick();
        idle();
        assertEquals(0, main.monthSpinner.getSelectedItemPosition());
        assertEquals(15, main.yearSpinner.getSelectedItemPosition());
        assertEquals(2025, MainActivity.currentYear);

        // This label brings back the current month and year.
        main.findViewById(2131231256).performClick();
        idle();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.MONTH), MainActivity.currentMonth);
        assertEquals(now.get(Calendar.YEAR), MainActivity.currentYear);

        main.yearSpinner.setSelection(0);
        main.monthSpinner.setSelection(0);
        idle();
        // Lets the earlier swipe image finish, so the GONE check below reflects only the back
        // step. At January 2010, the first year position, stepping back leaves the month
        // unchanged.
        idleFor(Duration.ofMillis(250));
        main.findViewById(2131230950).performClick();
        idle();
        assertEquals(2010, MainActivity.currentYear);
        assertEquals(0, MainActivity.currentMonth);
        assertEquals(View.GONE, main.monthSwipeImage.getVisibility());
    }

    @Test
    public void markDaysByTouchAndStatusButtons() {
        main = open();
        march2024();
        // Pressing a status with nothing selected only shows a snackbar.
        press(0);
        assertTrue(snackbar(main).contains("Please select one or more days."));

        // A down and an up on the same cell select that day; selectedDays holds cell ids, not
        // dates.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals("[10]", main.selectedDays.toString());
        press(0);
        assertEquals("[20240305]", pref("TASK_0"));
        // Applying a status clears the selection.
        assertTrue(main.selectedDays.isEmpty());
        assertTrue(counts().startsWith("Y 1;"));
        select(10);
        // Button 2 turns yes into the no form "{d}", then button 3 removes the mark.
        press(2);
        assertEquals("{20240305}", pref("TASK_0"));
        select(10);
        press(3);
        assertEquals("", pref("TASK_0"));

        // Partial writes "(d)" for each selected day, appended in selection order.
        select(10, 11, 12);
        assertEquals("[10, 11, 12]", main.selectedDays.toString());
        press(1);
        assertEquals("(20240305)(20240306)(20240307)", pref("TASK_0"));
        assertTrue(counts().contains("P 3;"));
    }

    @Test
    public void markStringsKeepOneFormPerDateAndSkipUnchangedMarks() {
        main = open("TASK_0", "[20240301](20240305){20240306}[20240401]");
        march2024();
        select(10, 11, 12);
        press(0);
        // (d) and {d} are replaced, a fresh date appended; other months stay.
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        // Mar 1 and Mar 5 are already yes, so the string keeps its order. Clearing the unmarked
        // Mar 8 and 9 changes nothing either.
        select(6, 10);
        press(0);
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        select(13, 14);
        press(3);
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        main.refreshCalendar(true);
        assertEquals("1_2_5_0", tag(10));
        // The yes days are Mar 1, 5, 6 and 7, and 31 minus 4 leaves 27 unmarked.
        assertEquals("Y 4;P 0;N 0;X 27;C 0;", counts());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's size, with real text widths
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayNotesAreAddedListedAndDeleted() {
        main = open();
        march2024();
        select(10);
        press(4);
        AlertDialog editor = dialog();
        assertTrue(message(editor).contains("Edit Day Note"));
        // A note of only spaces is refused with a snackbar, and the editor reopens as a new
        // dialog.
        find(editor.getWindow().getDecorView(), EditText.class).setText("   ");
        button(editor, DialogInterface.BUTTON_POSITIVE);
        assertTrue(snackbar(main).contains("Please enter a note!"));
        AlertDialog again = dialog();
        assertTrue(again != editor && again.isShowing());
        // Square brackets in the typed note are stored as round ones.
        find(again.getWindow().getDecorView(), EditText.class).setText("ran [5k]");
        button(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[20240305 ran (5k)]", pref("COMMENT_0"));
        // The noted cell gains its second background layer, and the notes count rises to 1.
        assertEquals(2, ((LayerDrawable) main.findViewById(10).findViewById(2131230819).getBackground()).getNumberOfLayers());
        assertTrue(counts().endsWith("C 1;"));

        View more = main.findViewById(2131230949);
        int[] at = new int[2];
        more.getLocationInWindow(at);
        // At this screen size the more button must lie wholly inside the window width.
        assertTrue(at[0] >= 0 && at[0] + more.getWidth() <= main.getWindow().getDecorView().getWidth());
        more.performClick();
        // This list puts the month in capitals with each note under its date. The per-day dialog
        // below uses "Mar 05: " instead.
        pick("View Day Notes");
        AlertDialog list = dialog();
        assertTrue(message(list).contains("Notes for MAR 2024"));
        assertTrue(message(list).contains("MAR 05\nran (5k)"));
        button(list, DialogInterface.BUTTON_POSITIVE);

        select(10);
        press(4);
        AlertDialog notes = dialog();
        assertTrue(message(notes).contains("Notes for Mar 2024"));
        assertTrue(message(notes).contains("Mar 05: ran (5k)"));
        // Neutral asks to delete, and confirming removes only that date's entry.
        button(notes, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog confirm = dialog();
        assertTrue(message(confirm).contains("Confirm delete notes"));
        button(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(pref("COMMENT_0").contains("[20240305"));
        assertTrue(counts().endsWith("C 0;"));
    }

    @Test
    public void noteEntriesAreReplacedInPlaceAndDeletedOnlyForTheChosenDays() {
        // The seed holds four notes spread over March and December 2024.
        main = open("COMMENT_0", "[20240301 a][20240305 b][20240307 c][20241205 d]");
        march2024();
        select(10, 11);
        press(4);
        // With notes present, press(4) first lists them.
        button(dialog(), DialogInterface.BUTTON_POSITIVE); // EDIT: the two days get one new note
        AlertDialog editor = dialog();
        find(editor.getWindow().getDecorView(), EditText.class).setText("x");
        button(editor, DialogInterface.BUTTON_POSITIVE);
        // Mar 5's entry is replaced where it stood, while Mar 6, which had no note, is appended at
        // the end.
        assertEquals("[20240301 a][20240305 x][20240307 c][20241205 d][20240306 x]", pref("COMMENT_0"));

        select(10, 11, 12);
        press(4);
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting for Mar 5 to 7 removes the entries of those days and keeps Mar 1 and Dec 5.
        assertEquals("[20240301 a][20241205 d]", pref("COMMENT_0"));

        // December: View Day Notes names the month shown.
        main.monthSpinner.setSelection(11);
        idle();
        main.imgMoreClicked(null);
        pick("View Day Notes");
        assertTrue(message(dialog()).contains("Notes for DEC 2024"));
        assertTrue(message(dialog()).contains("DEC 05\nd"));
    }

    @Test
    public void dayViewCyclesStatusAppliesNotesAndMovesBetweenDays() {
        // Mark keys use yyyyMMdd, and the title is compared with today in the second format.
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat title = new SimpleDateFormat("EEE, d MMM yyyy");
        Calendar c = Calendar.getInstance();
        String t = key.format(c.getTime());
        main = open("TASK_0", "[" + t + "]", "COMMENT_0", "[" + t + " early][20240101 old]");
        menu(main, "Day View");
        assertEquals(title.format(c.getTime()), ((TextView) main.findViewById(2131231257)).getText().toString());
        ListView list = main.findViewById(2131230998);
        View status = list.getChildAt(0).findViewById(R.id.task);
        assertEquals(0xFF00AA00, color(status));
        // Tapping the status view steps yes to no, to partial, to blank and back to yes.
        String[] cycle = {"{" + t + "}", "(" + t + ")", "", "[" + t + "]"};
        for (String expected : cycle) {
            list.getChildAt(0).findViewById(R.id.task).performClick();
            idle();
            assertEquals(expected, pref("TASK_0"));
        }
        assertEquals(0xFF00AA00, color(list.getChildAt(0).findViewById(R.id.task)));

        // A row click opens a dialog with the status choices and the day's note.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        AlertDialog d = dialog();
        ViewGroup statuses = d.findViewById(R.id.ll_statuses);
        TextView yes = (TextView) statuses.getChildAt(0);
        // The yes choice is laid out and shows the check mark; choosing P moves the mark there.
        assertTrue(yes.getWidth() > 0 && yes.getVisibility() == View.VISIBLE);
        assertEquals("\u2714", yes.getText().toString());
        statuses.getChildAt(2).performClick(); // P
        assertEquals("\u2714", ((TextView) statuses.getChildAt(2)).getText().toString());
        assertEquals("", yes.getText().toString());
        ((EditText) d.findViewById(R.id.editText)).setText("late");
        // Saving stores the partial mark and replaces today's note in place, keeping the older
        // entry.
        button(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("(" + t + ")", pref("TASK_0"));
        assertEquals("[" + t + " late][20240101 old]", pref("COMMENT_0"));
        assertEquals(0xFFFF6600, color(list.getChildAt(0).findViewById(R.id.task)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("late", ((EditText) dialog().findViewById(R.id.editText)).getText().toString());
        // Negative clears both today's mark and today's note, leaving other dates alone.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", pref("TASK_0"));
        assertEquals("[20240101 old]", pref("COMMENT_0"));

        // These two views step forward two days and back one. Tapping the title returns to today.
        main.findViewById(2131230948).performClick();
        main.findViewById(2131230948).performClick();
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(title.format(c.getTime()), ((TextView) main.findViewById(2131231257)).getText().toString());
        main.findViewById(2131230951).performClick();
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(title.format(c.getTime()), ((TextView) main.findViewById(2131231257)).getText().toString());
        main.findViewById(2131231257).performClick();
        assertEquals(title.format(Calendar.getInstance().getTime()),
                ((TextView) main.findViewById(2131231257)).getText().toString());
    }

    @Test
    public void firstCalendarAndDayViewsShowTheirHelpOnce() {
        // Both help flags start false, and opening each view sets its flag when the help shows.
        main = open("HELP_CALENDAR_SHOWN", false, "HELP_DAY_SHOWN", false);
        menu(main, "Calendar");
        assertTrue(BaseActivity.prefs.getBoolean("HELP_CALENDAR_SHOWN", false));
        AlertDialog help = dialog();
        assertTrue(animation(help).isRunning());
        // Neutral leads from the animated help to more help, then to a second animated demo
        // dialog.
        button(help, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog more = dialog();
        assertTrue(message(more).contains("Calendar Help"));
        button(more, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog demo = dialog();
        assertTrue(demo != help && animation(demo).isRunning());
        button(demo, DialogInterface.BUTTON_POSITIVE);

        main.onBackPressed();
        idle();
        menu(main, "Calendar");
        // The latest dialog is still the demo, so the second visit shows no new help.
        assertTrue(dialog() == demo);
        main.onBackPressed();
        idle();
        menu(main, "Day View");
        assertTrue(BaseActivity.prefs.getBoolean("HELP_DAY_SHOWN", false));
        assertTrue(message(dialog()).contains("Day View Help"));
    }

    /** The animation of the dialog's first image with an animated background. */
    private static AnimationDrawable animation(AlertDialog d) {
        // Searches depth first and returns null when no image has an animated background.
        for (ImageView i : views(d.getWindow().getDecorView(), ImageView.class))
            if (i.getBackground() instanceof AnimationDrawable) return (AnimationDrawable) i.getBackground();
        return null;
    }
}
