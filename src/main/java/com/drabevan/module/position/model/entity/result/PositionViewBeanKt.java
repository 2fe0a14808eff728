package com.drabevan.module.position.model.entity.result;

import com.drabevan.module.position.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u0014\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0002\u001a\u0014\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00050\u00012\u0006\u0010\u0006\u001a\u00020\u0005\u00a8\u0006\u0007", d2 = {"buildFromHome", "Lcom/drabevan/module/position/model/entity/result/PositionViewBean;", "Lcom/evririo/aqara/service/bean/HomeEntity;", "homeEntity", "buildFromRoom", "Lcom/evririo/aqara/service/bean/RoomsEntity;", "roomsEntity", "module-position_debug"}, k = 2, mv = {1, 4, 2})
public final class PositionViewBeanKt {
    @NotNull
    public static final PositionViewBean<com.evririo.aqara.service.bean.HomeEntity> buildFromHome(@NotNull com.evririo.aqara.service.bean.HomeEntity homeEntity) {
        String homeName = homeEntity.getHomeName();
        return new PositionViewBean<>(homeName, R.string.position_manage_home_sub, String.valueOf(homeEntity.getRoomCount()), R.mipmap.position_filtrate_home, 0, false, homeEntity);
    }

    @NotNull
    public static final PositionViewBean<com.evririo.aqara.service.bean.RoomsEntity> buildFromRoom(@NotNull com.evririo.aqara.service.bean.RoomsEntity roomsEntity) {
        String roomName = roomsEntity.getRoomName();
        return new PositionViewBean<>(roomName, 0, "", R.mipmap.position_filtrate_room, 0, true, roomsEntity);
    }
}
