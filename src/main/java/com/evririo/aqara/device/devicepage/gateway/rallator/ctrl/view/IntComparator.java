/*
 * Orders elements by their int value, so each element must be a Number; anything else throws
 * ClassCastException.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class IntComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Number) a).intValue(), ((Number) b).intValue());
    }
}
