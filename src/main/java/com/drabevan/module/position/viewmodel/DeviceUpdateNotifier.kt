/*
 * Passes a response through unchanged, and only when it reports success looks up the IDevice
 * service by its ARouter path and notifies it with the given did and position id.
 */
package com.drabevan.module.position.viewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.device.IDevice
import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Function

class DeviceUpdateNotifier(private val did : String, private val positionId : String) : Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>> {


    override fun apply(t: ApiResponseWithJava<String>): ApiResponseWithJava<String> {
        if (t.isSuccess) {
            (ARouter.getInstance().build("/device/IDevice").navigation() as IDevice).notifyDeviceUpdated(did, positionId)
        }
        return t
    }
}
