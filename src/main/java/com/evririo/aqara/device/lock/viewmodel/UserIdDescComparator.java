package com.evririo.aqara.device.lock.viewmodel;

import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders UserManageEntity values by their long id, descending, the reverse of UserIdComparator; casts fail on other
 * types.
 */
public final class UserIdDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        return ComparisonsKt.compareValues(Long.valueOf(((UserManageEntity) o2).getId()), Long.valueOf(((UserManageEntity) o1).getId()));
    }
}
