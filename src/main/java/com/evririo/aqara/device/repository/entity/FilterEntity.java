package com.evririo.aqara.device.repository.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The search-condition query's answer: the rooms and the device categories a list can be
 * filtered by.
 */
@Keep
public final class FilterEntity {
    private List<RoomSearchInfo> roomSearchInfo = new ArrayList<>();
    private List<DeviceTypeInfo> deviceTypeInfo = new ArrayList<>();

    public List<RoomSearchInfo> getRoomSearchInfo() {
        return roomSearchInfo;
    }

    public List<DeviceTypeInfo> getDeviceTypeInfo() {
        return deviceTypeInfo;
    }
}
