package app.client.core.device.event;

/**
 * Posted on the EventBus after a device's logs were deleted, so other screens drop what they show.
 */
public class DeviceLogClearedEvent {
}
