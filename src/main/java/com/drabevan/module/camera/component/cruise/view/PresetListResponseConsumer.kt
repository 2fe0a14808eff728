/*
 * Toasts the response message when a preset-position list response has failed; successful
 * responses show nothing.
 */
package com.drabevan.module.camera.component.cruise.view

import app.device.util2.FastClickHelper
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.model.entity.PresetPositionEntity
import io.reactivex.functions.Consumer

/**
 * 预设列表响应消费者
 */
object PresetListResponseConsumer : Consumer<ApiResponseWithJava<List<PresetPositionEntity>>> {
    override fun accept(response: ApiResponseWithJava<List<PresetPositionEntity>>) {
        // A response that is still loading is not treated as a failure, so only a finished,
        // unsuccessful response shows a toast.
        if (!response.isSuccess && !response.isLoading) {
            FastClickHelper.showToast(response.message)
        }
    }
}
