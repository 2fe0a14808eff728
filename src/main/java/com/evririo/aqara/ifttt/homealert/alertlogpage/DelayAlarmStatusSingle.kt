/*
 * Supplies a Single that asks the device repository for a device's delay_alarm and delay_arming
 * fields, with EmitterCallback passing the outcome to the emitter.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.device.DeviceRepository
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DelayAlarmStatusSingle(private val deviceId: String) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        val fields = ArrayList<String>()
        fields.add("delay_alarm")
        fields.add("delay_arming")
        DeviceRepository.getInstance()
            .queryWhenAllowed(deviceId, fields, EmitterCallback(emitter))
    }
}
