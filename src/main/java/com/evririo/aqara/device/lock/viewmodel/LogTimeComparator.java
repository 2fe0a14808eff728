/*
 * Sorts lock log entries with the newest first.
 */
package com.evririo.aqara.device.lock.viewmodel;

import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders log entries by descending time stamp.
public final class LogTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The arguments are swapped to get newest first: time stamps 5 and 9 give compareValues(9,
        // 5) > 0, so 9 sorts first. Elements that are not LogEntity fail the cast.
        return ComparisonsKt.compareValues(Long.valueOf(((LogEntity)t2).timeStamp), Long.valueOf(((LogEntity)t).timeStamp));
    }
}
