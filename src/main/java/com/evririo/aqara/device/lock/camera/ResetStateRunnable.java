/*
 * Wraps the fragment's stopRecordOf call in a Runnable so the call can be queued.
 */
package com.evririo.aqara.device.lock.camera;

public final class ResetStateRunnable implements Runnable {
    public final LockCameraFragment fragment;


    @Override
    public final void run() {
        fragment.stopRecordOf();
    }


    public ResetStateRunnable(LockCameraFragment fragment) {
        this.fragment = fragment;
    }
}
