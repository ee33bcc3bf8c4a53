/*
 * Robolectric tests of the Reports screen. Each test stores one task's marks, a comment and the
 * pipe-separated report settings, launches the app and opens Reports from the home menu. It then
 * reads the HTML last loaded into the report WebView. Choices made in the popups are checked
 * twice: in the rewritten settings string and in the rebuilt page. Print and send are driven by
 * calling the page-finished and write-finished callbacks directly, then checking the started
 * chooser intent, the saved file and the snackbar text.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import app.ads.AppState;
import app.ads.PrintingWebViewClient;
import app.printing.PrintWriteCallback;
import app.printing.WebViewLoader;
import app.webclient.PrintOwner;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Clears static state Robolectric keeps between tests and cancels clock timers of activities
     * created here, so a leftover snackbar or timer cannot reach the next test.
     */
    @Rule public final SharedStateReset reset = new SharedStateReset();
    /**
     * Four marks of one task; the asserted counts show square brackets count as Y, parentheses as
     * P and braces as N, so any 31-day period holding them gives Y=2 P=1 N=1 and X=31-4=27.
     */
    static final String MARKS = "[20240101][20240102](20240103){20240104}";
    MainActivity main;

    /** Stores the prefs, starts the app and opens Reports from the home menu. */
    private void open(String settings, Object... keyValues) {
        // The settings hold five '|' fields: report type (field 0), a period choice (field 1),
        // task index (field 2), from day and to day (fields 3 and 4); with field 1 set to 6 the
        // stored days bound the report as given, and the comment gives the second marked day the
        // text 'ok'.
        store("TASK_0", MARKS, "COMMENT_0", "[20240102 ok]", "REPORT_SETTINGS", settings);
        main = AppDriver.open(keyValues);
        menu(main, "Reports");
    }

    private String html() {
        // Reads what was last passed to loadDataWithBaseURL, so it always reflects the latest
        // rebuild after a choice.
        return shadowOf(main.reportWebView).getLastLoadDataWithBaseURL().data;
    }

    /** The report as text: tags dropped, &nbsp; as a space. */
    private String text() {
        // Dropping every tag also drops cell boundaries, which is why expected strings below run
        // words and numbers together, e.g. 'MONTHYPNX'.
        return html().replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
    }

    private String setting(int field) {
        // The -1 limit keeps trailing empty fields: '0|0|0||' splits into five parts, so fields 3
        // and 4 read as empty strings instead of vanishing and causing an index error.
        return pref("REPORT_SETTINGS").split("\\|", -1)[field];
    }

    /** Opens the popup of the given choice view and clicks item 1000 + index. */
    private PopupMenu choose(int viewId, int index) {
        main.findViewById(viewId).performClick();
        // Popup items carry ids 1000 plus their position, so index 6 clicks item 1006.
        return pick(1000 + index);
    }

    private static boolean bold(CharSequence title) {
        // A plain String title has no spans and counts as not bold.
        if (!(title instanceof Spanned)) return false;
        for (StyleSpan s : ((Spanned) title).getSpans(0, title.length(), StyleSpan.class))
            if (s.getStyle() == Typeface.BOLD) return true;
        return false;
    }

    /** Sends the report; the loader's page loads (Robolectric fires no page callbacks by itself). */
    private void sendAndLoad() {
        main.imgSendReportClicked(null);
        // Lets the posted work run so the loader's WebView exists before it is read.
        idle();
        WebView view = (WebView) WebViewLoader.instance.webView;
        // Calling the client's callback by hand hands the loaded page on to the PDF or HTML send
        // step.
        shadowOf(view).getWebViewClient().onPageFinished(view, "");
    }

    /** The chooser the send started: its wrapped ACTION_SEND intent. */
    private Intent sent() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Report via", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // Job 13
    @Test
    public void reportsOpenFromTheMenuAndFollowTheChoices() {
        // Type 0 over a 31-day range: the totals line and the single month row both show the 27
        // unmarked days as X.
        open("0|6|0|20240101|20240131");
        assertTrue(html(), html().contains("PERIOD: </b>JAN 1, 2024 - JAN 31, 2024"));
        assertTrue(text().contains("Totals: Y=2  P=1  N=1  X=27"));
        assertTrue(text().contains("Jan 2024 (Y=2 P=1 N=1 X=27)"));
        assertEquals(View.VISIBLE, main.findViewById(2131230852).getVisibility());

        PopupMenu types = choose(2131231251, 6);
        // Bold marks the type that was current when the popup opened (item 1000, type 0), not the
        // item just clicked.
        assertTrue(bold(types.getMenu().findItem(1000).getTitle()));
        assertFalse(bold(types.getMenu().findItem(1006).getTitle()));
        assertEquals("6", setting(0));
        assertTrue(html().contains("WEEKLY REPORT"));

        dateDialog(main, 2131231252, AlertDialog.BUTTON_POSITIVE);
        assertEquals("20240305", setting(3));
        assertEquals("FROM: MAR 5, 2024", main.fromDateView.getText().toString());
        // The neutral button clears the from day: field 3 becomes empty and the label reads ANY.
        dateDialog(main, 2131231252, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("", setting(3));
        assertEquals("FROM: ANY", main.fromDateView.getText().toString());
    }

    // Job 14
    @Test
    public void printSendsTheLightReportToThePrintManager() {
        open("0|6|0|20240101|20240131", "IS_DARK", true);
        assertTrue(html().contains("background-color:#222222"));
        // buildReportPage(true) yields the light page used for output, with the same counts as the
        // dark one on screen.
        String page = main.buildReportPage(true);
        assertTrue(page.contains("background-color:#FFFFFF") && page.contains("Y=2"));
        main.imgPrintReportClicked(null);
        // Printing uses the light page without switching the app's dark-theme flag.
        assertTrue(AppState.darkTheme);
        ShadowLog.clear();
        new PrintingWebViewClient(main, main.reportTitle.replace(':', '_')).onPageFinished(main.reportWebView, "");
        // Robolectric lacks the android.software.print feature, so printing a real WebView ends in
        // a log line naming it and shows no snackbar, unlike the null view in failuresTellTheUser.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("android.software.print")));
        assertEquals("", snackbar(main));
    }

    // Job 15
    @Test
    public void sendSharesThePdfOrElseTheHtmlByMail() throws Exception {
        addMailApp();
        open("0|6|0|20240101|20240131", "IS_DARK", true);
        main.imgSendReportClicked(null);
        idle();
        // The send rebuilds the light report, and with it the title (its time).
        String title = main.reportTitle.replace(':', '_');
        WebView view = (WebView) WebViewLoader.instance.webView;
        PrintOwner owner = (PrintOwner) shadowOf(view).getWebViewClient();
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("background-color:#FFFFFF"));
        // Calling onWriteFinished as if the PDF had been written starts the chooser carrying that
        // PDF.
        new PrintWriteCallback(owner).onWriteFinished(null);
        Intent send = sent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.reportTitle, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream is <title>.pdf under the FileProvider's files root, with the title
        // URI-encoded.
        assertEquals("content://com.meldatia.app.tictactoecalendar.fileprovider/files/" + Uri.encode(title) + ".pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // No PDF can be made here (no print adapter): the page load ends in the HTML file.
        sendAndLoad();
        // Taken again because each rebuild of the report makes a new title.
        title = main.reportTitle.replace(':', '_');
        Uri uri = sent().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("/files/REPORTS/" + Uri.encode(title) + ".html"));
        String file = new String(java.nio.file.Files.readAllBytes(new java.io.File(main.reportsDir, title + ".html").toPath()));
        // The saved file is the light monthly report, since type 0 is stored.
        assertTrue(file.contains("MONTHLY REPORT") && file.contains("background-color:#FFFFFF"));
        assertFalse(WebViewLoader.instance.started);
    }

    @Test
    public void failuresTellTheUser() throws Exception {
        open("0|6|0|20240101|20240131");
        new PrintingWebViewClient(main, "T").onPageFinished(null, "");
        assertEquals("Unable to invoke Printer!", snackbar(main));
        sendAndLoad();
        assertTrue(snackbar(main), snackbar(main).endsWith("No Mail apps found."));
        addMailApp();
        // The files must go first because File.delete fails on a non-empty folder; without the
        // folder the HTML cannot be written.
        for (java.io.File f : main.reportsDir.listFiles()) f.delete();
        assertTrue(main.reportsDir.delete());
        sendAndLoad();
        assertTrue(snackbar(main), snackbar(main).endsWith("Unable to generate report!"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void everyTypeCountsTheMarksOfThePeriod() {
        // Type 1 draws a month grid: one blank cell, Y Y P N, 27 dashes for unmarked days and
        // three trailing blanks, 1+31+3 = 35 cells or five rows of seven.
        open("1|6|0|20240101|20240131");
        assertTrue(text(), text().contains("Jan 2024SuMoTuWeThFrSa YYPN" + "-".repeat(27) + "   "));
        choose(2131231251, 2);
        assertEquals(View.GONE, main.taskView.getVisibility());
        // Type 2 covers only the span from the first to the last mark: four days, so X=0.
        assertTrue(text(), text().contains("Default ActivityJan 1-4, 2024Total days: 4Y=2 P=1 N=1 X=0"));
        choose(2131231251, 3);
        // Type 3 lists commented days; only the second mark has a comment.
        assertTrue(text(), text().contains("2024[Y] JAN 02:ok"));
        choose(2131231251, 4);
        assertTrue(text(), text().contains(" MONTHYPNX Jan 202421127"));
        choose(2131231251, 5);
        // Type 5 is CSV: a month block with the same counts, then one row per marked day with
        // status and comment; unmarked days get no row.
        assertTrue(text(), text().contains("\"MONTH\",\"Y\",\"P\",\"N\",\"X\"\"Jan 2024\",\"2\",\"1\",\"1\",\"27\""));
        assertTrue(text(), text().contains("\"DAY\",\"STATUS\",\"COMMENT\"\n\"20240101\",\"Y\",\"\"\n\"20240102\",\"Y\",\"ok\"\n"
                + "\"20240103\",\"P\",\"\"\n\"20240104\",\"N\",\"\"\n"));
    }

    @Test
    public void weekRowsFollowTheWeekStart() {
        open("6|6|0|20240101|20240131");
        // Only the week holding the marks appears; its counts 2+1+1+3 add up to seven days, and
        // the totals repeat them.
        assertTrue(text(), text().contains("Totals: Y=2  P=1  N=1  X=3"));
        assertTrue(text(), text().contains("31 Dec 2023YYPNXXX2113"));
        // Marks on the first and seventh day fall into two Sunday-start weeks, each counted as 1 Y
        // and 6 X.
        store("TASK_0", "[20240101][20240107]");
        // Closing and reopening Reports rebuilds the page from the changed prefs.
        main.closeReport(null);
        menu(main, "Reports");
        assertTrue(text(), text().contains("07 Jan 2024YXXXXXX1006") && text().contains("31 Dec 2023YXXXXXX1006"));
        store("MONDAY_WEEK", true);
        main.closeReport(null);
        menu(main, "Reports");
        assertTrue(text(), text().contains("01 Jan 2024YYXXXXX2005"));
        // Splitting on '<tr>' with limit -1 gives one more part than there are rows: exactly one
        // row, since a Monday start puts both marks in one week.
        assertEquals(1, html().split("<tr>", -1).length - 1);
    }

    @Test
    public void periodsAndTasksChooseWhatIsCounted() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        // yyyyMM plus the month's last day, which is at least 28, so no zero padding is needed.
        String last = today.substring(0, 4 + 2) + c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        String lastMonth = day.format(c.getTime());
        c.add(Calendar.MONTH, -2);
        String threeBack = day.format(c.getTime());
        // Two more years back gives a mark outside every dated period checked here.
        c.add(Calendar.YEAR, -2);
        open("0|0|0||", "TASKS", "0=Default Activity|1=Run", "SELECTED_TASK", 1,
                "TASK_1", "[" + today + "](" + lastMonth + "){" + threeBack + "}{" + day.format(c.getTime()) + "}");
        // Opened from the menu, the report starts on task 0 even though SELECTED_TASK is 1.
        assertEquals("0", setting(2));
        choose(2131231249, 1);
        assertEquals("1", setting(2));
        assertTrue(text(), text().contains("TASK: Run"));
        // Period choice 0 bounds the current month, so only today's Y counts.
        assertEquals(today.substring(0, 6) + "01", setting(3));
        assertEquals(last, setting(4));
        assertTrue(text(), text().contains("Totals: Y=1  P=0  N=0"));
        choose(2131231248, 1);
        assertEquals(lastMonth, setting(3));
        assertTrue(text(), text().contains("Totals: Y=0  P=1  N=0"));
        choose(2131231248, 2);
        // Choice 2 runs from three months back to this month's end: one mark of each kind, not the
        // oldest.
        assertEquals(threeBack + "|" + last, setting(3) + "|" + setting(4));
        assertTrue(text(), text().contains("Totals: Y=1  P=1  N=1"));
        choose(2131231248, 5);
        // Choice 5 empties both bounds, so all four marks count and N=2.
        assertEquals("|", setting(3) + "|" + setting(4));
        assertTrue(text(), text().contains("Totals: Y=1  P=1  N=2"));

        // From the calendar the selected task is shown, and close goes back to the calendar.
        choose(2131231249, 0);
        main.closeReport(null);
        menu(main, "Calendar");
        // Item 1001 of the calendar's more menu opens Reports on the selected task, not task 0.
        main.imgMoreClicked(null);
        pick(1001);
        assertEquals("1", setting(2));
        assertTrue(text(), text().contains("TASK: Run"));
        main.closeReport(null);
        assertEquals("CALENDAR", main.currentScreen);
    }
}
