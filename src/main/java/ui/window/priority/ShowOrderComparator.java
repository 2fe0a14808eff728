/*
 * Orders elements by their WindowParams show order in ascending order, so 3 sorts after 1; an
 * element that is not a WindowParams throws ClassCastException.
 */
package ui.window.priority;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ShowOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(Integer.valueOf(((WindowParams)first).getShowOrder()), Integer.valueOf(((WindowParams)second).getShowOrder()));
    }
}
