/*
 * Writes a time given in whole seconds into the fragment's record-time label, using the fragment's
 * HH:mm:ss formatter.
 */
package com.evririo.aqara.device.lock.camera;

public final class SetTimeTextRunnable implements Runnable {
    public final LockCameraFragment fragment;
    public final int time;


    @Override
    public final void run() {
        fragment.getTvRecordTime().setText(fragment.formatSecondsHHmmss((long) this.time));
    }


    public SetTimeTextRunnable(LockCameraFragment fragment, int time) {
        this.fragment = fragment;
        this.time = time;
    }
}
