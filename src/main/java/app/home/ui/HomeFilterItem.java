package app.home.ui;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

/**
 * One entry of the home/room filter lists: a home (type 0), a room (type 1) or the "all rooms" entry
 * of a home (type 2), and whether it is the selected one.
 */
public class HomeFilterItem {
    public static final int TYPE_HOME = 0;
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_ALL = 2;

    private final int type;
    private boolean selected;
    private HomeEntity homeEntity;
    private RoomsEntity roomEntity;

    public HomeFilterItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public HomeEntity getHomeEntity() {
        return homeEntity;
    }

    public void setHomeEntity(HomeEntity homeEntity) {
        this.homeEntity = homeEntity;
    }

    public RoomsEntity getRoomEntity() {
        return roomEntity;
    }

    public void setRoomEntity(RoomsEntity roomEntity) {
        this.roomEntity = roomEntity;
    }

    /**
     * The id of the position the entry stands for: the room's for a room, else the home's ("all"
     * stands for the whole home).
     */
    public String getItemId() {
        if (type == TYPE_ROOM) {
            return roomEntity == null ? "" : roomEntity.getRoomId();
        }
        return homeEntity == null ? "" : homeEntity.getHomeId();
    }
}
