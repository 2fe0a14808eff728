/*
 * Handles a click on the screenshot thumbnail. It reaches the fragment through the display
 * runnable, then the save runnable, then this callback, and passes the saved file path to
 * setJumpToGallery.
 */
package com.evririo.aqara.device.lock.camera;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ScreenshotClickListener implements View.OnClickListener {
    public final ScreenshotDisplayRunnable displayRunnable;


    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        ScreenshotDisplayRunnable runnable = this.displayRunnable;
        runnable.saveRunnable.callback.fragment.setJumpToGallery(runnable.savedPath);
        // The analytics click report runs after the fragment call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public ScreenshotClickListener(ScreenshotDisplayRunnable displayRunnable) {
        this.displayRunnable = displayRunnable;
    }
}
