/*
 * Builds the text of the calendar report from a list of DayRecord entries. monthlySummaries and
 * weeklySummaries fold the entries into MonthSummary or WeekSummary objects keyed by month or by
 * week start, newest first. toCsv and weeklyTable render those lists, coloring the Y, P, N and X
 * counts as states 2 to 5 through AppState.getStateColorHex. The header cells are built in the
 * constructor from the theme current at that moment, so a generator created before a theme change
 * keeps the old colors.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.meldatia.app.tictactoecalendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class ReportGenerator {
    public final static int ZERO = 0;
    /**
     * X_SPACE is 80 dots. barSpan cuts it to the bar length, so one bar can hold at most 80
     * symbols.
     */
    private final static String
            X_SPACE = "................................................................................",
            BLANKER = X_SPACE.replace('.', '-'),
            X_DOTT = X_SPACE.replace('.', ']'),
            X_NBSP = X_SPACE.replace(".", "&nbsp;");
    /**
     * SimpleDateFormat instances keep mutable parse state, so these formatters must not be used
     * from several threads at once.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    public final SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyyMM");
    public final SimpleDateFormat monthLabelFormat = new SimpleDateFormat("MMM yyyy");
    /**
     * English abbreviations indexed by month number minus 1, used by toCsv whatever the locale.
     */
    public final String[] monthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    public final String
            yesCell, partCell, noCell, noneCell, blankCell;
    public final int borderWidth;
    public ArrayList entries = new ArrayList();

    public ReportGenerator(Context context, ArrayList entries) {
        this.entries = entries;
        yesCell = cell(2, 2, "<b>Y</b>");
        partCell = cell(2, 3, "<b>P</b>");
        noCell = cell(2, 4, "<b>N</b>");
        noneCell = cell(2, 5, "<b>X</b>");
        blankCell = cell(1, 1, "&nbsp;");
        // borderWidth is the px2dp dimension clamped to 1 to 2 pixels: 3 becomes 2, and 0 becomes
        // 1.
        int barLength = context.getResources().getDimensionPixelSize(R.dimen.px2dp);
        this.borderWidth = ((barLength > 2) ? 2 : ((barLength < 1) ? 1 : barLength));
    }

    /**
     * Each value becomes a centered cell. State 1 falls back to foregroundColor(), so the numbers
     * use the theme's text color.
     */
    public static String wrapCells(int... values) {
        StringBuilder sb = new StringBuilder();
        for (int value : values)
            sb.append(cell(2, 1, "" + value));
        return sb.toString();
    }

    /**
     * Alignment 1 leaves text alignment unset, 2 centers, and any other value right-aligns. In the
     * light theme, cell(2, 4, "N") gives <td style='text-align:center;color:#AA0000;'>N</td>.
     */
    public static String cell(int alignment, int colorType, String content) {
        String styleAttr = "";
        if (alignment != 1)
            styleAttr = "text-align:" + (alignment == 2 ? "center;" : "right;");
        styleAttr += "color:" + AppState.getStateColorHex(colorType) + ";";
        if (styleAttr.isEmpty())
            return "<td>" + content + "</td>";
        return "<td style='" + styleAttr + "'>" + content + "</td>";
    }

    public static String monospaceFont(String value, String color) {
        return "<font face='monospace' color='" + color + "'>" + value + "</font>";
    }

    /**
     * compact puts two non-breaking spaces between the four counts, and false puts one.
     */
    public static String formatCounts(boolean compact, int y, int p, int n, int x) {
        String spacing = compact ? "&nbsp;&nbsp;" : "&nbsp;";
        return monospaceFont("Y=" + y, AppState.getStateColorHex(2)) +
                spacing +
                monospaceFont("P=" + p, AppState.getStateColorHex(3)) +
                spacing +
                monospaceFont("N=" + n, AppState.getStateColorHex(4)) +
                spacing +
                monospaceFont("X=" + x, AppState.getStateColorHex(5));
    }

    /**
     * Text and background share one color, so the symbols are hidden and the span reads as a solid
     * bar. length must be 0 to 80, because a negative or larger value makes substring throw.
     */
    public static String barSpan(int length, int status, char symbol) {
        if (length == 0) return "";
        String color = AppState.getStateColorHex(status);
        return "<span style='background-color:" + color + "; color:" + color + ";'>" +
                X_SPACE.substring(0, length).replace('.', symbol) +
                "</span>";
    }

    /**
     * Every field is wrapped in double quotes, the X column comes from m.blankCount(), and rows
     * end with <br> inside one monospace font tag.
     */
    public final String toCsv(ArrayList monthly) {
        if (monthly.isEmpty()) return "No data to report<br>";
        StringBuilder sb = new StringBuilder("<font face='monospace'>\"MONTH\",\"Y\",\"P\",\"N\",\"X\"<br>");
        for (int i = 0; i < monthly.size(); ++i) {
            MonthSummary m = (MonthSummary) monthly.get(i);
            int y = m.yesCount, p = m.partCount, n = m.noCount, total = m.blankCount();
            try {
                // month is yyyyMM: %100 gives the month and /100 the year. A month outside 1–12
                // throws, and that row is skipped.
                sb.append("\"" + monthNames[(m.month % 100) - 1] + " " + m.month / 100 + "\",\"" + y + "\",\"" + p + "\",\"" + n + "\",\"" + total + "\"<br>");
            } catch (Exception ignored) {
            }
        }
        sb.append("</font>");
        return sb.toString();
    }

    public final ArrayList monthlySummaries() {
        HashMap map = new HashMap();
        ArrayList keys = new ArrayList();
        for (int i = 0; i < this.entries.size(); ++i) {
            DayRecord d = (DayRecord) this.entries.get(i);
            // d.date is a yyyyMMdd integer, so dividing by 100 drops the day and leaves yyyyMM. A
            // date below 100 gives month 0 and the record is skipped.
            int month = d.date / 100;
            Integer monthKey = month;
            if (month > 0) {
                int n = d.no, p = d.part, y = d.yes;
                if (map.containsKey(monthKey)) {
                    MonthSummary m = (MonthSummary) map.get(monthKey);
                    m.yesCount += y;
                    m.partCount += p;
                    m.noCount += n;
                    map.put(monthKey, m);
                } else {
                    map.put(monthKey, new MonthSummary(month, y, p, n));
                    keys.add(monthKey);
                }
            }
        }
        // Keys are sorted ascending and read backwards, so the newest month comes first in the
        // result.
        Collections.sort(keys);
        ArrayList result = new ArrayList();
        for (int k = keys.size() - 1; k >= 0; --k)
            result.add((MonthSummary) map.get((Integer) keys.get(k)));
        return result;
    }

    /**
     * The week key is the yyyyMMdd of the week's first day. Locale.FRANCE starts weeks on Monday
     * and Locale.US on Sunday, so the same record can land in different weeks.
     */
    public final ArrayList weeklySummaries(boolean useFrenchLocale) {
        HashMap map = new HashMap();
        ArrayList keys = new ArrayList();
        for (int i = 0; i < this.entries.size(); ++i) {
            DayRecord d = (DayRecord) this.entries.get(i);
            int day = d.date;
            SimpleDateFormat sdf = this.dayFormat;
            Date dt = new Date();
            try {
                // A date that fails to parse leaves dt as the current time, so that record is
                // counted in the current week.
                dt = sdf.parse("" + day);
            } catch (ParseException ignored) {
            }
            Calendar cal = Calendar.getInstance(useFrenchLocale ? Locale.FRANCE : Locale.US);
            cal.setTime(dt);
            int weekStart = cal.getFirstDayOfWeek();
            // Steps back one day at a time until the locale's first weekday, taking at most six
            // steps.
            while (cal.get(Calendar.DAY_OF_WEEK) != weekStart)
                cal.add(Calendar.DATE, -1);
            String weekKey = sdf.format(cal.getTime());
            int n = d.no, p = d.part, y = d.yes;
            if (map.containsKey(weekKey)) {
                WeekSummary qq = (WeekSummary) map.get(weekKey);
                qq.yCount += y;
                qq.pCount += p;
                qq.nCount += n;
                map.put(weekKey, qq);
            } else {
                WeekSummary w = new WeekSummary(y, p, n, weekKey);
                map.put(weekKey, w);
                keys.add(weekKey);
            }
        }
        // The keys are fixed-width yyyyMMdd strings, so sorting them as strings is chronological;
        // the reverse loop puts the newest week first.
        Collections.sort(keys);
        ArrayList result = new ArrayList();
        for (int k = keys.size() - 1; k >= 0; --k)
            result.add((WeekSummary) map.get((String) keys.get(k)));
        return result;
    }

    public final String weeklyTable(ArrayList weekly) {
        if (weekly.isEmpty()) return "No data to report<br>";
        StringBuilder sb = new StringBuilder();
        String borderColor = AppState.foregroundColor();
        int border = borderWidth;
        // The border uses borderWidth pixels and the theme foreground color.
        sb.append("<table style='border:" + border + "px  solid " + borderColor + ";border-collapse:collapse; padding-top:4vw; padding-bottom:2vw;'>");
        sb.append("<tr style='border-bottom:" + border + "px  solid" + borderColor + "'>" +
                cell(1, 1, "<b>Week&nbsp;Start</b>") +
                blankCell +
                yesCell + partCell + noCell + noneCell + "</tr>\n");

        for (int i = 0; i < weekly.size(); i++) {
            WeekSummary w = (WeekSummary) weekly.get(i);
            int nn = w.yCount;
            int mm = w.pCount;
            int ii = w.nCount;
            // Days without a Y, P or N count are treated as X in a 7-day week: 3 Y, 1 P and 2 N
            // leave 1 X. A total above 7 makes oo negative, and barSpan throws.
            int oo = 7 - nn - mm - ii;
            String startRaw = w.weekStart;//yyyyMMdd
            String label = "";
            // The label is day, month name and year from the yyyyMMdd key, joined by non-breaking
            // spaces. A key shorter than 8 characters gives an empty label.
            if (!startRaw.isEmpty() && startRaw.length() >= 8) {
                String dd = startRaw.substring(6, 8);
                String mo = startRaw.substring(4, 6);
                String yyyy = startRaw.substring(0, 4);
                int monthIdx = Integer.parseInt(mo) - 1;
                label = dd + "&nbsp;" + w.monthNames[monthIdx] + "&nbsp;" + yyyy;
            }

            // The second column holds the four bars side by side, and the four cells after it
            // repeat the counts as numbers.
            sb.append("<tr>" + cell(1, 1, label) + "<td>");

            // Add all bars with no space between them
            sb.append(barSpan(nn, 2, 'Y'));
            sb.append(barSpan(mm, 3, 'P'));
            sb.append(barSpan(ii, 4, 'N'));
            sb.append(barSpan(oo, 5, 'X'));
            sb.append("</td>" + wrapCells(nn, mm, ii, oo));

            sb.append("</tr>\n");
        }
        sb.append("</table>");
        // The finished table is also written to logcat under the calendar_report tag.
        Log.i("calendar_report", sb.toString());
        return sb.toString();
    }
}
