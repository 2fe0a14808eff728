/*
 * Binds one delete request to an emitter: each invoke builds a RemoteResource from this
 * subscriber, whose params go to the server and whose homeId picks the local row removed after
 * success.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.FlowableEmitter
import java.util.HashMap

internal class RemoteSubscriber(val repository: PositionRepository,
                                val homeId: String, val params: HashMap<String, String?>)
  : (FlowableEmitter<ApiResponseWithJava<String>>) -> Unit{
    override fun invoke(emitter: FlowableEmitter<ApiResponseWithJava<String>>) {
        subscribeRemote(emitter)
    }

    fun subscribeRemote(emitter: FlowableEmitter<ApiResponseWithJava<String>>) {
        RemoteResource(this, emitter)
    }
}
