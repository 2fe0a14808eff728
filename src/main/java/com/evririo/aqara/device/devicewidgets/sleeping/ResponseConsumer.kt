/*
 * RxJava consumer for string API responses that ignores every response it receives, including
 * null.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

object ResponseConsumer : Consumer<ApiResponseWithJava<String>> {
    override fun accept(t: ApiResponseWithJava<String>?) { }
}
