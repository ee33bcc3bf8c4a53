/*
 * Holds, as final fields set once by the constructor, a task's name, its yes, partial and no
 * counts, its total days and a period label.
 */
package core;

public final class TaskSummary {
    public final String name;
    public final int yesCount;
    public final int partCount;
    public final int noCount;
    public final int totalDays;
    public final String period;

    public TaskSummary(String name, int yesCount, int partCount, int noCount, int totalDays, String period) {
        this.name = name;
        this.yesCount = yesCount;
        this.partCount = partCount;
        this.noCount = noCount;
        this.totalDays = totalDays;
        this.period = period;
    }
}
