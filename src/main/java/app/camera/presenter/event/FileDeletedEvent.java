package app.camera.presenter.event;

/**
 * Posted on the EventBus when the gallery player deleted a file: the cloud GalleryData or the
 * LocalGalleryData of the file, so album lists can drop it.
 */
public class FileDeletedEvent {

    public final Object data;

    public FileDeletedEvent(Object data) {
        this.data = data;
    }
}
