/*
 * Mutable holder for one RoomsEntity, which stays null until setRoom is called.
 */
package app.home.ui;

import com.evririo.aqara.service.bean.RoomsEntity;

public class RoomHolder {
    public RoomsEntity room;

    public RoomsEntity getRoom() {
        return room;
    }

    public void setRoom(RoomsEntity room) {
        this.room = room;
    }
}
