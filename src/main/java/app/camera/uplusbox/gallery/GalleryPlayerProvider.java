/*
 * Supplies a GalleryPlayerViewModel to whoever holds this provider.
 */
package app.camera.uplusbox.gallery;

import com.drabevan.module.camera.lg.uplusbox.viewmodel.GalleryPlayerViewModel;

public interface GalleryPlayerProvider {
    public GalleryPlayerViewModel get();
}
