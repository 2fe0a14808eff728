/*
 * Converts a repository response carrying a PositionDbEntity into one carrying a HomeEntity; it
 * serves as the map step in CreateNewHomeViewModel.addNewHome. Null string fields become empty
 * strings. At most one room is added: the first sub-position, marked as default. The shared
 * INSTANCE holds no state.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;

public final class HomeEntityMapper<T, R> implements Function<ApiResponseWithJava<PositionDbEntity>, ApiResponseWithJava<HomeEntity>> {

    public static final HomeEntityMapper INSTANCE;

    @Override
    @NotNull
    public final ApiResponseWithJava<HomeEntity> apply(@NotNull ApiResponseWithJava<PositionDbEntity> it) {
        // The result starts from copyStatus on the input. Its data is set only at the end of the
        // non-null branch, so when the input data is null no HomeEntity is assigned here.
        ApiResponseWithJava<HomeEntity> response = ApiResponseWithJava.copyStatus(it);
        HomeEntity homeEntity = new HomeEntity();
        PositionDbEntity data = it.data;
        if (data != null) {
            String positionName = data.getPositionName();
            homeEntity.setHomeName(positionName != null ? positionName : "");
            String positionId = data.positionId;
            homeEntity.setHomeId(positionId != null ? positionId : "");
            // Room count is copied unchanged, and the saved time becomes the create time below.
            homeEntity.setRoomCount(data.getRoomCount());
            String timeZone = data.getTimeZone();
            homeEntity.setTimeZone(timeZone != null ? timeZone : "");
            String timeZoneCity = data.getTimeZoneRegion();
            homeEntity.setTimeZoneCity(timeZoneCity != null ? timeZoneCity : "");
            String background = data.getBackground();
            homeEntity.setBackground(background != null ? background : "");
            homeEntity.setCreateTime(data.getSavedTime());
            String locationId = data.getLocationId();
            homeEntity.setLocationId(locationId != null ? locationId : "");
            // Unlike the strings, the DST flag is passed on as is and may stay null.
            Integer summerTimeZoneAutoSwitch = data.getSummerTimeZoneAutoSwitch();
            homeEntity.setSummerTimeZoneAutoSwitch(summerTimeZoneAutoSwitch);
            RoomsEntity roomsEntity = new RoomsEntity();
            Collection subPositionList = data.subPositionList;
            // Only the first sub-position is mapped and flagged as default, so three sub-positions
            // still give one room. An empty list leaves getRooms untouched.
            if (!subPositionList.isEmpty()) {
                PositionDbEntity firstSubPosition = (PositionDbEntity) CollectionsKt.first(data.subPositionList);
                roomsEntity.setRoomName(firstSubPosition.getPositionName());
                roomsEntity.setRoomId(firstSubPosition.positionId);
                roomsEntity.setDefault(true);
                homeEntity.getRooms().add(roomsEntity);
            }

            response.data = homeEntity;
        }

        return response;
    }

    static {
        HomeEntityMapper mapper = new HomeEntityMapper();
        INSTANCE = mapper;
    }
}
