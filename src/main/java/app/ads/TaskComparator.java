/*
 * Orders EncodedPair items either by name, using String.compareTo, or by id, using the difference
 * of the ids. The kind is stored and switched on, but both branches compare the same way.
 */
package app.ads;

import java.util.Comparator;

public final class TaskComparator implements Comparator {
    public final int kind;
    public final boolean byName;

    public TaskComparator(int kind, boolean byName) {
        this.kind = kind;
        this.byName = byName;
    }

    @Override
    public final int compare(Object first, Object second) {
        boolean byName = this.byName;
        int kind = this.kind;
        EncodedPair firstTask = (EncodedPair) first;
        EncodedPair secondTask = (EncodedPair) second;
        switch (kind) {
            case 0 -> {
                int compareTo;
                if (byName) {
                    compareTo = firstTask.getName().compareTo(secondTask.getName());
                } else {
                    // A negative result puts the first item earlier. For example, ids 3 and 7 give
                    // -4, so 3 sorts before 7.
                    compareTo = firstTask.id - secondTask.id;
                }
                return compareTo;
            }
            default -> {
                int compareTo;
                if (byName) {
                    compareTo = firstTask.getName().compareTo(secondTask.getName());
                } else {
                    compareTo = firstTask.id - secondTask.id;
                }
                return compareTo;
            }
        }
    }
}
