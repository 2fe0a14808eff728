package position.util;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class CharOrderComparator implements Comparator {

    // '#' is ordered after every other character
    public int compareChars(char o1, char o2) {
        // Either char being '#' decides the order; when both are '#' they compare equal.
        return o1 == o2 ? 0 : (o1 != '#' && o2 != '#' ? Intrinsics.compare(o1, o2) : (o1 == '#' ? 1 : -1));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareChars((Character) o1, (Character) o2);
    }
}
