/*
 * Takes the bitmap captured from the camera GL view and hands the save to the fragment's thread
 * pool. The callback passes itself along so later steps can reach the fragment.
 */
package com.evririo.aqara.device.lock.camera;

import android.graphics.Bitmap;

import com.evririo.aqara.device.devicepage.subdevice.camera.CameraDeviceGLView;

public final class ScreenshotCallback implements CameraDeviceGLView.BitmapCallback {
    public final LockCameraFragment fragment;

    @Override
    public final void onBitmapCaptured(Bitmap bitmap) {
        this.fragment.getThreadPoolExecutor().execute(new ScreenshotSaveRunnable(this, bitmap));
    }

    public ScreenshotCallback(LockCameraFragment fragment) {
        this.fragment = fragment;
    }
}
