/*
 * Adapts a device control query into an RxJava mapping step, turning each incoming JSON object
 * into a Single of the repository's string response for this device.
 */
package com.evririo.aqara.device.devicewidgets

import app.device.DeviceRepository
import com.alibaba.fastjson.JSONObject
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class ControlRequestFunction(
    private val valueRef: AtomicReference<String?>,
    private val bean: BaseWidgetBean, private val key: String, private val tag: String, private val did: String) :
    Function<JSONObject, Single<String>> {

    /**
     * Reads valueRef at apply time, so the request uses whatever value it holds when upstream
     * emits.
     */
    override fun apply(it: JSONObject): Single<String> =
        DeviceRepository.getInstance().
            queryWithDefault(did, "control", bean.deviceViewModel?.propertyEvent?.value, valueRef.get(), it)
}
