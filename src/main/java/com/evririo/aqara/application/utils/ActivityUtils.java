package com.evririo.aqara.application.utils;

/**
 * Creates screens' pieces by class.
 */
public class ActivityUtils {

    /** A new instance of the class through its public no-argument constructor. */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }
}
