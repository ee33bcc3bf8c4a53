/*
 * Tests ReportActivity, QuickEntryActivity and the clock label on MainActivity. Reports are
 * checked through the HTML last loaded into the report WebView, and their settings through
 * REPORT_SETTINGS, a pipe-separated string of report type, period, task id, from date and to date.
 * Quick entry state is read back from the TASK_n marks and COMMENT_n notes, where each day is a
 * bracketed yyyyMMdd entry. Helpers pick popup items, edit notes through a row long-press and
 * build dates relative to today, so the assertions hold on any run date.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.ads.AppState;
import app.printing.PrintWriteCallback;
import app.printing.WebViewLoader;
import app.webclient.PrintOwner;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 28-30: ReportActivity and QuickEntryActivity started by explicit intent, and the clock view. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();

    @Before
    public void freshProcess() {
        AppState.items.clear(); // as in a process where MainActivity has not run
    }

    /**
     * Shifts today by offset days before formatting; for example, offset -1 with "yyyyMMdd" gives
     * yesterday as eight digits, the form stored inside TASK_n and COMMENT_n entries.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String html(ReportActivity r) {
        // Each report rebuild loads new data, so this always returns the most recently rendered
        // HTML.
        return shadowOf(r.webView).getLastLoadDataWithBaseURL().data;
    }

    /** Clicks the view, which opens a popup, and picks the item of that order. */
    private static PopupMenu choose(View v, int order) {
        v.performClick();
        // pick is given 1000 plus the order; for example, choose(v, 6) picks 1006.
        return pick(1000 + order);
    }

    /** Long-presses the row, types the text (null: leaves it), presses the button; returns the text shown first. */
    private static String note(ListView list, int row, String text, int button) {
        // Calls the long-click listener directly, with row as both position and id and no item
        // view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        AlertDialog d = dialog();
        EditText edit = find(d.getWindow().getDecorView(), EditText.class);
        // Read before any edit, so callers can check which note was prefilled for the displayed
        // day.
        String shown = edit.getText().toString();
        if (text != null) edit.setText(text);
        button(d, button);
        return shown;
    }

    // Job 28
    @Test
    public void reportScreenBuildsSendsAndGoesBack() throws Exception {
        // A done mark for today on task 0 gives the report one entry to count, which shows as Y=1.
        store("TASK_0", "[" + day(0, "yyyyMMdd") + "]");
        launch();
        ReportActivity r = launch(ReportActivity.class).get();
        // With no saved settings the report starts as a monthly report.
        assertTrue(html(r).contains("Tasks Report") && html(r).contains("MONTHLY REPORT") && html(r).contains("Y=1"));

        // Report type order 6 gives a weekly report and is saved as the first settings field, with
        // the other fields at 0.
        choose(r.findViewById(R.id.txtReportType), 6);
        assertTrue(pref("REPORT_SETTINGS").startsWith("6|0|0|"));
        assertTrue(html(r).contains("WEEKLY REPORT"));
        choose(r.findViewById(R.id.txtPeriod), 6);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rtDateCont).getVisibility());
        // The saved settings end with a From of 20240305 and an empty To, so the period reads
        // "After Mar 5, 2024".
        dateDialog(r, R.id.rtDateFrom, AlertDialog.BUTTON_POSITIVE);
        dateDialog(r, R.id.rtDateTo, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(pref("REPORT_SETTINGS").endsWith("|20240305|"));
        assertTrue(html(r).contains("PERIOD: </b>After Mar 5, 2024"));

        addMailApp();
        r.imgSendReportClicked(null);
        idle();
        // Colons in the report title become underscores in the PDF file name.
        assertTrue(new File(r.getFilesDir(), r.reportTitle.replace(":", "_") + ".pdf").exists());
        // Finishing the print write on the WebView client is what moves the flow on to the send
        // chooser.
        new PrintWriteCallback((PrintOwner) shadowOf((WebView) WebViewLoader.instance.webView).getWebViewClient()).onWriteFinished(null);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is shared through a content URI of the app's FileProvider authority, not
        // as a file path.
        assertEquals("content://com.meldatia.app.tictactoecalendar.fileprovider", stream.getScheme() + "://" + stream.getAuthority());

        r.imgPrintReportClicked(null);
        assertEquals("", snackbar(r));
        // Back explicitly starts MainActivity and finishes the report screen.
        r.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    // Job 29
    @Test
    public void quickEntryMarksNotesAndWalksDays() {
        String today = day(0, "yyyyMMdd");
        launch();
        QuickEntryActivity q = launch(QuickEntryActivity.class).get();
        TextView label = q.findViewById(R.id.txtTodayQuick);
        assertEquals(day(0, "EEE, d MMM yyyy"), label.getText().toString());
        ListView list = q.findViewById(R.id.lstQuick);
        // launch() has filled AppState.items, and the quick list shows one row per item.
        assertEquals(AppState.items.size(), list.getAdapter().getCount());
        // Each tap on row 0 moves today's mark for task 0 through square, curly and round brackets
        // and then clears it, in that order.
        for (String marks : new String[] {"[" + today + "]", "{" + today + "}", "(" + today + ")", ""}) {
            list.performItemClick(null, 0, 0);
            assertEquals(marks, pref("TASK_0"));
        }
        // The note is saved as a bracketed entry for today, in the form "[yyyyMMdd text]".
        note(list, 0, "x", AlertDialog.BUTTON_POSITIVE);
        assertEquals("[" + today + " x]", pref("COMMENT_0"));

        // Each click on the previous button steps the shown day back by one; tapping the label
        // jumps back to today.
        q.findViewById(R.id.imgPrevQuick).performClick();
        assertEquals(day(-1, "EEE, d MMM yyyy"), label.getText().toString());
        q.findViewById(R.id.imgPrevQuick).performClick();
        assertEquals(day(-2, "EEE, d MMM yyyy"), label.getText().toString());
        label.performClick();
        assertEquals(day(0, "EEE, d MMM yyyy"), label.getText().toString());
        q.imgHelpQuickClicked(null);
        assertEquals("Quick Entry Help", title(dialog()));

        q.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    // Job 30
    @Test
    public void clockFollowsTheMinuteTickUntilDestroyed() {
        ActivityController<MainActivity> c = launch();
        c.get().refreshTimer.cancel(); // only the tick updates the label from here on
        idle();
        TextView clock = c.get().findViewById(2131231253);
        assertTrue(clock instanceof MyDigitalClock);
        SimpleDateFormat hm = new SimpleDateFormat("h:mm");
        // The minute is read before the tick and checked again after it, so a minute boundary
        // crossed during the test cannot fail it.
        String before = hm.format(new Date());
        // Blanking the label and idling shows that nothing but the tick refills it.
        clock.setText("");
        idle();
        assertEquals("", clock.getText().toString());
        c.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(hm.format(new Date())));
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(tick));
        // The tick receiver is registered on the application while the activity lives, and destroy
        // removes it.
        c.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(tick));
    }

    @Test
    public void reportLoadsVisibleTasksInOrderAndSavesTheTaskId() {
        // Task 2 is hidden and alphabetical sorting is on, so the visible order is Alpha (id 1)
        // then Zed (id 0).
        store("TASKS", "0=Zed|1=Alpha|2=Hidden", "HIDDEN_TASKS", "[2]", "SORT_TYPE", "ALPHA",
                "TASK_1", "[" + day(0, "yyyyMMdd") + "]");
        ReportActivity r = launch(ReportActivity.class).get();
        // Order 0 is Alpha, the first task in sorted order; its id, 1, becomes the third settings
        // field.
        PopupMenu tasks = choose(r.findViewById(R.id.txtTasks), 0);
        assertEquals(2, tasks.getMenu().size());
        assertEquals("1", pref("REPORT_SETTINGS").split("\\|")[2]);
        assertTrue(html(r).contains("TASK: </b>Alpha") && html(r).contains("Y=1"));
        String saved = pref("REPORT_SETTINGS");
        // Picking the task that is already selected leaves the saved settings unchanged.
        assertTrue(shadowOf(tasks).getOnMenuItemClickListener().onMenuItemClick(tasks.getMenu().getItem(0)));
        assertEquals(saved, pref("REPORT_SETTINGS"));

        // Report type order 2 hides the task picker and lists every visible task in sorted order,
        // without Hidden.
        choose(r.findViewById(R.id.txtReportType), 2);
        assertEquals(View.GONE, r.findViewById(R.id.txtTasks).getVisibility());
        assertTrue(html(r).indexOf("Alpha") < html(r).indexOf("Zed") && !html(r).contains("Hidden"));
        QuickEntryActivity q = launch(QuickEntryActivity.class).get();
        // The quick list skips hidden tasks too.
        assertEquals(2, ((ListView) q.findViewById(R.id.lstQuick)).getAdapter().getCount());
    }

    @Test
    public void periodLabelAndFilterFollowTheBounds() {
        // The settings give a From bound only, so the period label reads "After".
        store("TASK_0", "[20240305]", "REPORT_SETTINGS", "0|6|0|20240305|");
        ReportActivity r = launch(ReportActivity.class).get();
        assertTrue(html(r).contains("PERIOD: </b>After Mar 5, 2024") && html(r).contains("Y=1"));
        store("REPORT_SETTINGS", "0|6|0||20240304"); // the prefs listener rebuilds the report
        // A To bound only gives "Before", and Mar 4 excludes the Mar 5 mark, so the report has no
        // data.
        assertTrue(html(r).contains("PERIOD: </b>Before Mar 4, 2024") && html(r).contains("No data to report"));
        store("REPORT_SETTINGS", "0|6|0|20240305|20240305");
        // Equal bounds give a single date; the "<" checks that the label ends right after the
        // date.
        assertTrue(html(r).contains("PERIOD: </b>Mar 5, 2024<") && html(r).contains("Y=1"));
        store("REPORT_SETTINGS", "0|6|0||");
        // With neither bound set, the period line is left out.
        assertFalse(html(r).contains("PERIOD:"));
    }

    @Test
    public void failedPdfTellsTheUserOnThisScreen() throws Exception {
        ReportActivity r = launch(ReportActivity.class).get();
        r.imgSendReportClicked(null);
        idle();
        // No PDF can be made here (no print adapter): the page load ends in the HTML file.
        WebView page = (WebView) WebViewLoader.instance.webView;
        // The page-finished callback is run by hand to end the load.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        File html = new File(r.getFilesDir(), "REPORTS/" + r.reportTitle.replace(":", "_") + ".html");
        // Without a PDF, the report is still written as HTML under REPORTS, using the same title
        // with colons replaced.
        assertTrue(new String(Files.readAllBytes(html.toPath())).contains("MONTHLY REPORT"));
        // No mail app is registered here, so the user is told on this screen and nothing is
        // started.
        assertEquals("No Mail apps found.", snackbar(r));
        assertEquals(null, shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void notesChangeOnlyTheirDayOfTheLongPressedTask() {
        String today = day(0, "yyyyMMdd");
        // Row 1 is task 5, whose notes span three days, with today's in the middle.
        store("TASKS", "0=A|5=B", "COMMENT_0", "[" + today + " zero]",
                "COMMENT_5", "[20240101 old][" + today + " prev][20240103 later]");
        QuickEntryActivity q = launch(QuickEntryActivity.class).get();
        ListView list = q.findViewById(R.id.lstQuick);
        // The dialog is prefilled with today's note only; the typed square brackets are saved as
        // round ones, and the other days stay in place.
        assertEquals("prev", note(list, 1, "x [y]", AlertDialog.BUTTON_POSITIVE));
        assertEquals("[20240101 old][" + today + " x (y)][20240103 later]", pref("COMMENT_5"));
        note(list, 1, "z", AlertDialog.BUTTON_NEGATIVE);
        note(list, 1, null, AlertDialog.BUTTON_NEUTRAL);
        // After a negative press and then a neutral one, only today's entry is gone.
        assertEquals("[20240101 old][20240103 later]", pref("COMMENT_5"));
        // With no entry for today the dialog starts empty, and a new note is appended after the
        // other days.
        assertEquals("", note(list, 1, "new", AlertDialog.BUTTON_POSITIVE));
        assertEquals("[20240101 old][20240103 later][" + today + " new]", pref("COMMENT_5"));
        // Editing task 5 never touches task 0's notes.
        assertEquals("[" + today + " zero]", pref("COMMENT_0"));
    }

    @Test
    public void statusTapMarksTheDayShown() {
        QuickEntryActivity q = launch(QuickEntryActivity.class).get();
        ListView list = q.findViewById(R.id.lstQuick);
        q.findViewById(R.id.imgPrevQuick).performClick();
        // Tapping the status view in the row marks the displayed day, yesterday, rather than
        // today.
        list.getAdapter().getView(0, null, list).findViewById(R.id.task).performClick();
        assertEquals("[" + day(-1, "yyyyMMdd") + "]", pref("TASK_0"));
        TextView label = q.findViewById(R.id.txtTodayQuick);
        assertEquals(day(-1, "EEE, d MMM yyyy"), label.getText().toString());
        q.findViewById(R.id.imgNextQuick).performClick();
        assertEquals(day(0, "EEE, d MMM yyyy"), label.getText().toString());
    }
}
