/*
 * Bridges a main-thread result callback for GallerySetData into an RxJava SingleEmitter. Success
 * emits the data, and failure emits an ApiException2 that carries the code and message.
 */
package app.gallery.play;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class GallerySetCallback extends MainThreadCallback<GallerySetData> {
    public final GalleryPlayActivity activity;
    public final SingleEmitter emitter;

    public GallerySetCallback(GalleryPlayActivity galleryPlayActivity, SingleEmitter emitter) {
        this.activity = galleryPlayActivity;
        this.emitter = emitter;
    }

    @Override
    public void onFailedMain(int code, String message) {
        // A SingleEmitter honours only its first terminal signal. In RxJava 2 a later onError is
        // routed to the global error handler instead of the subscriber.
        this.emitter.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(GallerySetData gallerySetData) {
        this.emitter.onSuccess(gallerySetData);
    }
}
