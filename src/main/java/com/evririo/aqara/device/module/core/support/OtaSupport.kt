package com.evririo.aqara.device.module.core.support

import android.util.Log
import app.bluetooth.gateway.model.OtaProcessEvent
import app.bluetooth.gateway.model.ProcessState
import app.device.lock.ble.AqaraBleManager
import com.evririo.aqara.device.lock.ble.BleOTAProcessListener
import org.greenrobot.eventbus.EventBus

private const val TAG = "BLE_OTA"

/** Debug log of the Bluetooth upgrade: the messages joined by spaces. */
fun logD(vararg messages: Any?) {
    Log.d(TAG, messages.joinToString(" "))
}

/**
 * Passes what the device reports during the Bluetooth upgrade on to the page as
 * [OtaProcessEvent]s on the default EventBus, in the same stages as [firmware.ble.ota.OtaEventPoster].
 */
class ProgressCallback : BleOTAProcessListener {

    override fun onError(errorCode: Int) {
        post(ProcessState.OnUpdateSuccess, errorCode)
    }

    override fun onDataProgress(status: Int, type: Int) {
        EventBus.getDefault().post(OtaProcessEvent(ProcessState.OnFailed, status, type, null))
    }

    override fun onRssiRead(value: Int) {
        post(ProcessState.OnProcess, value)
    }

    override fun onProgress(progress: Int, total: Int) {
        post(ProcessState.OnWaiting, progress)
    }

    override fun onComplete() {
        EventBus.getDefault().post(OtaProcessEvent(ProcessState.OnProcessStart, null, null, null))
    }

    private fun post(type: ProcessState, value: Int) {
        EventBus.getDefault().post(OtaProcessEvent(type, value, null, null))
    }
}

/** Follows the device's upgrade reports with [callback] from now on. */
fun AqaraBleManager.queryProgress(callback: ProgressCallback) {
    setOTAProcessListener(callback)
}

/**
 * Makes the next upgrade start with a new start request; [clearProgress] also forgets the
 * fragments the device had already taken.
 */
fun AqaraBleManager.reset(clearProgress: Boolean) {
    isFirstLoad = true
    if (clearProgress) {
        cutIndex = 0
    }
}
