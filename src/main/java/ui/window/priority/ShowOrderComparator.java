package ui.window.priority;

import java.util.Comparator;

import v.s2.ComparisonsKt;

/**
 * Orders WindowParams by ascending showOrder; the default showOrder is -1.
 */
public final class ShowOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.a(Integer.valueOf(((WindowParams)first).getShowOrder()), Integer.valueOf(((WindowParams)second).getShowOrder()));
    }
}
