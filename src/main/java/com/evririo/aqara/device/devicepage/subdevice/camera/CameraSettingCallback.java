package com.evririo.aqara.device.devicepage.subdevice.camera;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Hands the reply of a camera setting write to the Single of CameraMoreSettingFragment: the
 * reply string on success, an ApiException2 with the code and message on failure.
 */
public class CameraSettingCallback implements ResultCallback<String> {

    public final CameraMoreSettingFragment fragment;
    public final SingleEmitter<String> emitter;

    public CameraSettingCallback(CameraMoreSettingFragment fragment, SingleEmitter<String> emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
