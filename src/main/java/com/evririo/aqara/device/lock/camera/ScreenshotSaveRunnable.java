/*
 * Runs on the thread pool. It saves the bitmap through the fragment under the device's did. If a
 * path comes back and the fragment's activity is still valid, it queues ScreenshotDisplayRunnable
 * on the UI thread.
 */
package com.evririo.aqara.device.lock.camera;

import android.graphics.Bitmap;

public final class ScreenshotSaveRunnable implements Runnable {
    public final ScreenshotCallback callback;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        LockCameraFragment fragment = this.callback.fragment;
        String did = fragment.getDevice().getDid();
        String savedPath = fragment.saveBitmapOf(did, this.bitmap);
        // A null path or an invalid activity ends the work quietly, with no thumbnail shown.
        if (savedPath != null && this.callback.fragment.isFragmentActivityValid()) {
            this.callback.fragment.requireActivity().runOnUiThread(new ScreenshotDisplayRunnable(this, savedPath));
        }

    }

    public ScreenshotSaveRunnable(ScreenshotCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }
}
