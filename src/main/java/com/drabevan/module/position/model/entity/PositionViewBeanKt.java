/*
 * Converts a HomeEntity into a PositionViewBean for display, taking the home's name and its room
 * count as text, together with a fixed subtitle string and home icon.
 */
package com.drabevan.module.position.model.entity;

import com.drabevan.module.position.R;
import com.evririo.aqara.service.bean.HomeEntity;

import org.jetbrains.annotations.NotNull;

public final class PositionViewBeanKt {
    @NotNull
    public static final PositionViewBean<HomeEntity> buildFromHome(@NotNull HomeEntity homeEntity) {
        String homeName = homeEntity.getHomeName();
        return new PositionViewBean<HomeEntity>(homeName, R.string.position_manage_home_sub, String.valueOf(homeEntity.getRoomCount()), R.mipmap.position_filtrate_home, 0, false, homeEntity);
    }
}
