/*
 * Success handler that does nothing, for requests emitting ApiResponseWithJava<String>. One shared
 * instance lets callers subscribe and react only to errors.
 */
package com.drabevan.module.camera.component.cruise.view

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

class EmptyResultConsumer<T: ApiResponseWithJava<String>> private constructor(): Consumer<T> {
    companion object {
        val instance: Consumer<in ApiResponseWithJava<String>> = EmptyResultConsumer<ApiResponseWithJava<String>>()
    }

    // The result is ignored.
    override fun accept(t: T) {
    }
}
