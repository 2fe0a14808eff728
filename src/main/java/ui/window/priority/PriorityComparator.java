package ui.window.priority;

import java.util.Comparator;

import v.s2.ComparisonsKt;

/**
 * Orders WindowParams by ascending priority; elements must be WindowParams or the cast fails.
 */
public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.a(Integer.valueOf(((WindowParams)first).getPriority()), Integer.valueOf(((WindowParams)second).getPriority()));
    }
}
