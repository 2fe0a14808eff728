/*
 * Sets the fragment's thumbnail container to GONE when run, so it takes no layout space.
 */
package com.evririo.aqara.device.lock.camera;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final LockCameraFragment fragment;


    @Override
    public final void run() {
        fragment.getLlyThumbnail().setVisibility(View.GONE);
    }


    public HideViewRunnable(LockCameraFragment fragment) {
        this.fragment = fragment;
    }
}
