/*
 * Forwards a click on the settings view to AddrClickListener.onSettingClick and then reports it to
 * the analytics click tracker.
 */
package com.evririo.aqara.home.binder;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SettingClickListener implements View.OnClickListener {
   public final  EnvAddrInfoBinder.AddrClickListener onClickListener;
    public SettingClickListener(EnvAddrInfoBinder.AddrClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // The callback runs first, so an exception thrown there skips the tracking call.
        this.onClickListener.onSettingClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
