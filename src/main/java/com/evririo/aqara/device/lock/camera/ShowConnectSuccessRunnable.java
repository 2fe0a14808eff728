/*
 * Writes a connect-success line to the fragment's log and refreshes its view state. No error flags
 * are cleared here.
 */
package com.evririo.aqara.device.lock.camera;

public final class ShowConnectSuccessRunnable implements Runnable {
    public final LockCameraFragment fragment;


    @Override
    public final void run() {
        fragment.setLog("Connect success!");
        fragment.updateViewStateOf();
    }


    public ShowConnectSuccessRunnable(LockCameraFragment fragment) {
        this.fragment = fragment;
    }
}
