package com.evririo.aqara.core.util;

/**
 * Null helpers for values handed to views and beans.
 */
public final class ObjectsUtils {

    private ObjectsUtils() {
    }

    /**
     * The string itself, or an empty string for null.
     */
    public static String notNull(String value) {
        return value == null ? "" : value;
    }
}
