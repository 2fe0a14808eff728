package app.device.roomaircontrol.scene;

/**
 * The event RoomAirCtrlPresenter listens for on EventBus: type 0 (a new ListItem, posted after a
 * unit was renamed) reloads the list; type 1 carries a picked brightness value in value.
 */
public class ListItem {
    public int type;
    public Object value;

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
