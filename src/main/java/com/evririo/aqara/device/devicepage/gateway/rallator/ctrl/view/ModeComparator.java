/*
 * Sorts ModelsBean entries by mode number in ascending order using Kotlin's compareValues. Both
 * elements must be ModelsBean, or the casts throw ClassCastException.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ModeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        ACIntervalParamsEntity.ModelsBean it = (ACIntervalParamsEntity.ModelsBean) a;
        Integer mode = it.getMode();
        it = (ACIntervalParamsEntity.ModelsBean) b;
        return ComparisonsKt.compareValues(mode, Integer.valueOf(it.getMode()));
    }
}
