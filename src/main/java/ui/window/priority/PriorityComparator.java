/*
 * Orders elements by their WindowParams priority in ascending order; an element that is not a
 * WindowParams makes compare throw ClassCastException.
 */
package ui.window.priority;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(Integer.valueOf(((WindowParams)first).getPriority()), Integer.valueOf(((WindowParams)second).getPriority()));
    }
}
