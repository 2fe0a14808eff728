/*
 * On an error, closes the fragment's service alarm dialog if there is one, then passes the
 * throwable to the fragment's error handling.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import io.reactivex.functions.Consumer

class DismissErrorConsumer(val model: HomeAlertViewModel, private val clickListener: SecurityQueryClickListener) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        clickListener.fragment.getServiceAlarmDialog()?.dismiss()
        clickListener.fragment.handleError(throwable)
    }
}
