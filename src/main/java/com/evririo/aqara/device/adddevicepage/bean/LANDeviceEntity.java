package com.evririo.aqara.device.adddevicepage.bean;

/**
 * A gateway found on the local network (its scan reply): its device id and name.
 */
public class LANDeviceEntity {

    public String did;

    public String name;

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }
}
