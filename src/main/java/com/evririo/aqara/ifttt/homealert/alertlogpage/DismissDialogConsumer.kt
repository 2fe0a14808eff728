/*
 * When a string result arrives, closes the fragment's service alarm dialog, or does nothing if
 * there is none.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import io.reactivex.functions.Consumer

class DismissDialogConsumer(private val clickListener: SecurityQueryClickListener) :
    Consumer<String> {
    override fun accept(s: String?) {
        clickListener.fragment.getServiceAlarmDialog()?.dismiss()
    }
}
