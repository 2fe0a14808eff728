/*
 * Receives a String API response and takes no action, whether the status is SUCCESS or anything
 * else.
 */
package com.drabevan.module.camera.lg.hub

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

object ApiResponseConsumer : Consumer<ApiResponseWithJava<String>> {
    override fun accept(response: ApiResponseWithJava<String>) {
        when (response.status) {
            ApiResponseWithJava.Status.SUCCESS -> Unit
            else -> Unit
        }
    }
}
