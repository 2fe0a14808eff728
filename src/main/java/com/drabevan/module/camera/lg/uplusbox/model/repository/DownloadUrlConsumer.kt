/*
 * Pushes each received nonce URL entity into a Flowable emitter, wrapped as a successful
 * ApiResponseWithJava, after logging its download server URL.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import android.util.Log
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxNonceUrlEntity
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer

internal class DownloadUrlConsumer(private val emitter: FlowableEmitter<ApiResponseWithJava<UPlusBoxNonceUrlEntity>>) :
    Consumer<UPlusBoxNonceUrlEntity> {
    override fun accept(downloadServerUrl: UPlusBoxNonceUrlEntity) {
        // A null downloadServerUrl only skips the log line; the entity is still emitted below.
        downloadServerUrl.downloadServerUrl?.let {
            Log.d(UPlusBoxRepository::class.java.simpleName, it)
        }
        // The logged value is not used here; the whole entity is wrapped and emitted.
        emitter.onNext(ApiResponseWithJava.success("", "", downloadServerUrl))
    }
}
