/*
 * Builds one of seven HTML reports from task day logs kept in shared preferences, shows it in a
 * WebView, and can print it or share it as a PDF or HTML file. onCreate fills the shared task list
 * in AppState and sets the theme, then initViews restores the saved choices, buildReport writes
 * the report body and buildHtml wraps it in a full page. The from and to date views hold their
 * bound as a yyyyMMdd string (or "" for no bound) in their tags, and buildReport, setPeriod and
 * saveSettings all read or write those tags. Report type, period and task are changed through
 * popup menus whose MenuItemListener is given code 0, 1 or 2, and the choices persist as one
 * pipe-separated REPORT_SETTINGS string.
 */
package com.meldatia.app.tictactoecalendar;

import listeners.PrefsListener;


import app.ads.MonthSummary;
import app.ads.BaseActivity;
import app.ads.ConsumeTouchListener;
import common.MenuItemListener;
import app.ads.PrintingWebViewClient;
import app.ads.ReportGenerator;
import app.ads.EncodedPair;
import core.TaskSummary;
import app.ads.WeekSummary;
import core.MonthDays;
import app.ads.DayInfo;
import app.ads.DayRecord;
import app.ads.AppState;
import common.DateSetListener;
import common.DateClearListener;
import app.ads.TaskComparator;

