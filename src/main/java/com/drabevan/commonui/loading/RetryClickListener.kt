/*
 * Forwards a retry click to the loading layout's retry listener, if one is set, then reports the
 * click to the analytics helper.
 */
package com.drabevan.commonui.loading

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class RetryClickListener(private val loadingLayout: LoadingLayout) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        loadingLayout.mRetryListener?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
