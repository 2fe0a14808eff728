/*
 * Converts a stored position record into a HomeEntity, copying its name, id and room count.
 */
package position.convert;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PositionHomeConverter {
    @NotNull
    public static final HomeEntity convertToHomeData(@NotNull PositionDbEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "$this$convertToHomeData");
        HomeEntity homeEntity = new HomeEntity();
        homeEntity.setHomeName(entity.getPositionName());
        homeEntity.setHomeId(entity.getPositionId());
        homeEntity.setRoomCount(entity.getRoomCount());

        // 第一个子位置作为默认房间
        if (!entity.getSubPositionList().isEmpty()) {
            RoomsEntity roomData = new RoomsEntity();
            roomData.setRoomName(((PositionDbEntity) entity.getSubPositionList().get(0)).getPositionName());
            roomData.setRoomId(((PositionDbEntity) entity.getSubPositionList().get(0)).getPositionId());
            roomData.setDefault(true);
            homeEntity.getRooms().add(roomData);
        }
        return homeEntity;
    }
}
