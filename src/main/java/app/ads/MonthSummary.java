/*
 * Holds a month's yes, part and no counts, with the month encoded as year times 100 plus month
 * number; blankCount derives the days that have none of the three.
 */
package app.ads;

import java.util.Calendar;

public final class MonthSummary {
    public final String[] monthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    public final int month;
    public int yesCount;
    public int partCount;
    public int noCount;

    public MonthSummary(int month, int yes, int part, int no) {
        this.month = month;
        this.yesCount = yes;
        this.partCount = part;
        this.noCount = no;
    }

    public final int blankCount() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() drops the current time fields first; the code is split into the year and the
        // 1-based month, which is shifted down to Calendar's 0-based month.
        cal.set(month / 100, month % 100 - 1, 1);
        // The month's real length minus every counted day; counts whose sum exceeds the month's
        // length give a negative result.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH) - yesCount - partCount - noCount;
    }
}
