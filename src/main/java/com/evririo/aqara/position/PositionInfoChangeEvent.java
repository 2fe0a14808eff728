package com.evririo.aqara.position;

import com.evririo.aqara.service.bean.RoomsEntity;

/**
 * Posted on the event bus when a device was moved to another room: the room it is in now.
 */
public class PositionInfoChangeEvent {
    public final RoomsEntity roomsEntity;

    public PositionInfoChangeEvent(RoomsEntity roomsEntity) {
        this.roomsEntity = roomsEntity;
    }

    public RoomsEntity getRoomsEntity() {
        return roomsEntity;
    }
}
