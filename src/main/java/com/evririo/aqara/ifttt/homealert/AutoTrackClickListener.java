/*
 * Stateless click handler that only passes the clicked view to Sensors Data click tracking; the
 * single shared INSTANCE serves as the item listener for the alert dialog's rows.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Item click listener that only reports the click to analytics.
 */
public final class AutoTrackClickListener implements View.OnClickListener {
   public static final AutoTrackClickListener INSTANCE = new AutoTrackClickListener();

   @Override
   @SensorsDataInstrumented
   public final void onClick(View view) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }
}
