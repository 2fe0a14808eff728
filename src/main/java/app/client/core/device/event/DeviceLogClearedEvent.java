package app.client.core.device.event;

import app.bluetooth.gateway.model.EmptyHolder;

/**
 * Posted on the EventBus after a device's logs were deleted, so other screens drop what they show:
 * the state chart takes it as the EmptyHolder of its onLogChangedEvent and loads its logs again.
 */
public class DeviceLogClearedEvent extends EmptyHolder {
}