import app.printing.ReportShareCallback;
import app.printing.WebViewLoader;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.MonthDisplayHelper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity{
    public static final int LAYOUT_VARIANT;
    /**
     * Month keys are "yyyyMM"; a full date tag is such a key plus a two-digit day, for example
     * "202403" + "01".
     */
    public final SimpleDateFormat monthFormat= new SimpleDateFormat("yyyyMM");
    /**
     * Indexed by month minus one in formatDate.
     */
    public final String[] MONTH_NAMES= new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * The position in this array is the reportType value that picks a branch in buildReport, and
     * the same text is used as the popup item and as the report heading.
     */
    public final String[] REPORT_TYPES= new String[]{"Monthly Report", "Task Calendar", "All Task Summary", "Comments Summary", "Task Totals Table", "CSV Export", "Weekly Report"};
    /**
     * Positions 0 to 5 are mapped to a month count for setPeriod in loadSettings; position 6 is
     * the custom range that shows the date pickers.
     */
    public final String[] PERIOD_NAMES= new String[]{"This Month", "Last Month", "Last 3 Months", "Last 6 Months", "Last 1 Year", "All Time", "Custom"};
    /**
     * Guards the one-time view lookups in initViews, so later calls only reload settings and
     * rebuild the report.
     */
    public boolean initialized= false;
    public WebView webView;
    public View rootView;
    public TextView typeView, periodView, tasksView, fromView, toView;
    public File reportDir;
    /**
     * taskIndex is a position in AppState.items, not a task id; saveSettings turns it back into
     * the id.
     */
    public int reportType, periodIndex, taskIndex;
    /**
     * Body fragment from the last buildReport, without the page wrapper that buildHtml adds.
     */
    public StringBuilder reportHtml;
    /**
     * Set by every buildReport; used as the page title, the mail subject and the base of exported
     * file names.
     */
    public String reportTitle= "";
    public final ReportActivity activity= this;

    static {
        LAYOUT_VARIANT= 0;
    }

    /**
     * Reads the task's stored text from TASK_<id>, pulls out the dates under each of the three
     * bracket markers and makes one DayRecord per date, with the flag position set by the marker
     * ("[" first, "(" second, "{" third). Bounds are inclusive and compared as eight-digit
     * strings, with 0 meaning open. For example, fromDate 20240301 and toDate 0 give the range
     * "20240301" to "99999999", so "20240315" is kept. The result is grouped by marker, not sorted
     * by date.
     */
    public static ArrayList loadTaskEntries(int taskId, int fromDate, int toDate){
        String data= BaseActivity.prefs.getString("TASK_"+ taskId, "");
        ArrayList<String>[] list= new ArrayList[]{BaseActivity.extractDates(data, "["),
                BaseActivity.extractDates(data, "("),
                BaseActivity.extractDates(data, "{")};
        ArrayList arrayList= new ArrayList();
        String date1= fromDate== 0 ? "00000000":"" + fromDate;
        String date2= toDate== 0 ? "99999999":"" + toDate;
        for (int i= 0; i< list[0].size(); i++) if (list[0].get(i).compareTo(date1)>= 0 && list[0].get(i).compareTo(date2)<= 0) arrayList.add(new DayRecord(Integer.parseInt(list[0].get(i)), 1, 0, 0));
        for (int i= 0; i< list[1].size(); i++) if (list[1].get(i).compareTo(date1)>= 0 && list[1].get(i).compareTo(date2)<= 0) arrayList.add(new DayRecord(Integer.parseInt(list[1].get(i)), 0, 1, 0));
        for (int i= 0; i< list[2].size(); i++) if (list[2].get(i).compareTo(date1)>= 0 && list[2].get(i).compareTo(date2)<= 0) arrayList.add(new DayRecord(Integer.parseInt(list[2].get(i)), 0, 0, 1));
        return arrayList;
    }

    /**
     * Fills the shared task list as MainActivity.loadTasks does, when MainActivity has not run in
     * this process.
     */
    public static void loadTasks(){
        // An already filled list means MainActivity loaded it, and reloading would add every task
        // a second time.
        if (!AppState.items.isEmpty()) return;
        AppState.darkTheme= BaseActivity.prefs.getBoolean("IS_DARK", false);
        AppState.altPalette= BaseActivity.prefs.getBoolean("IS_COLOR_BLIND", false);
        AppState.selectedIndex= BaseActivity.prefs.getInt("SELECTED_TASK", 0);
        String tasks= BaseActivity.prefs.getString("TASKS", "");
        String hidden= BaseActivity.prefs.getString("HIDDEN_TASKS", "");
        // An empty TASKS value falls back to one default entry. Entries are split on "|", escaped
        // because split takes a regex. A task is skipped when its id appears as "[id]" in
        // HIDDEN_TASKS.
        for (String entry : (tasks.equals("") ? "0=Default Activity":tasks).split("\\|")) {
            EncodedPair task= new EncodedPair(entry);
            if (!hidden.contains("["+ task.id+ "]")) AppState.items.add(task);
        }
        String sortType= BaseActivity.prefs.getString("SORT_TYPE", "CUSTOM");
        // Only ALPHA and TIME trigger a sort; CUSTOM and any other value keep the stored order.
        if (sortType.equals("ALPHA") || sortType.equals("TIME")) Collections.sort(AppState.items, new TaskComparator(1, sortType.equals("ALPHA")));
    }

    public static String wrapHeading(String string){
        return "<u><b>"+ string.toUpperCase()+ "</b></u><br><br>";
    }

    /**
     * Parses a "yyyyMM" key and returns the calendar's real month length, for example "202402"
     * gives 29. The result is always at least 28, so appending it gives a valid two-digit day.
     */
    public final int daysInMonth(String string){
        Calendar calendar= Calendar.getInstance();
        Date date= null;
        try {
            date= monthFormat.parse(string);
        } catch (Exception ignored) {}
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "" means an open bound and shows as "ANY". Otherwise an eight-character yyyyMMdd is
     * expected: "20240305" becomes "Mar 5, 2024", because parseInt drops the leading zero of the
     * day.
     */
    public final String formatDate(String dayMonth){
        if (dayMonth.equals("")) return "ANY";
        int month= Integer.parseInt(dayMonth.substring(4, 6));
        int date= Integer.parseInt(dayMonth.substring(6));
        String year= dayMonth.substring(0, 4);
        return MONTH_NAMES[month-1]+ " "+ date+ ", "+ year;
    }

    /**
     * Reads the selected task and the two date tags, writes the common header and period line,
     * then appends the section for reportType. It returns only the body fragment and also
     * refreshes reportTitle as a side effect. Types 1 and 3 return early when there is nothing to
     * show.
     */
    public final StringBuilder buildReport(){
        StringBuilder report= new StringBuilder();
        int taskId= AppState.items.get(taskIndex).id;
        String tasksName= AppState.items.get(taskIndex).getName();
        String string= fromView.getTag().toString();
        // An empty tag becomes 0, which loadTaskEntries and the comments filter treat as an open
        // bound.
        int dateFrom= string.equals("") ? 0:Integer.parseInt(string);
        string= toView.getTag().toString();
        int dateTo= string.equals("") ? 0:Integer.parseInt(string);
        // Only a from-date gives "After …", only a to-date gives "Before …", neither gives no
        // period line, equal dates give one date, and otherwise a range is shown.
        if (dateFrom!= 0 && dateTo== 0) {
            string= "After "+ formatDate(""+ dateFrom);
        } else if (dateFrom== 0 && dateTo!= 0) {
            string= "Before "+ formatDate(""+ dateTo);
        } else if (dateFrom== 0 && dateTo== 0) {
            string= "";
        } else {
            string= dateFrom==dateTo ? formatDate(""+ dateFrom):formatDate(""+ dateFrom)+ " - "+ formatDate(""+ dateTo);
        }
        String reportName= getResources().getString(R.string.app_name)+ " Tasks Report";
        // Uses the locale's date-time format, so the title carries the time and differs on every
        // build.
        String date= DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        reportTitle= reportName+ " "+ date;
        report.append("<b>"+ reportName+ "</b><br>");
        report.append("Generated on "+ date+ "<br><br>");
        if (!string.equals("")) report.append("<b>PERIOD: </b>"+ string+ "<br><br>");
        if (reportType== 0) {
            String monthlyReportHtml= "No data to report<br>";
            ArrayList entryList= loadTaskEntries(taskId, dateFrom, dateTo);
            ReportGenerator eSummary= new ReportGenerator(this, entryList);
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            ArrayList monthList= eSummary.monthlySummaries();
            if (monthList.isEmpty()) {
                report.append("No data to report<br>");
            } else {
                // Totals add up the per-month counts, with blankCount supplying the unlogged days
                // of each month.
                int ySum= 0, pSum= 0, nSum= 0, xSum= 0;
                for (MonthSummary month : (ArrayList<MonthSummary>) monthList) {
                    ySum+= month.yesCount;
                    pSum+= month.partCount;
                    nSum+= month.noCount;
                    xSum+= month.blankCount();
                }
                report.append("<b>Totals: "+ ReportGenerator.formatCounts(true, ySum, pSum, nSum, xSum) + "</b><br>");
                if (!monthList.isEmpty()) {
                    StringBuilder table= new StringBuilder();
                    String borderColor= AppState.foregroundColor();
                    table.append("<table style='border:1px solid "+ borderColor+ ";border-collapse:collapse;'>");
                    for (int i = 0; i < monthList.size(); i++) {
                        MonthSummary month= (MonthSummary) monthList.get(i);
                        int y= month.yesCount;
                        int p= month.partCount;
                        int n= month.noCount;
                        int x= month.blankCount();
                        string= "";
                        int date1= month.month;
                        if (date1>0) {
                            // A month key such as 202403 gives 202403 % 100 - 1 = 2 for the name
                            // index, and its first four characters, "2024", give the year.
                            int monthIndex= date1 % 100- 1;
                            String monthName= month.monthNames[monthIndex];
                            String year= (""+ date1).substring(0, 4);
                            string= monthName+ " "+ year+ " ("+ ReportGenerator.formatCounts(false, month.yesCount, month.partCount, month.noCount, month.blankCount())+ ")";
                        }
                        table.append("<tr style='border-bottom:1px solid "+ borderColor+ ";'>");
                        table.append("<td><div style='padding-top:4vw; padding-bottom:2vw;'><b>"+ string+ "</b></div>");
                        // Each count is paired with a state index (2 to 5) and a letter; the
                        // weekly legend uses the same index and letter pairs.
                        table.append(ReportGenerator.barSpan(y, 2, 'Y'));
                        table.append(ReportGenerator.barSpan(p, 3, 'P'));
                        table.append(ReportGenerator.barSpan(n, 4, 'N'));
                        table.append(ReportGenerator.barSpan(x, 5, 'X'));
                        table.append("</td></tr>");
                    }
                    table.append("</table>");
                    monthlyReportHtml= table.toString();
                }
                report.append(monthlyReportHtml);
            }
        } else if (reportType== 1) {
            ArrayList listEntry= loadTaskEntries(taskId, dateFrom, dateTo);
            ReportGenerator eSummary= new ReportGenerator(this, listEntry);
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            HashMap<Integer, MonthDays> monthMap= new HashMap<>();
            ArrayList<Integer> monthIds= new ArrayList<>();
            // Groups entries by month key (date / 100) and builds comma-separated day lists per
            // status. For example, 20240305 goes to key 202403 as day "5"; the day is not
            // zero-padded because it comes from int arithmetic.
            for (int i= 0; i< eSummary.entries.size(); i++) {
                DayRecord entry= (DayRecord) eSummary.entries.get(i);
                Integer monthId = entry.date / 100;
                String day = ""+ entry.date % 100;
                if (monthId> 0) {
                    if (monthMap.containsKey(monthId)) {
                        MonthDays month = monthMap.get(monthId);
                        // An entry with neither the yes nor the part flag is filed under no.
                        if (entry.yes == 1) {
                            string = month.yesDays.equals("") ? "" : ",";
                            month.yesDays = month.yesDays + string + day;
                        } else if (entry.part == 1) {
                            string = month.partDays.equals("") ? "" : ",";
                            month.partDays = month.partDays + string + day;
                        } else {
                            string = month.noDays.equals("") ? "" : ",";
                            month.noDays = month.noDays + string + day;
                        }
                        monthMap.put(monthId, month);
                    } else {
                        // The first entry for a month creates its MonthDays with the day in the
                        // matching slot, and records the key for ordering.
                        monthMap.put(monthId, entry.yes == 1 ? new MonthDays(monthId, day, "", "") :  entry.part == 1 ? new MonthDays(monthId, "", day, "") : new MonthDays(monthId, "", "", day));
                        monthIds.add(monthId);
                    }
                }
            }
            // The keys are sorted ascending and then read backwards, so the newest month is
            // printed first.
            Collections.sort(monthIds);
            ArrayList<MonthDays> monthList= new ArrayList<>();
            for (int i= monthIds.size()- 1; i>= 0; i--){
                Integer value= monthIds.get(i);
                monthList.add(monthMap.get(value));
            }
            if (monthList.isEmpty()) {
                report.append("No data to report<br>");
                return report;
            }
            // The same MONDAY_WEEK value sets both the header order and MonthDisplayHelper's first
            // weekday, so the columns line up with the days.
            final boolean MON_START= BaseActivity.prefs.getBoolean("MONDAY_WEEK", false);
            StringBuilder calendar= new StringBuilder();
            calendar.append("<font face='monospace'>");
            for (int m= 0; m< monthList.size(); m++) {
                MonthDays month= monthList.get(m);
                int year= month.month / 100;
                int monthIndex= month.month % 100- 1;

                String borderColor= AppState.foregroundColor();
                String title= month.month<= 0 ? "":month.monthNames[month.month % 100- 1]+ " "+ (""+ month.month).substring(0, 4);
                calendar.append("<b>"+ title + "</b><br>");
                calendar.append("<table style='border:1px solid "+ borderColor+ ";border-collapse:collapse;'>");

                calendar.append("<tr style='border-bottom:1px solid "+ borderColor+ ";'>");
                for (String day : (MON_START ? "Mo,Tu,We,Th,Fr,Sa,Su":"Su,Mo,Tu,We,Th,Fr,Sa").split(","))
                    calendar.append(ReportGenerator.cell(2, 1, day));
                calendar.append("</tr>");

                // Splitting an empty list gives [""], which never equals a day number, so months
                // without a status match nothing. Lookups compare ""+d, which matches the unpadded
                // day strings built above.
                List<String> dayList= Arrays.asList(month.yesDays.split(","));
                ArrayList<String> yellow= new ArrayList<>(dayList);
                dayList= Arrays.asList(month.partDays.split(","));
                ArrayList<String> purple= new ArrayList<>(dayList);
                dayList= Arrays.asList(month.noDays.split(","));
                ArrayList<String> red= new ArrayList<>(dayList);

                // MonthDisplayHelper takes a zero-based month, for example 202403 % 100 - 1 = 2
                // for March.
                MonthDisplayHelper mdh= new MonthDisplayHelper(year, monthIndex, MON_START ? Calendar.MONDAY : Calendar.SUNDAY);
                int days= mdh.getNumberOfDaysInMonth();
                // Days in the month with no record get the none cell, with its 'X' replaced by
                // '-'.
                string= eSummary.noneCell.replace('X', '-');
                int d= 0;
                // At most six week rows are drawn. d keeps the last in-month day seen, and the
                // loop stops after the row holding the last day, so a month that ends in row five
                // gets no empty sixth row.
                for (int w= 0; w< 6; w++) {
                    calendar.append("<tr>");
                    for (int i = 0; i < 7; i++) {
                        if (mdh.isWithinCurrentMonth(w, i)) {
                            d = mdh.getDayAt(w, i);
                            // If a day is in more than one list, yes wins over part and part over
                            // no.
                            if (yellow.contains(""+ d))
                                calendar.append(eSummary.yesCell);
                            else if (purple.contains(""+ d))
                                calendar.append(eSummary.partCell);
                            else if (red.contains(""+ d))
                                calendar.append(eSummary.noCell);
                            else
                                calendar.append(string);
                        } else {
                            // Grid positions outside the month get the blank cell.
                            calendar.append(eSummary.blankCell);
                        }
                    }
                    calendar.append("</tr>");
                    if (d>=days) break;
                }
                calendar.append("</table>&nbsp;<br>");
            }
            report.append(calendar.toString());
        } else if (reportType== 2) {
            // Ignores the selected task and makes one TaskSummary per visible task over the chosen
            // period.
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            ArrayList allTaskList= new ArrayList();
            for (EncodedPair task : AppState.items) {
                ArrayList tasksList= loadTaskEntries(task.id, dateFrom, dateTo);
                if (tasksList.isEmpty()) {
                    // A task with no entries gets an empty period, which later prints as "No
                    // activity logged".
                    allTaskList.add(new TaskSummary(task.getName(), 0, 0, 0, 0, ""));
                } else {
                    ReportGenerator eSummary2= new ReportGenerator(this, tasksList);
                    ArrayList entries= eSummary2.entries;
                    TaskSummary summary= null;
                    if (!entries.isEmpty()) {
                        // The sentinel values let the first entry set both the earliest and the
                        // latest date.
                        int first= 99999999, last= 0, ySum= 0, pSum= 0, nSum= 0;
                        for (int i= 0; i< entries.size(); i++) {
                            DayRecord entry= (DayRecord) entries.get(i);
                            if (entry.date< first) first= entry.date;
                            if (entry.date> last) last= entry.date;
                            ySum+= entry.yes;
                            pSum+= entry.part;
                            nSum+= entry.no;
                        }
                        // total days and the "first - last" period; an unparsable date leaves the period blank
                        int days= 0;
                        String period;
                        try {
                            // Day count comes from the first and last logged dates. The period
                            // text has three forms: same month "Mar 1-15, 2024", same year "Jan 3
                            // - Mar 15, 2024", otherwise both dates with their years. A parse
                            // failure leaves days at 0 and the period blank.
                            days= BaseActivity.daysBetween(eSummary2.dayFormat.parse(""+ first), eSummary2.dayFormat.parse(""+ last));
                            int year1= first/ 10000, year2= last/ 10000;
                            // Month index from yyyyMMdd, for example 20240315 % 10000 / 100 - 1 =
                            // 315 / 100 - 1 = 2.
                            int month1= first% 10000/ 100- 1, month2= last% 10000/ 100- 1;
                            int day1= first% 100, day2= last% 100;
                            String[] monthNames= eSummary2.monthNames;
                            if (year1== year2 && month1== month2) {
                                period= monthNames[month1]+ " "+ day1+ "-"+ day2+ ", "+ year1;
                            } else if (year1== year2) {
                                period= monthNames[month1]+ " "+ day1+ " - "+ monthNames[month2]+ " "+ day2+ ", "+ year1;
                            } else {
                                period= monthNames[month1]+ " "+ day1+ ", "+ year1+ " - "+ monthNames[month2]+ " "+ day2+ ", "+ year2;
                            }
                        } catch (Exception ignored) {
                            period= "";
                        }
                        summary= new TaskSummary(task.getName(), ySum, pSum, nSum, days, period);
                    }
                    allTaskList.add(summary);
                }
            }
            String sumReportHtml= "No data to report<br>";
            if(!allTaskList.isEmpty()) {
                StringBuilder table= new StringBuilder();
                table.append("<font face='monospace'>");
                for (int i = 0; i < allTaskList.size(); i++){
                    TaskSummary task= (TaskSummary) allTaskList.get(i);
                    // An empty period, from either no entries or a parse failure, prints the task
                    // as inactive.
                    if (task.period.equals("")) {
                        table.append(task.name + "<br>No activity logged<br><br>");
                    } else {
                        // Blank days are the total days minus the three status counts.
                        table.append("<b>"+ task.name+ "</b><br>"+ task.period+ "<br>Total days: "+ task.totalDays+ "<br>"+ReportGenerator.formatCounts(false, task.yesCount, task.partCount, task.noCount, task.totalDays-task.yesCount-task.noCount-task.partCount)+"<br><br>");
                    }
                }
                table.append("</font>");
                sumReportHtml= table.toString();
            }
            report.append(sumReportHtml);
        } else if (reportType== 3) {
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            EncodedPair myTask= null;
            for (EncodedPair task : AppState.items)
                if (task.id== taskId) {
                    myTask = task;
                    break;
                }
            String taskName= myTask.getName();
            // Comments live under COMMENT_<id>. Their dates are taken from "[" markers and sorted
            // as yyyyMMdd strings, so the output is in date order.
            String commentsText= BaseActivity.prefs.getString("COMMENT_"+ taskId, "");
            String dataText= BaseActivity.prefs.getString("TASK_"+ taskId, "");
            ArrayList commentList= BaseActivity.extractDates(commentsText, "[");
            Collections.sort(commentList);
            String date1= dateFrom== 0 ? "00000000":"" + dateFrom;
            String date2= dateTo== 0 ? "99999999":"" + dateTo;
            ArrayList commentData= new ArrayList();
            for (int i= 0; i< commentList.size(); i++) {
                String commentDate= (String) commentList.get(i);
                if (commentDate.compareTo(date1) >= 0 && commentDate.compareTo(date2) <= 0) {
                    // Status index: a "[" date in the task data gives 0, else "{" gives 1, else
                    // "(" gives 3, and a comment on a day with no status gives 2. It later selects
                    // the label from statusLabels.
                    int viewId= !dataText.contains("["+ commentDate) ? dataText.contains("{" + commentDate) ? 1 : (dataText.contains("(" + commentDate) ? 3 :2) : 0;
                    // The text starts 10 characters past the "[" (the bracket, eight date digits
                    // and one more character) and runs to the next "]".
                    String comment= commentsText.indexOf("["+ commentDate)== -1 ? "":commentsText.substring(commentsText.indexOf("["+ commentDate)+ 10, commentsText.indexOf(']', commentsText.indexOf("["+ commentDate)));
                    commentData.add(new DayInfo(viewId, taskName, commentDate, comment));
                }
            }
            if (commentData.isEmpty()) {
                report.append("No data to report<br>");
                return report;
            }
            String comReportHtml= "No data to report<br>";
            if (!commentData.isEmpty()) {
                StringBuilder comments= new StringBuilder();
                String taskName2= "";
                String lastYear= "";
                for (int i = 0; i < commentData.size(); i++) {
                    DayInfo comment = (DayInfo) commentData.get(i);
                    // The task header is written once, since every entry carries the same task
                    // name; a year header is written each time the year changes.
                    if (!comment.taskName.equals(taskName2)) {
                        string = taskName2.equals("") ? "": "<br>";
                        taskName2= comment.taskName;
                        comments.append(string + "<b>"+ taskName2+ "</b><br><br>");
                    }
                    String year= comment.date.substring(0, 4);
                    if (!year.equals(lastYear)) {
                        lastYear= year;
                        comments.append("<b>"+ year+ "</b><br><br>");
                    }
                    year= comment.date.substring(0, 4);
                    int monthIndex= Integer.parseInt(comment.date.substring(4, 6))- 1;
                    String monthName= comment.monthNames[monthIndex];
                    String day= comment.date.substring(6);
                    comments.append(comment.statusLabels[comment.color]+ " "+ monthName+ " "+ day+ ":<br>"+ comment.subtitle+ "<br><br>");
                    comments.append("<br>");
                }
                comReportHtml = comments.toString();
            }
            report.append(comReportHtml);
        } else if (reportType== 4) {
            // Table with a MONTH column and the four state header cells; each month row shows its
            // counts in yes, part, no, blank order to match the header.
            ArrayList listEntry= loadTaskEntries(taskId, dateFrom, dateTo);
            ReportGenerator eSummary= new ReportGenerator(this, listEntry);
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            ArrayList monthList= eSummary.monthlySummaries();
            if (monthList.isEmpty()) {
                report.append("No data to report<br>");
            } else {
                int value;
                String tableHtml= "No data to report<br>";
                if (!monthList.isEmpty()) {
                    StringBuilder table = new StringBuilder();
                    String borderColor= AppState.foregroundColor();
                    table.append("<table style='border:1px solid "+ borderColor+ ";border-collapse:collapse;'>");
                    table.append("<tr style='border-bottom:1px solid "+ borderColor+ ";'>");
                    table.append(ReportGenerator.cell(1, 1, "&nbsp;MONTH") + eSummary.yesCell + eSummary.partCell + eSummary.noCell + eSummary.noneCell + "</tr>");
                    for (int i= 0; i< monthList.size(); i++) {
                        MonthSummary month= (MonthSummary) monthList.get(i);
                        final int[] values= new int[]{month.yesCount, month.partCount, month.noCount, month.blankCount()};
                        try {
                            value = month.month;
                            // The month key is re-formatted through the summary's two formats; if
                            // that throws, the whole row is left out.
                            date = "&nbsp;" + eSummary.monthLabelFormat.format(eSummary.monthKeyFormat.parse("" + value));
                            table.append("<tr>"+ ReportGenerator.cell(1, 1, date));
                            StringBuilder cells= new StringBuilder();
                            for (int j= 0; j< 4; j++) cells.append(ReportGenerator.cell(2, 1, ""+ values[j]));
                            table.append(cells.toString()+ "</tr>");
                        } catch (Exception ignored) {}
                    }
                    table.append("</table>");
                    tableHtml= table.toString();
                }
                report.append(tableHtml);
            }
        } else if (reportType== 5) {
            // The CSV text from toCsv is appended inside the HTML body, after the task and heading
            // lines.
            ArrayList listEntry= loadTaskEntries(taskId, dateFrom, dateTo);
            ReportGenerator eSummary= new ReportGenerator(this, listEntry);
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            ArrayList monthList= eSummary.monthlySummaries();
            if (monthList.isEmpty()) {
                report.append("No data to report<br>");
            } else {
                report.append(eSummary.toCsv(monthList));
            }
        } else if (reportType== 6) {
            ArrayList listEntry= loadTaskEntries(taskId, dateFrom, dateTo);
            ReportGenerator eSummary= new ReportGenerator(this, listEntry);
            report.append(wrapHeading(REPORT_TYPES[reportType]));
            report.append("<b>TASK: </b>"+ tasksName+ "<br><br>");
            // The week start preference is passed so weeks begin on Monday or Sunday as in the
            // calendar view.
            ArrayList weekList= eSummary.weeklySummaries(BaseActivity.prefs.getBoolean("MONDAY_WEEK", false));
            if (weekList.isEmpty()) {
                report.append("No data to report<br>");
            } else {
                int ySum= 0, pSum= 0, nSum= 0, xSum= 0;
                for (WeekSummary week : (ArrayList<WeekSummary>) weekList) {
                    ySum+= week.yCount;
                    pSum+= week.pCount;
                    nSum+= week.nCount;
                    // Days not logged in a week are 7 minus the three counts, for example 3, 1 and
                    // 1 leave 2.
                    xSum+= 7- week.yCount- week.pCount- week.nCount;
                }
                report.append("<b>Totals: "+ ReportGenerator.formatCounts(true, ySum, pSum, nSum, xSum) + "</b><br>");
                String tableHtml= "No data to report<br>";
                if (!weekList.isEmpty()) {
                    StringBuilder table= new StringBuilder();
                    table.append("<table style='border:1px solid "+ AppState.foregroundColor()+ ";border-collapse:collapse; "
                            +"style='padding-top:4vw; padding-bottom:2vw;'>");
                    table.append("<tr><td><b>Week Start:");
                    // Sixteen dots become non-breaking spaces, padding the legend so its letters
                    // sit over the bars.
                    table.append("................".replace(".", "&nbsp;"));
                    table.append(ReportGenerator.monospaceFont("Y", AppState.getStateColorHex(2)) + "&nbsp;&nbsp;");
                    table.append(ReportGenerator.monospaceFont("P", AppState.getStateColorHex(3)) + "&nbsp;&nbsp;");
                    table.append(ReportGenerator.monospaceFont("N", AppState.getStateColorHex(4)) + "&nbsp;&nbsp;");
                    table.append(ReportGenerator.monospaceFont("X", AppState.getStateColorHex(5)));
                    table.append("</b></td></tr>");
                    for (int i= 0; i< weekList.size(); i++) {
                        WeekSummary week= (WeekSummary) weekList.get(i);
                        final int[] values= new int[]{week.yCount, week.pCount, week.nCount, 7- week.yCount- week.pCount- week.nCount};
                        date= week.weekStart;
                        // Turns a yyyyMMdd week start into "05 Mar 2024 ", keeping the zero-padded
                        // day from the substring; strings shorter than eight characters give an
                        // empty label.
                        string= date.isEmpty() || date.length()< 8 ? "":date.substring(6, 8)+ " "+ week.monthNames[Integer.parseInt(date.substring(4, 6))-1]+ " "+ date.substring(0, 4)+ " ";
                        table.append("<tr><td>");
                        table.append("<span><b>"+ string+ "</b></span>");
                        // Bars use twice the count as length, so a full seven-day week is 14 units
                        // across the four spans.
                        table.append(ReportGenerator.barSpan(values[0]*2, 2, 'Y'));
                        table.append(ReportGenerator.barSpan(values[1]*2, 3, 'P'));
                        table.append(ReportGenerator.barSpan(values[2]*2, 4, 'N'));
                        table.append(ReportGenerator.barSpan(values[3]*2, 5, 'X'));
                        table.append("<span><b>&nbsp;"+ values[0] + "&nbsp;&nbsp;"+ values[1] + "&nbsp;&nbsp;"+ values[2] + "&nbsp;&nbsp;"+ values[3] + "</b></span>");
                        table.append("</td></tr>");
                    }
                    table.append("</table>");
                    tableHtml= table.toString();
                }
                report.append(tableHtml);
            }
        }
        return report;
    }

    /**
     * Wraps a report body in a full HTML page with theme colors. With newBuild true (print and
     * share) and the dark theme on, it turns darkTheme off, reads the light colors, rebuilds the
     * body so its table borders also use the light color, and then restores the flag; the rebuild
     * must happen while the flag is off. In every other case the stored reportHtml is used.
     */
    public final String buildHtml(boolean newBuild){
        StringBuilder htmlCode= this.reportHtml;
        String backColor= AppState.backgroundColor();
        String color= AppState.foregroundColor();
        if (newBuild && AppState.darkTheme) {
            AppState.darkTheme= false;
            backColor= AppState.backgroundColor();
            color= AppState.foregroundColor();
            htmlCode= buildReport();
            AppState.darkTheme= true;
        }
        StringBuilder html= new StringBuilder();
        html.append("<!DOCTYPE html>\n" +
                "<html lang=\"en-US\">\n" +
                "<head>\n" +
                "<title>"+ reportTitle+ "</title>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "<style>\n" +
                "body {background-color:"+ backColor+ "; color:"+ color+ ";}\n" +
                "table {border:1px solid #fff;}\n" +
                "body, td {font-size: 3.8vw; font-family:monospace;}\n" +
                "body, table {width:90vw; margin: 0 auto;}\n" +
                "td {padding:2vw;}\n" +
                "a, a:link {text-decoration: none;}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body><br>\n");
        html.append(htmlCode.toString());
        html.append("<br>&nbsp;\n</body></html>");
        return html.toString();
    }

    public final void loadSettings(){
        String date= monthFormat.format(Calendar.getInstance().getTime());
        // The default is type 0, period 0, the selected task, and the current month's first to
        // last day, for example "0|0|2|20240301|20240331".
        String myDefaultSettings= "0|0|"+AppState.selectedIndex+"|"+date+ "01|"+ date+ daysInMonth(date);
        // The -1 limit keeps trailing empty fields, so a blank to-date is read back as "" and not
        // dropped.
        String[] array= BaseActivity.prefs.getString("REPORT_SETTINGS", myDefaultSettings).split("\\|", -1);
        reportType= Integer.parseInt(array[0]);
        // The task picker is hidden for the all-task summary, which covers every task.
        if (reportType== 2) {
            tasksView.setVisibility(View.GONE);
        } else {
            tasksView.setVisibility(View.VISIBLE);
        }
        periodIndex= Integer.parseInt(array[1]);
        taskIndex= 0;
        // The saved value is matched against task ids; if none matches, the index stays 0, and a
        // parse failure also falls back to index 0 with an empty label.
        try {
            int id= Integer.parseInt(array[2]);
            for (int i= 0; i< AppState.items.size(); i++)
                if (AppState.items.get(i).id== id) {
                    taskIndex= i;
                    break;
                }
            if (taskIndex>= AppState.items.size()) taskIndex= 0;
            tasksView.setText(AppState.items.get(taskIndex).getName());
        } catch (Exception ignored) {
            taskIndex= 0;
            tasksView.setText("");
        }
        // The saved dates go into the tags first; for periods 0 to 5, setPeriod then replaces
        // them, so only the custom period keeps the stored dates.
        String string= array[3];
        fromView.setTag(string);
        fromView.setText("FROM: " + formatDate(string));
        string= array[4];
        toView.setTag(string);
        toView.setText("TO: " + formatDate(string));
        typeView.setText(REPORT_TYPES[reportType]);
        periodView.setText(PERIOD_NAMES[periodIndex]);
        findViewById((new int[]{R.id.rtDateCont})[0]).setVisibility(View.GONE);
        // Period position to months back: 0→0, 1→1, 2→3, 3→6, 4→12, 5→-1 for all time.
        switch (periodIndex){
            case 0: {
                setPeriod(0);
                break;
            }
            case 1: {
                setPeriod(1);
                break;
            }
            case 2: {
                setPeriod(3);
                break;
            }
            case 3: {
                setPeriod(6);
                break;
            }
            case 4: {
                setPeriod(12);
                break;
            }
            case 5: {
                setPeriod(-1);
                break;
            }
            case 6: {
                findViewById((new int[]{R.id.rtDateCont})[0]).setVisibility(View.VISIBLE);
                break;
            }
            default: break;
        }
    }

    public final void saveSettings(){
        // Stores the task id, not the list position, so the choice follows the task if the list
        // order changes; the field order must match what loadSettings splits.
        BaseActivity.saveString("REPORT_SETTINGS", reportType+ "|"+periodIndex+"|"+AppState.items.get(taskIndex).id+"|"+ fromView.getTag().toString()+"|"+toView.getTag().toString());
    }

    /**
     * Writes the page into reportDir, which onCreate empties; any exception returns null, which
     * shareReportFile reports as a failure.
     */
    public final File writeReportFile(String filename, String html){
        try {
            File file= new File(reportDir, filename);

            FileWriter out= new FileWriter(file);
            out.write(html);

            out.flush();
            out.close();
            return file;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Sends the file as a mail attachment. It stops with a message when no app handles the mail
     * type, exposes the file through the app's ".fileprovider" authority, and grants read and
     * write access to every app that can take the intent.
     */
    public final void shareReportFile(File file){
        if (file== null) {
            showMessage("Unable to generate report!");
        } else {
            Intent sendIntent= new Intent(Intent.ACTION_SEND);

            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, reportTitle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "The report is attached.");
            if (sendIntent.resolveActivity(getPackageManager()) == null) {
                showMessage("No Mail apps found.");
                return;
            }
            Uri uri = FileProvider.getUriForFile(this, getPackageName()+ ".fileprovider", file);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            try {
                startActivity(Intent.createChooser(sendIntent, "Send Report via"));
            } catch (Exception ignored) {
                showMessage("Unable to find any app to share file with.");
            }
        }
    }

    /**
     * The view lookups run once; every call then reloads the settings, rebuilds the body and
     * reloads the WebView in the current theme. webView and rootView must already be set, as
     * onCreate does before calling this.
     */
    public final void initViews(){
        if (!initialized) {
            initialized= true;
            typeView= findViewById(R.id.txtReportType);
            periodView= findViewById(R.id.txtPeriod);
            tasksView= findViewById(R.id.txtTasks);
            fromView= findViewById(R.id.rtDateFrom);
            toView= findViewById(R.id.rtDateTo);
            int[] viewIds= new int[]{R.id.txtReportType, R.id.txtPeriod, R.id.rtDateFrom, R.id.rtDateTo};
            applySizeToViews(BaseActivity.screenWidth/2, 0,0, viewIds);
            rootView.setOnTouchListener(new ConsumeTouchListener(0));
        }
        loadSettings();

        reportHtml= buildReport();
        webView.loadDataWithBaseURL(null, this.buildHtml(false), "text/HTML", "UTF-8", null);
    }

    /**
     * Builds a light-theme page and makes an empty PDF in the files directory, named from the
     * title with ':' replaced so the time can appear in a file name. The shared loader gets a
     * callback holding the file, name and page. If load throws, it falls back to writing and
     * sharing an .html copy.
     */
    public void imgSendReportClicked(View v){
        String buildHtml= this.buildHtml(true);
        String filename= reportTitle.replace(":", "_");
        File file= new File(getFilesDir(), filename + ".pdf");
        try {
            file.createNewFile();
        } catch (IOException ignored) {}
        Uri uri = FileProvider.getUriForFile(this, getPackageName()+ ".fileprovider", file);
        Intent launch= new Intent();
        for (ResolveInfo resInfo : getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_DEFAULT_ONLY))
            grantUriPermission(resInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        WebViewLoader printer;
        // Lazily creates one shared loader; the lock keeps two callers from each making one.
        synchronized (WebViewLoader.class) {
            if (WebViewLoader.instance == null) {
                WebViewLoader.instance = new WebViewLoader();
            }
            printer = WebViewLoader.instance;
        }
        printer.callback= new ReportShareCallback(this, file, filename, buildHtml);
        try {
            printer.load(activity, buildHtml, file);
        } catch (Exception ignored) {
            shareReportFile(writeReportFile(filename+ ".html", buildHtml));
        }
    }

    public void imgPrintReportClicked(View v){
        // Loads the light-theme page into a new, never-attached WebView whose client is given the
        // title-based file name.
        String buildHtml= this.buildHtml(true);
        String filename= reportTitle.replace(':', '_');
        WebView webView= new WebView(this);
        webView.setWebViewClient(new PrintingWebViewClient(this, filename));
        webView.loadDataWithBaseURL(null, buildHtml, "text/HTML", "UTF-8", null);
    }

    /**
     * Item ids are 1000 plus the position, so a listener can subtract 1000 to get the index; the
     * current choice is shown in bold.
     */
    public final void showPopupMenu(View view, String[] items, int checkedItemId, PopupMenu.OnMenuItemClickListener onMenuItemClickListener){
        PopupMenu popupMenu= new PopupMenu(activity, view);
        final Menu menu = popupMenu.getMenu();
        for (int i = 0; i < items.length; i++) {
            menu.add(0, 1000 + i, i, i==checkedItemId ? Html.fromHtml("<b>"+items[i]+"</b>") : items[i]);
        }
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        AppState.styleMenu(popupMenu);
        popupMenu.show();
    }

    /**
     * -1 clears both bounds for all time. Otherwise the to-date is the last day of this month and
     * the from-date is the first of the month N months back; N=1 also moves the to-date to that
     * month's end. With today in March 2024: N=0 gives 20240301 to 20240331, N=1 gives 20240201 to
     * 20240229, and N=3 gives 20231201 to 20240331.
     */
    public final void setPeriod(int monthsBefore){
        if (monthsBefore==-1) {
            fromView.setTag("");
            fromView.setText("FROM: NA");
            toView.setTag("");
            toView.setText("TO: NA");
        } else {
            String date= monthFormat.format(Calendar.getInstance().getTime());
            date+= daysInMonth(date);
            toView.setTag(date);
            toView.setText("TO: "+ formatDate(date));

            Calendar calendar= Calendar.getInstance();
            calendar.add(Calendar.MONTH, -monthsBefore);
            String date2= monthFormat.format(calendar.getTime());
            date= date2 + "01" ;
            if (monthsBefore==1) {
                date2+= daysInMonth(date2);
                toView.setTag(date2);
                toView.setText("TO: " + formatDate(date2));
            }
            fromView.setTag(date);
            fromView.setText("FROM: "+ formatDate(date));
        }
    }

    //--------------------------------------------------onClick listeners--------------------------------------------------
    public void txtPeriodClicked(View v) {
        final View view= v;
        // Code 1 is passed for the period menu, 2 for the task menu and 0 for the report type
        // menu.
        showPopupMenu(view, PERIOD_NAMES, periodIndex, new MenuItemListener(this, 1));
    }

    public void txtReportTasksClicked(View v) {
        final View view= v;
        showPopupMenu(view, MainActivity.taskNames(AppState.items), taskIndex, new MenuItemListener(this, 2));
    }

    public void txtReportTypeClicked(View v) {
        final View view= v;
        showPopupMenu(view, REPORT_TYPES, reportType, new MenuItemListener(this, 0));
    }

    public void closeReport(View v) {
        onBackPressed();
    }

    public void dateClicked(View v) {
        final View view= v;
        // The clicked view's id decides which bound is edited; that view is handed to both the SET
        // and BLANK listeners.
        final boolean isFrom= view.getId()== R.id.rtDateFrom;
        DatePicker datePicker= new DatePicker(this);
        new AlertDialog.Builder(this)
                .setTitle(isFrom ? "Select Start Date": "Select End Date")
                .setIcon(getTintedDrawable(R.drawable.ic_date))
                .setView(datePicker)
                .setPositiveButton("SET", new DateSetListener(this, datePicker, (TextView) view, 2))
                .setNeutralButton("BLANK", new DateClearListener(this, (TextView)view, 2))
                .setNegativeButton("CLOSE", null)
                .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Tasks and theme flags must be loaded before setTheme reads darkTheme, and setTheme must
        // come before setContentView.
        loadTasks();
        setTheme(AppState.darkTheme ? R.style.AppThemeBlack:R.style.AppTheme);
        setContentView(R.layout.report_layout);
        (keepScreenView= findViewById(android.R.id.content)).setKeepScreenOn(true);
        run();
        this.rootView= findViewById(R.id.rootViewReport);
        this.rootView.setBackgroundColor(Color.parseColor(AppState.backgroundColor()));
        registerPrefsListener(BaseActivity.prefs, new PrefsListener(this, 6));
        webView= findViewById(R.id.rwWebView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        reportDir= new File(getFilesDir(), "REPORTS");
        reportDir.mkdir();
        // Exports from earlier runs are deleted each time the activity is created.
        for (File file: reportDir.listFiles()) file.delete();
        // Called last because it needs the WebView and root view found above.
        initViews();
    }

    @Override
    public final void onBackPressed(){
        // Back always starts MainActivity and closes this screen, whatever screen opened it.
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
}
