/*
 * Sorts TempPasswordBean items by id, largest first.
 */
package com.evririo.aqara.device.lock.fragment;

import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingTempPasswordIdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The arguments are swapped before comparing, so ids 3 and 7 give a positive result and 7
        // sorts first.
        return ComparisonsKt.compareValues(Integer.valueOf(((TempPasswordBean) t2).getId()), Integer.valueOf(((TempPasswordBean) t).getId()));
    }
}
