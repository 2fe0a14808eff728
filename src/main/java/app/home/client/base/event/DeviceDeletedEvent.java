package app.home.client.base.event;

/**
 * Posted on the EventBus after a device was removed from the account.
 */
public class DeviceDeletedEvent {
}
