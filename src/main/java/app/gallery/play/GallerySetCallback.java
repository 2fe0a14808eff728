package app.gallery.play;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import s.a.m0;

public class GallerySetCallback extends MainThreadCallback<GallerySetData> {
    public final GalleryPlayActivity activity;
    public final m0 emitter;

    public GallerySetCallback(GalleryPlayActivity galleryPlayActivity, m0 emitter) {
        this.activity = galleryPlayActivity;
        this.emitter = emitter;
    }

    @Override
    public void onFailedMain(int code, String message) {
        this.emitter.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(GallerySetData gallerySetData) {
        this.emitter.onSuccess(gallerySetData);
    }
}
