/*
 * Failure callback for the alert-info update in AlertDelaySettingPageFragment, which forwards the
 * Throwable, even if it is null, to the fragment's handleError.
 */
package com.evririo.aqara.ifttt.homealert

import android.view.View
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import io.reactivex.functions.Consumer

class ErrorConsumer<T>(
    val entity: HomeAlertInfoEntity,
    val fragment: AlertDelaySettingPageFragment<*>,
    val view: View) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        fragment.handleError(t)
    }

}
