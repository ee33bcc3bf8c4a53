/*
 * Drives MainActivity through Robolectric to check task management. Each test seeds preferences
 * through AppDriver.open, clicks views by id, answers dialogs, and asserts on the stored
 * preferences and on what the screen shows. TASKS holds id=name entries joined by '|', each with
 * an optional `~_ and description. HIDDEN_TASKS holds one [id] per hidden task, while
 * SELECTED_TASK, SORT_TYPE and NEXT_TASK_ID are read back directly. The row helpers build rows
 * from the list's adapter, so row indexes follow the displayed, sorted order.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.ads.AppState;
import app.ads.BaseActivity;
import app.ads.EncodedPair;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2-7: add, edit, delete/hide/unhide, sort, choose the shown task, task summary; then the TASKS rules. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    private MainActivity main;

    /** Fills the add/edit dialog and presses its positive button. */
    private static void fill(String name, String description) {
        // Needs the add or edit dialog to be showing. When validation rejects the input, that
        // dialog stays open with the typed text, so a test can call fill again at once.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(2131230896)).setText(name);
        ((EditText) d.findViewById(2131230894)).setText(description);
        button(d, AlertDialog.BUTTON_POSITIVE);
    }

    private void more(String title) {
        // Opens the list's chooser of actions such as Sort Tasks and Unhide Tasks, then picks the
        // titled entry.
        main.findViewById(2131230957).performClick();
        pick(title);
    }

    private int selected() {
        // Gives -1 when no task has been selected yet.
        return BaseActivity.prefs.getInt("SELECTED_TASK", -1);
    }

    /** Names in the Tasks list, as its adapter shows them. */
    private String listed() {
        ListView lv = main.findViewById(2131230997);
        StringBuilder sb = new StringBuilder();
        // Keeps only the first line of each row's text, the name. Every name gets a trailing
        // comma, so an empty list gives an empty string.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            sb.append(text(lv.getAdapter().getView(i, null, lv)).split("\n")[0]).append(',');
        return sb.toString();
    }

    /** Clicks a Tasks row's edit icon (details dialog) or, with view, its calendar icon. */
    private void rowIcon(int row, boolean view) {
        ListView lv = main.findViewById(2131230997);
        // The row is built anew by the adapter rather than taken from the ListView, so the index
        // is a position in the displayed order.
        lv.getAdapter().getView(row, null, lv).findViewById(view ? R.id.imgHtmlConfirm : R.id.imgHtmlEditDoing).performClick();
        idle();
    }

    private String label() {
        return ((TextView) main.findViewById(2131230818)).getText().toString();
    }

    @Test
    public void addTaskStoresItSelectsItAndRefusesEmptyOrDuplicateNames() {
        // HELP_TASKS_SHOWN false makes the first My Tasks visit show the help dialog; the second
        // visit below no longer shows it.
        main = open("HELP_TASKS_SHOWN", false);
        menu(main, "My Tasks");
        assertTrue(message(dialog()).contains("Managing Tasks"));
        dialog().dismiss();
        ViewGroup header = (ViewGroup) main.findViewById(2131230957).getParent();
        // The add button is found as the sibling just before the 2131230957 view in the same
        // header.
        View plus = header.getChildAt(header.indexOfChild(main.findViewById(2131230957)) - 1);
        plus.performClick();
        idle();
        fill("Run", "5k");
        // Task 0 exists from the start, so the new task gets id 1 and NEXT_TASK_ID moves to 2; the
        // description follows the name after `~_.
        assertEquals("0=Default Activity|1=Run`~_5k", pref("TASKS"));
        assertEquals(2, BaseActivity.prefs.getInt("NEXT_TASK_ID", 0));
        assertEquals(1, selected());
        assertEquals("Run\n5k", label());
        assertEquals("Default Activity,Run,", listed());
        plus.performClick();
        idle();
        // Duplicate names are matched without regard to case, so run is refused because Run
        // exists.
        fill("run", "");
        assertTrue(snackbar(main).contains("A task with that name already exists!"));
        assertEquals("run", ((EditText) dialog().findViewById(2131230896)).getText().toString());
        // A name made only of spaces counts as empty.
        fill("  ", "x");
        assertTrue(snackbar(main).contains("Please enter a task name!"));
        fill("Swim", "a|b");
        // A '|' in the description is stored as a space, so it cannot split entries.
        assertTrue(pref("TASKS").endsWith("|2=Swim`~_a b"));
        menu(main, "My Tasks");
        assertFalse(message(dialog()).contains("Managing Tasks"));
        // Reopening restores the selection from SELECTED_TASK, which the last add set to Swim.
        main = open();
        assertEquals("Swim\na b", label());
    }

    @Test
    public void editTaskRewritesOnlyItsEntryAndKeepsHiddenOnes() {
        main = open("TASKS", "0=Default Activity|1=Run|2=Swim", "HIDDEN_TASKS", "[2]", "SELECTED_TASK", 0);
        menu(main, "My Tasks");
        rowIcon(0, false);
        // In the details dialog, the positive button opens the edit dialog.
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        fill("", "x");
        assertTrue(snackbar(main).contains("Please enter a task name!"));
        fill("run", "x");
        assertTrue(snackbar(main).contains("A task with that name already exists!"));
        assertEquals("run", ((EditText) dialog().findViewById(2131230896)).getText().toString());
        fill("Walk", "30 min");
        // Only entry 0 is rewritten. Entries 1 and 2 keep their place, and hidden Swim is still
        // offered for unhiding below.
        assertEquals("0=Walk`~_30 min|1=Run|2=Swim", pref("TASKS"));
        assertEquals("Walk\n30 min", label());
        more("Unhide Tasks");
        assertTrue(text(dialog().getListView()).contains("Swim"));
    }

    @Test
    public void deleteHideAndUnhideKeepEveryOtherTask() {
        main = open("TASKS", "0=A|1=B|2=C", "HIDDEN_TASKS", "[2]", "TASK_1", "[20240101]", "COMMENT_1", "[20240101 x]", "SELECTED_TASK", 1);
        menu(main, "My Tasks");
        rowIcon(1, false);
        // Row 1 is B, since hidden C is not listed. Neutral opens a second dialog whose positive
        // button deletes and whose neutral button hides.
        button(dialog(), AlertDialog.BUTTON_NEUTRAL);
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("0=A|2=C", pref("TASKS"));
        // Deleting also drops the task's marks and comments; missing keys read as empty strings.
        assertEquals("", pref("TASK_1") + pref("COMMENT_1"));
        // The selection moves from the deleted task 1 to task 0.
        assertEquals(0, selected());
        assertEquals("[2]", pref("HIDDEN_TASKS"));
        more("Unhide Tasks");
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming with nothing ticked is refused and leaves the chooser open, so the dialog
        // below is the same one.
        assertTrue(snackbar(main).contains("Select one or more tasks to unhide"));
        ListView choices = dialog().getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Unhiding the only hidden task empties HIDDEN_TASKS.
        assertEquals("", pref("HIDDEN_TASKS"));
        assertTrue(snackbar(main).contains("One task enabled"));
        assertEquals("A,C,", listed());
        rowIcon(0, false);
        button(dialog(), AlertDialog.BUTTON_NEUTRAL);
        button(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[0]", pref("HIDDEN_TASKS"));
        // Hiding the selected task A moves the selection to C, the only visible task left.
        assertEquals(2, selected());
        assertEquals("C,", listed());
        fling(main.findViewById(2131230818), 200, 0);
        // With one visible task, a swipe has nowhere to go.
        assertEquals(2, selected());
        rowIcon(0, false);
        // The last visible task can be neither deleted nor hidden: its details dialog hides the
        // neutral button.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void sortAlphabeticalByTimeAndCustomDragKeepHiddenTasks() {
        main = open("TASKS", "0=Walk|1=Run|2=Swim", "HIDDEN_TASKS", "[2]");
        menu(main, "My Tasks");
        more("Sort Tasks");
        pick("Alphabetical");
        assertEquals("ALPHA", pref("SORT_TYPE"));
        // SORT_TYPE is saved, and the next open() reuses it.
        assertEquals("Run,Walk,", listed());
        main = open();
        menu(main, "My Tasks");
        assertEquals("Run,Walk,", listed());
        more("Sort Tasks");
        pick("By Time");
        assertEquals("TIME", pref("SORT_TYPE"));
        // By Time gives Walk,Run here, the stored order; no task has marks.
        assertEquals("Walk,Run,", listed());
        more("Sort Tasks");
        pick("Custom");
        // Cancelling the custom sort dialog leaves TASKS untouched.
        button(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0=Walk|1=Run|2=Swim", pref("TASKS"));
        more("Sort Tasks");
        pick("Custom");
        DragLinearLayout drag = dialog().findViewById(2131230873);
        View walk = drag.getChildAt(0), handle = walk.findViewById(2131230930);
        // Touches start at the centre of the first row's drag handle. h is the row height, which
        // must be non-zero, meaning laid out, for the drag to move anything.
        int x = handle.getLeft() + handle.getWidth() / 2, y = walk.getTop() + walk.getHeight() / 2, h = walk.getHeight();
        assertTrue(h > 0);
        touch(drag, MotionEvent.ACTION_DOWN, x, y);
        // The drag moves a quarter row first, with the looper run between steps, then a full row,
        // ending over the second row's centre.
        touch(drag, MotionEvent.ACTION_MOVE, x, y + h / 4);
        idle();
        touch(drag, MotionEvent.ACTION_MOVE, x, y + h);
        idle();
        touch(drag, MotionEvent.ACTION_UP, x, y + h);
        // Looper time is advanced 400 ms after release before the child order is read.
        idleFor(Duration.ofMillis(400));
        assertEquals(walk, drag.getChildAt(1));
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Saving writes the new visible order into TASKS and keeps hidden Swim in its old place at
        // the end.
        assertEquals("1=Run|0=Walk|2=Swim", pref("TASKS"));
        assertEquals("CUSTOM", pref("SORT_TYPE"));
        assertEquals("Run,Walk,", listed());
        more("Unhide Tasks");
        assertTrue(text(dialog().getListView()).contains("Swim"));
    }

    private static void touch(View v, int action, int x, int y) {
        // Each event uses down time 0, the current uptime and no meta state; recycle returns it to
        // the pool after dispatch.
        MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void chooseTaskByPopupSwipeAndRowTap() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // TASK_1 holds one [ ] mark for today, so task B's summary below starts with Y 1.
        main = open("TASKS", "0=A|1=B|2=C", "SELECTED_TASK", 0, "TASK_1", "[" + today + "]");
        menu(main, "My Tasks");
        rowIcon(0, true);
        ViewGroup row = (ViewGroup) main.findViewById(2131230818).getParent();
        // The first view in the label's row opens a popup of task names.
        row.getChildAt(0).performClick();
        idle();
        pick("B");
        assertEquals(1, selected());
        assertEquals("B", label());
        assertEquals(View.VISIBLE, main.findViewById(2131230972).getVisibility());
        assertTrue(((TextView) main.summaryViews.get(0)).getText().toString().startsWith("Y 1"));
        View label = main.findViewById(2131230818);
        // A rightward fling steps to the next visible task and wraps, 1 to 2 and then 2 to 0; a
        // leftward one steps back, 0 to 2.
        fling(label, 200, 0);
        assertEquals(2, selected());
        fling(label, 200, 0);
        assertEquals(0, selected());
        fling(label, -200, 0);
        assertEquals(2, selected());
        // A downward fling on the 2131231193 view also steps forward, 2 to 0.
        fling(main.findViewById(2131231193), 0, 200);
        assertEquals(0, selected());
        assertEquals("A", label());
        menu(main, "My Tasks");
        ListView lv = main.findViewById(2131230997);
        // Tapping a list row selects its task and switches to the calendar screen.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        idle();
        assertEquals(2, selected());
        assertEquals("CALENDAR", main.currentScreen);
    }

    @Test
    public void summaryCountsMarksOverTheActivePeriod() {
        // Marks in [ ], ( ) and { } are counted as Y, P and N. The period runs from 1 Jan to the
        // last mark, 10 Jan, which is 10 days, so X = 10 - 3 = 7 unmarked days.
        main = open("TASKS", "0=Default Activity`~_daily walk|1=B", "TASK_0", "[20240101](20240105){20240110}", "SELECTED_TASK", 0);
        menu(main, "My Tasks");
        rowIcon(0, true);
        View label = main.findViewById(2131230818);
        // A tap on the label, followed by 400 ms of looper time, opens the details dialog of the
        // selected task.
        touch(label, MotionEvent.ACTION_DOWN, 5, 5);
        touch(label, MotionEvent.ACTION_UP, 5, 5);
        idleFor(Duration.ofMillis(400));
        String s = message(dialog());
        assertTrue(s, s.contains("daily walk"));
        assertTrue(s, s.contains("1 Jan 2024 - 10 Jan 2024"));
        // The message puts non-breaking spaces between counts; they are replaced here before
        // matching.
        assertTrue(s, s.replace('\u00a0', ' ').contains("Y=1  P=1  N=1  X=7"));
        EncodedPair b = (EncodedPair) AppState.items.get(1);
        // Task B has no marks, so its details report no entries.
        main.showTaskDetails(b);
        assertTrue(message(dialog()).contains("No task entries yet"));
    }

    @Test
    public void loadTasksSortsVisibleAndHiddenListsAndMatchesWholeIds() {
        // Hidden ids are matched whole: [11] hides task 11 but not task 1. ALPHA orders by
        // character code, capitals first, so Zed comes before a.
        main = open("TASKS", "11=b|1=Zed|3=a|2=C", "HIDDEN_TASKS", "[11][2]", "SORT_TYPE", "ALPHA");
        assertEquals("Zed,a,", names(AppState.items));
        assertEquals("C,b,", names(MainActivity.hiddenTasks));
        store("SORT_TYPE", "TIME");
        main.loadTasks();
        // Switching to TIME and reloading keeps both orders; hidden C still comes before b, though
        // they are stored as b then C.
        assertEquals("Zed,a,", names(AppState.items));
        assertEquals("C,b,", names(MainActivity.hiddenTasks));
    }

    private static String names(java.util.List<?> l) {
        StringBuilder sb = new StringBuilder();
        for (Object o : l) sb.append(((EncodedPair) o).getName()).append(',');
        return sb.toString();
    }

    @Test
    public void deleteAndEditKeepTheStoredOrderUnderADisplaySort() {
        main = open("TASKS", "0=B|1=A|2=C|3=D", "SORT_TYPE", "ALPHA", "HIDDEN_TASKS", "[3]", "SELECTED_TASK", 0);
        menu(main, "My Tasks");
        // Task D is hidden and rows follow the ALPHA order, so row 2 is C and, after the delete,
        // row 1 is B, id 0.
        assertEquals("A,B,C,", listed());
        rowIcon(2, false);
        button(dialog(), AlertDialog.BUTTON_NEUTRAL);
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Delete and edit change entries in place, so TASKS keeps its stored order, not the
        // displayed one.
        assertEquals("0=B|1=A|3=D", pref("TASKS"));
        rowIcon(1, false);
        button(dialog(), AlertDialog.BUTTON_POSITIVE);
        fill("E|F", "");
        // The '|' in the new name is stored as a space.
        assertEquals("0=E F|1=A|3=D", pref("TASKS"));
        assertEquals("A,E F,", listed());
    }

    @Test
    public void activePeriodCountsWholeDaysAcrossAClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // New York starts daylight saving in March 2024, so one March day lasts 23 hours. 1 to 31
        // March must still count as 31 days, giving X = 31 - 2 = 29.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            main = open("TASK_0", "[20240301]{20240331}");
            String s = main.buildTaskSummary((EncodedPair) AppState.items.get(0), true);
            assertTrue(s, s.contains("Y=1&nbsp;&nbsp;P=0&nbsp;&nbsp;N=1&nbsp;&nbsp;X=29"));
        } finally {
            // The default zone is restored even on failure, so later tests keep their zone.
            TimeZone.setDefault(zone);
        }
    }
}
