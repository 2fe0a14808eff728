package position.convert;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PositionHomeConverter {
    @NotNull
    public static final HomeEntity convertToHomeData(@NotNull PositionDbEntity $this$convertToHomeData) {
        Intrinsics.checkNotNullParameter($this$convertToHomeData, "$this$convertToHomeData");
        HomeEntity $this$apply = new HomeEntity();
        $this$apply.setHomeName($this$convertToHomeData.getPositionName());
        $this$apply.setHomeId($this$convertToHomeData.getPositionId());
        $this$apply.setRoomCount($this$convertToHomeData.getRoomCount());

        // 第一个子位置作为默认房间
        if (!$this$convertToHomeData.getSubPositionList().isEmpty()) {
            RoomsEntity roomData = new RoomsEntity();
            roomData.setRoomName(((PositionDbEntity) $this$convertToHomeData.getSubPositionList().get(0)).getPositionName());
            roomData.setRoomId(((PositionDbEntity) $this$convertToHomeData.getSubPositionList().get(0)).getPositionId());
            roomData.setDefault(true);
            $this$apply.getRooms().add(roomData);
        }
        return $this$apply;
    }
}
