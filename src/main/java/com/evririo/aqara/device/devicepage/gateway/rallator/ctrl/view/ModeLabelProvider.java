/*
 * Supplies label text for a LabelsView of modes: each label shows the entry's mode name, and the
 * TextView and position are ignored. The class holds no state, so the single INSTANCE can be
 * shared.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModeLabelProvider<T> implements LabelsView.LabelTextProvider<ACIntervalParamsEntity.ModelsBean> {
    public static final ModeLabelProvider INSTANCE = new ModeLabelProvider<>();

    @Override
    public final String getLabelText(@Nullable TextView label, int position, @NotNull ACIntervalParamsEntity.ModelsBean data) {
        return data.getModeName();
    }
}
