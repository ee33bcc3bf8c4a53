package com.meldatia.app.tictactoecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 8-12: calendar month, change month, mark days, day notes, day view; the first-time help. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    private MainActivity main;

    /** Starts MainActivity with task 0 and the given string/boolean prefs; help already seen unless overridden. */
    private MainActivity open(Object... kv) {
        System.setProperty("config.base.url", "http://127.0.0.1:9");
        System.setProperty("config.fallback.url", "http://127.0.0.1:9/ads");
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.meldatia.app.tictactoecalendar_prefs", 0).edit()
                .putString("TASKS", "0=Default Activity").putBoolean("HELP_INTRO_SHOWN", true)
                .putBoolean("HELP_CALENDAR_SHOWN", true).putBoolean("HELP_DAY_SHOWN", true)
                .putBoolean("HNY_SHOWN_" + Calendar.getInstance().get(Calendar.YEAR), true);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else e.putString((String) kv[i], (String) kv[i + 1]);
        }
        e.commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home-menu entry with the given label and lets it lay out. */
    private void menu(String label) {
        GridView grid = main.findViewById(2131230921);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (text(item).contains(label)) {
                grid.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** Shows the calendar at March 2024 through the spinners. */
    private void march2024() {
        menu("Calendar");
        main.yearSpinner.setSelection(2024 - 2010);
        main.monthSpinner.setSelection(2);
        idle();
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
        return sb.toString();
    }

    private String tag(int id) {
        return main.findViewById(id).getTag().toString();
    }

    private String counts() {
        StringBuilder sb = new StringBuilder();
        for (Object v : main.summaryViews) sb.append(((TextView) v).getText().toString().split("\n")[0]).append(';');
        return sb.toString();
    }

    private String pref(String key) {
        return BaseActivity.prefs2.getString(key, "");
    }

    private static int color(View v) {
        LayerDrawable d = (LayerDrawable) v.getBackground();
        return ((GradientDrawable) d.findDrawableByLayerId(R.id.cell_shape)).getColor().getDefaultColor();
    }

    private void touch(int action, int id) {
        int cell = id - 1;
        float x = (cell % 7 + 0.5f) * main.dayCellSize, y = (cell / 7 + 0.5f) * main.dayCellHeight;
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
        main.findViewById(2131231232).dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void select(int... ids) {
        touch(MotionEvent.ACTION_DOWN, ids[0]);
        for (int id : ids) touch(MotionEvent.ACTION_MOVE, id);
        touch(MotionEvent.ACTION_UP, ids[ids.length - 1]);
    }

    private void press(int summaryIndex) {
        ((View) main.summaryViews.get(summaryIndex)).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return text(d.getWindow().getDecorView());
    }

    private static void button(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    private boolean snackbar(String s) {
        return text(main.getWindow().getDecorView()).contains(s);
    }

    @Test
    public void calendarMonthShowsMarksNotesCountsAndToday() {
        open("TASK_0", "[20240305](20240306){20240307}", "COMMENT_0", "[20240305 ran]");
        march2024();
        assertEquals(View.VISIBLE, main.findViewById(2131230972).getVisibility());
        assertEquals("Su", ((TextView) main.dayLabels.get(0)).getText().toString());
        assertEquals("0_5_1_2", tag(6));
        assertEquals("1_2_5_0", tag(10));
        assertEquals("1_3_6_4", tag(11));
        assertEquals("1_4_7_1", tag(12));
        for (int id : new int[] {1, 5, 37, 42}) assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        assertEquals("Y 1;P 1;N 1;X 28;C 1;", counts());
        View yes = main.findViewById(10).findViewById(2131230819);
        assertEquals(0xFF00AA00, color(yes));
        assertEquals(2, ((LayerDrawable) yes.getBackground()).getNumberOfLayers());
        assertEquals(0xFFFF6600, color(main.findViewById(11).findViewById(2131230819)));
        assertEquals(1, ((LayerDrawable) main.findViewById(12).findViewById(2131230819).getBackground()).getNumberOfLayers());

        Calendar now = Calendar.getInstance();
        main.txtTodayClicked(null);
        idle();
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
        open("MONDAY_WEEK", true, "TASK_0", "(20240901)[20240901]{20240930}(20240930)");
        menu("Calendar");
        main.yearSpinner.setSelection(2024 - 2010);
        main.monthSpinner.setSelection(8); // September 2024; the 1st is a Sunday
        idle();
        assertEquals("Mo", ((TextView) main.dayLabels.get(0)).getText().toString());
        assertEquals("Su", ((TextView) main.dayLabels.get(6)).getText().toString());
        assertEquals("0_6_1_0", tag(7));
        assertEquals("5_0_30_4", tag(36));
        for (int id : new int[] {1, 6, 37}) assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        assertEquals("Y 1;P 1;N 0;X 28;C 0;", counts());

        BaseActivity.prefs2.edit().putBoolean("MONDAY_WEEK", false).commit();
        main.refreshCalendar(true);
        assertEquals("Su", ((TextView) main.dayLabels.get(0)).getText().toString());
        assertEquals("0_0_1_0", tag(1));
        assertEquals("4_1_30_4", tag(30));
        assertEquals(View.INVISIBLE, main.findViewById(31).getVisibility());
    }

    @Test
    public void changeMonthByArrowsSwipeSpinnersAndTodayLabelWithinTheYearRange() {
        open();
        march2024();
        main.findViewById(2131230947).performClick();
        assertEquals(View.VISIBLE, main.monthSwipeImage.getVisibility());
        idle();
        assertEquals(3, main.monthSpinner.getSelectedItemPosition());
        assertEquals("0_1_1_2", tag(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, main.monthSwipeImage.getVisibility());

        View area = main.findViewById(2131231193);
        long t = SystemClock.uptimeMillis();
        float y = area.getHeight() / 2f;
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, main.monthSpinner.getSelectedItemPosition());

        main.monthSpinner.setSelection(11);
        idle();
        main.findViewById(2131230947).performClick();
        idle();
        assertEquals(0, main.monthSpinner.getSelectedItemPosition());
        assertEquals(15, main.yearSpinner.getSelectedItemPosition());
        assertEquals(2025, MainActivity.currentYear);

        main.findViewById(2131231256).performClick();
        idle();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.MONTH), MainActivity.currentMonth);
        assertEquals(now.get(Calendar.YEAR), MainActivity.currentYear);

        main.yearSpinner.setSelection(0);
        main.monthSpinner.setSelection(0);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        main.findViewById(2131230950).performClick();
        idle();
        assertEquals(2010, MainActivity.currentYear);
        assertEquals(0, MainActivity.currentMonth);
        assertEquals(View.GONE, main.monthSwipeImage.getVisibility());
    }

    @Test
    public void markDaysByTouchAndStatusButtons() {
        open();
        march2024();
        press(0);
        assertTrue(snackbar("Please select one or more days."));

        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals("[10]", main.selectedDays.toString());
        press(0);
        assertEquals("[20240305]", pref("TASK_0"));
        assertTrue(main.selectedDays.isEmpty());
        assertTrue(counts().startsWith("Y 1;"));
        select(10);
        press(2);
        assertEquals("{20240305}", pref("TASK_0"));
        select(10);
        press(3);
        assertEquals("", pref("TASK_0"));

        select(10, 11, 12);
        assertEquals("[10, 11, 12]", main.selectedDays.toString());
        press(1);
        assertEquals("(20240305)(20240306)(20240307)", pref("TASK_0"));
        assertTrue(counts().contains("P 3;"));
    }

    @Test
    public void markStringsKeepOneFormPerDateAndSkipUnchangedMarks() {
        open("TASK_0", "[20240301](20240305){20240306}[20240401]");
        march2024();
        select(10, 11, 12);
        press(0);
        // (d) and {d} are replaced, a fresh date appended; other months stay.
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        select(6, 10);
        press(0);
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        select(13, 14);
        press(3);
        assertEquals("[20240301][20240401][20240305][20240306][20240307]", pref("TASK_0"));
        main.refreshCalendar(true);
        assertEquals("1_2_5_0", tag(10));
        assertEquals("Y 4;P 0;N 0;X 27;C 0;", counts());
    }

    @Test
    public void dayNotesAreAddedListedAndDeleted() {
        open();
        march2024();
        select(10);
        press(4);
        AlertDialog editor = dialog();
        assertTrue(message(editor).contains("Edit Day Note"));
        find(editor.getWindow().getDecorView(), EditText.class).setText("   ");
        button(editor, DialogInterface.BUTTON_POSITIVE);
        assertTrue(snackbar("Please enter a note!"));
        AlertDialog again = dialog();
        assertTrue(again != editor && again.isShowing());
        find(again.getWindow().getDecorView(), EditText.class).setText("ran [5k]");
        button(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[20240305 ran (5k)]", pref("COMMENT_0"));
        assertEquals(2, ((LayerDrawable) main.findViewById(10).findViewById(2131230819).getBackground()).getNumberOfLayers());
        assertTrue(counts().endsWith("C 1;"));

        main.imgMoreClicked(null);
        clickPopup("View Day Notes");
        AlertDialog list = dialog();
        assertTrue(message(list).contains("Notes for MAR 2024"));
        assertTrue(message(list).contains("MAR 05\nran (5k)"));
        button(list, DialogInterface.BUTTON_POSITIVE);

        select(10);
        press(4);
        AlertDialog notes = dialog();
        assertTrue(message(notes).contains("Notes for Mar 2024"));
        assertTrue(message(notes).contains("Mar 05: ran (5k)"));
        button(notes, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog confirm = dialog();
        assertTrue(message(confirm).contains("Confirm delete notes"));
        button(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(pref("COMMENT_0").contains("[20240305"));
        assertTrue(counts().endsWith("C 0;"));
    }

    @Test
    public void noteEntriesAreReplacedInPlaceAndDeletedOnlyForTheChosenDays() {
        open("COMMENT_0", "[20240301 a][20240305 b][20240307 c][20241205 d]");
        march2024();
        select(10, 11);
        press(4);
        button(dialog(), DialogInterface.BUTTON_POSITIVE); // EDIT: the two days get one new note
        AlertDialog editor = dialog();
        find(editor.getWindow().getDecorView(), EditText.class).setText("x");
        button(editor, DialogInterface.BUTTON_POSITIVE);
        String notes = pref("COMMENT_0");
        assertTrue(notes.contains("[20240301 a]"));
        assertTrue(notes.contains("[20240305 x]"));
        assertTrue(notes.contains("[20240306 x]"));
        assertTrue(notes.contains("[20240307 c]"));
        assertFalse(notes.contains(" b]"));

        select(10, 11, 12);
        press(4);
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        notes = pref("COMMENT_0");
        assertTrue(notes.contains("[20240301 a]"));
        assertTrue(notes.contains("[20241205 d]"));
        for (String gone : new String[] {"[20240305", "[20240306", "[20240307"}) assertFalse(notes.contains(gone));

        // December: View Day Notes names the month shown.
        main.monthSpinner.setSelection(11);
        idle();
        main.imgMoreClicked(null);
        clickPopup("View Day Notes");
        assertTrue(message(dialog()).contains("Notes for DEC 2024"));
        assertTrue(message(dialog()).contains("DEC 05\nd"));
    }

    @Test
    public void dayViewCyclesStatusAppliesNotesAndMovesBetweenDays() {
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat title = new SimpleDateFormat("EEE, d MMM yyyy");
        Calendar c = Calendar.getInstance();
        String t = key.format(c.getTime());
        open("TASK_0", "[" + t + "]");
        menu("Day View");
        assertEquals(title.format(c.getTime()), ((TextView) main.findViewById(2131231257)).getText().toString());
        ListView list = main.findViewById(2131230998);
        View status = list.getChildAt(0).findViewById(R.id.task);
        assertEquals(0xFF00AA00, color(status));
        String[] cycle = {"{" + t + "}", "(" + t + ")", "", "[" + t + "]"};
        for (String expected : cycle) {
            list.getChildAt(0).findViewById(R.id.task).performClick();
            idle();
            assertEquals(expected, pref("TASK_0"));
        }
        assertEquals(0xFF00AA00, color(list.getChildAt(0).findViewById(R.id.task)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        AlertDialog d = dialog();
        ViewGroup statuses = d.findViewById(R.id.ll_statuses);
        TextView yes = (TextView) statuses.getChildAt(0);
        assertTrue(yes.getWidth() > 0 && yes.getVisibility() == View.VISIBLE);
        assertEquals("\u2714", yes.getText().toString());
        statuses.getChildAt(2).performClick(); // P
        assertEquals("\u2714", ((TextView) statuses.getChildAt(2)).getText().toString());
        assertEquals("", yes.getText().toString());
        ((EditText) d.findViewById(R.id.editText)).setText("late");
        button(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("(" + t + ")", pref("TASK_0"));
        assertEquals("[" + t + " late]", pref("COMMENT_0"));
        assertEquals(0xFFFF6600, color(list.getChildAt(0).findViewById(R.id.task)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("late", ((EditText) dialog().findViewById(R.id.editText)).getText().toString());
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", pref("TASK_0"));
        assertFalse(pref("COMMENT_0").contains("[" + t));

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
        open("HELP_CALENDAR_SHOWN", false, "HELP_DAY_SHOWN", false);
        menu("Calendar");
        assertTrue(BaseActivity.prefs2.getBoolean("HELP_CALENDAR_SHOWN", false));
        AlertDialog help = dialog();
        ImageView image = find(help.getWindow().getDecorView(), ImageView.class, true);
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
        button(help, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog more = dialog();
        assertTrue(message(more).contains("Calendar Help"));
        button(more, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog demo = dialog();
        assertTrue(demo != help && find(demo.getWindow().getDecorView(), ImageView.class, true) != null);
        button(demo, DialogInterface.BUTTON_POSITIVE);

        main.onBackPressed();
        idle();
        menu("Calendar");
        assertTrue(dialog() == demo);
        main.onBackPressed();
        idle();
        menu("Day View");
        assertTrue(BaseActivity.prefs2.getBoolean("HELP_DAY_SHOWN", false));
        assertTrue(message(dialog()).contains("Day View Help"));
    }

    private void clickPopup(String title) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(m.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, false);
    }

    /** First view of the type; with animated, the first whose background is an AnimationDrawable. */
    private static <T extends View> T find(View v, Class<T> type, boolean animated) {
        if (type.isInstance(v) && (!animated || v.getBackground() instanceof AnimationDrawable)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, animated);
                if (found != null) return found;
            }
        return null;
    }
}
