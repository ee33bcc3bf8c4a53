/*
 * Holds one month's number and three strings of its yes, partial and no days, plus three-letter
 * month names. The day strings are not final.
 */
package core;

public final class MonthDays {
    public final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public final int month;
    public String yesDays;
    public String partDays;
    public String noDays;

    public MonthDays(int month, String yesDays, String partDays, String noDays) {
        this.month = month;
        this.yesDays = yesDays;
        this.partDays = partDays;
        this.noDays = noDays;
    }
}
