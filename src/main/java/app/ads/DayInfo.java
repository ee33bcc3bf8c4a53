/*
 * Holds a task's color, name, date text and subtitle, plus four HTML status labels that each
 * instance builds in its constructor.
 */
package app.ads;

public final class DayInfo {
    public final String[] statusLabels;
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public final String taskName;
    public final String date;
    public final int color;
    public final String subtitle;

    public DayInfo(int color, String title, String text, String subtitle) {
        super();
        String[] ss = new String[4];
        String yesHTML = DayInfo.formatLabel("Y", 2);
        String pendHTML = DayInfo.formatLabel("P", 3);

        ss[0] = yesHTML;
        String noHTML = DayInfo.formatLabel("N", 4);
        ss[1] = noHTML;
        ss[2] = DayInfo.formatLabel("X", 5);
        ss[3] = pendHTML;
        // The array order is Y, N, X, P, with status ids 2, 4, 5 and 3. This differs from the
        // order in which the labels are created.
        this.statusLabels = ss;

        this.taskName = title;
        this.date = text;
        this.color = color;
        this.subtitle = subtitle;
    }

    /**
     * Wraps the label in bold monospace brackets coloured by the status id. For example, "Y" with
     * id 2 renders as "[Y]" in that state's colour.
     */
    public static String formatLabel(String label, int statusId) {
        return "<font color='" + AppState.getStateColorHex(statusId) + "' face='monospace'><b>[" + label + "]</b></font>";
    }
}
