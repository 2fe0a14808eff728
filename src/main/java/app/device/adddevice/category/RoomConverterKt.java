/*
 * Converts room selection beans into RoomsEntity objects, copying background, name and posId,
 * which becomes the room id. The position, recommend and select fields are not carried over.
 */
package app.device.adddevice.category;

import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoomConverterKt {
    
    @org.jetbrains.annotations.NotNull()
    public static final com.evririo.aqara.service.bean.RoomsEntity toRoomEntity(@org.jetbrains.annotations.NotNull()
    app.device.adddevice.category.SelectRoomBean room) {
        RoomsEntity entity = new RoomsEntity();
        entity.setBackground(room.getBackground());
        entity.setRoomName(room.getRoomName());
        entity.setRoomId(room.getPosId());
        return entity;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final java.util.List<com.evririo.aqara.service.bean.RoomsEntity> toRoomEntities(@org.jetbrains.annotations.NotNull()
    java.util.List<app.device.adddevice.category.SelectRoomBean> rooms) {
        // Builds a new list in input order, one entity per room. An empty input gives an empty
        // list.
        List<RoomsEntity> list = new ArrayList<>();
        Iterator<SelectRoomBean> iterator = rooms.iterator();
        while (iterator.hasNext()) {
            list.add(toRoomEntity(iterator.next()));
        }
        return list;
    }
}
