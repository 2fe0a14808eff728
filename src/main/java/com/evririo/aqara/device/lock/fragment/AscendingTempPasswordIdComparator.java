/*
 * Sorts TempPasswordBean items by id, smallest first.
 */
package com.evririo.aqara.device.lock.fragment;

import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscendingTempPasswordIdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Both arguments are cast, so any other element type throws ClassCastException; ids 3 and
        // 7 give a negative result.
        return ComparisonsKt.compareValues(Integer.valueOf(((TempPasswordBean) t).getId()), Integer.valueOf(((TempPasswordBean) t2).getId()));
    }
}
