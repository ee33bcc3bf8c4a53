/*
 * Holds a date, a status and a note, and formats them as one quoted, comma-separated line ending
 * in an HTML line break and a newline.
 */
package core;

public final class CsvRow {
    public final String date;
    public final String status;
    public final String comment;

    public CsvRow(String date, String status, String comment) {
        this.date = date;
        this.status = status;
        this.comment = comment;
    }

    public final String toCsvLine() {
        return "\"" + date + "\",\"" + status + "\",\"" + comment + "\"<br>\n";
    }
}
