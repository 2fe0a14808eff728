/*
 * Writes one fixed debug log line whenever a string emission arrives, ignoring its content.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.log.Logger
import io.reactivex.functions.Consumer

object AlarmStatusLogger : Consumer<String> {
    override fun accept(data: String?) {
        Logger.debug("subscibe alarm status")
    }
}
