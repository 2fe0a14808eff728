package app.bluetooth.gateway.model;

/**
 * Posted on the EventBus after a device was renamed: its did, the row it sits in on the list that
 * renamed it (-1 when unknown) and the new name.
 */
public class ChangeDeviceNameEvent {
    public final String did;
    public final int position;
    public final String name;

    public ChangeDeviceNameEvent(String did, int position, String name) {
        this.did = did;
        this.position = position;
        this.name = name;
    }

    public String getDid() {
        return did;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
