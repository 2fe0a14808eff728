package com.evririo.aqara.application.utils;

import java.util.Collection;

/**
 * Checks on collections.
 */
public class CollectionUtils {

    /**
     * Whether the collection is null or holds nothing.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
