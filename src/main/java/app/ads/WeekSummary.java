/*
 * Holds the Y, P and N counts for the week labelled by weekStart; the counts can change after
 * construction while the label stays fixed.
 */
package app.ads;

public final class WeekSummary {
    public final String[] monthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    public final String weekStart;
    public int yCount;
    public int pCount;
    public int nCount;

    public WeekSummary(int y, int p, int n, String weekStart) {
        this.yCount = y;
        this.pCount = p;
        this.nCount = n;
        this.weekStart = weekStart;
    }
}
