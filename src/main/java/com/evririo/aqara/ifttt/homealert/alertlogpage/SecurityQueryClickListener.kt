/*
 * On a click, starts an alert log query with the fragment's query parameters through its view
 * model. It adds the subscription to the fragment's composite disposable and then records the
 * click for analytics.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import android.view.View
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SecurityQueryClickListener(val fragment: HomeAlertLogFragment) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val model: HomeAlertViewModel? = fragment.getAlertViewModel()
        // With no view model the query is skipped, but the click is still tracked.
        model?.let {
            fragment.getCompositeDisposable().add(
                model.queryAlertLogs(fragment.getQueryParam())
                    .subscribe(DismissDialogConsumer(this), DismissErrorConsumer(model, this))
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
