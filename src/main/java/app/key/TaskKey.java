/*
 * Key made of a priority and a title, with equals and hashCode both using the two fields, so title
 * must not be null. For example, priority 2 with title "a" hashes to 2 + 97*31 = 3009.
 */
package app.key;

public final class TaskKey {
    public int priority;
    public String title;

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if ((obj instanceof TaskKey) && this.priority == ((TaskKey) obj).priority && this.title.equals(((TaskKey) obj).title)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.priority) + (this.title.hashCode() * 31);
    }
}
