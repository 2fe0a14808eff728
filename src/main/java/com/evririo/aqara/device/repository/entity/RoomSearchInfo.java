package com.evririo.aqara.device.repository.entity;

import androidx.annotation.Keep;

/**
 * One room of the search filter, as the search-condition query gives it. The entry with an empty
 * roomId stands for all rooms.
 */
@Keep
public final class RoomSearchInfo {
    private String positionId;
    private long createTime;
    private int deviceCount;
    private String background;
    private String roomName;
    private String roomId;

    public RoomSearchInfo(String positionId, long createTime, int deviceCount, String background, String roomName, String roomId) {
        this.positionId = positionId;
        this.createTime = createTime;
        this.deviceCount = deviceCount;
        this.background = background;
        this.roomName = roomName;
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomId() {
        return roomId;
    }
}
