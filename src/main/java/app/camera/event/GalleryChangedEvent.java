package app.camera.event;

/**
 * Posted on the EventBus when gallery files were exported to the album or deleted, so gallery
 * pages reload their lists.
 */
public class GalleryChangedEvent {
}
