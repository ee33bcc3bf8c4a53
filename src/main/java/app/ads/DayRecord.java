/*
 * Immutable record of one day's date together with its yes, part and no counts.
 */
package app.ads;

public final class DayRecord {
    public final int date;
    public final int yes;
    public final int part;
    public final int no;

    public DayRecord(int date, int yes, int part, int no) {
        this.date = date;
        this.yes = yes;
        this.part = part;
        this.no = no;
    }
}
