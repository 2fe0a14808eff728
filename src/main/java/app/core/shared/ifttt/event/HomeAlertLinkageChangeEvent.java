package app.core.shared.ifttt.event;

/**
 * Posted on the default EventBus when a linkage of the home alert was created, changed or
 * removed, so the home alert screen reloads the home's alert info. It carries no data.
 */
public class HomeAlertLinkageChangeEvent {
}
