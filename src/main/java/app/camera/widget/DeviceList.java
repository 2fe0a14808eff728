/*
 * Wraps a list of ChannelState entries, which starts empty rather than null until setDevices
 * replaces it.
 */
package app.camera.widget;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {
    public List<ChannelState> devices = new ArrayList<>();

    public List<ChannelState> getDevices() {
        return devices;
    }

    public void setDevices(List<ChannelState> devices) {
        this.devices = devices;
    }
}
