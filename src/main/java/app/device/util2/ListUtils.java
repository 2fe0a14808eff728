/*
 * Tells whether a collection has elements, counting null as empty, so callers need no separate
 * null check.
 */
package app.device.util2;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
