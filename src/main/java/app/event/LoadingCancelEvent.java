package app.event;

/**
 * Posted on the EventBus when the user cancels a loading (download) in progress.
 */
public class LoadingCancelEvent {
}
