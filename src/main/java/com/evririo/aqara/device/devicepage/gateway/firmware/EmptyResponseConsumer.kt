/*
 * RxJava consumer that accepts an ApiResponseWithJava of String, or null, and ignores it.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

object EmptyResponseConsumer : Consumer<ApiResponseWithJava<String>> {
    override fun accept(t: ApiResponseWithJava<String>?) {
    }
}
