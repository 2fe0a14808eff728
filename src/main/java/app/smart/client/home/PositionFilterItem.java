package app.smart.client.home;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

/**
 * A row of the position filter popup: a home (type 0), a room (type 1) or the whole home of the
 * picked home (type 2), and whether it is the picked one.
 */
public class PositionFilterItem {

    public static final int TYPE_HOME = 0;
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_WHOLE_HOME = 2;

    public final int type;
    public HomeEntity home;
    public RoomsEntity room;
    public boolean selected;

    public PositionFilterItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public HomeEntity getHome() {
        return home;
    }

    public void setHome(HomeEntity home) {
        this.home = home;
    }

    public RoomsEntity getRoom() {
        return room;
    }

    public void setRoom(RoomsEntity room) {
        this.room = room;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
