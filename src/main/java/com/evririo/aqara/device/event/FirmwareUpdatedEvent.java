package com.evririo.aqara.device.event;

/**
 * Posted when a device's firmware upgrade has ended: whether it succeeded and the version the
 * device now runs.
 */
public class FirmwareUpdatedEvent {

    public final boolean success;
    public final String firmwareVersion;

    public FirmwareUpdatedEvent(boolean success, String firmwareVersion) {
        this.success = success;
        this.firmwareVersion = firmwareVersion;
    }
}
