/*
 * Success callback for the alert-info update in AlertDelaySettingPageFragment, which calls the
 * fragment's pop whatever String arrives.
 */
package com.evririo.aqara.ifttt.homealert

import android.view.View
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import io.reactivex.functions.Consumer

class PopConsumer<T>(
    val entity: HomeAlertInfoEntity,
    val fragment: AlertDelaySettingPageFragment<*>,
    val view: View) : Consumer<String> {

    override fun accept(t: String?) {
        fragment.pop()
    }

}
