/*
 * Takes any string response, null included, and drops it without reading it or raising an error.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

object StringResponseSinkConsumer:Consumer<ApiResponseWithJava<String>> {
    override fun accept(t: ApiResponseWithJava<String>?) {
    }
}
