package app.home.client.device.page.event;

/**
 * Posted on the EventBus to close an open device setting page.
 */
public class CloseSettingPageEvent {
}
