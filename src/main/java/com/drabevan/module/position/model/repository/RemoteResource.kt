/*
 * Deletes a position on the server and mirrors it locally: getRemoteData sends the subscriber's
 * params to PositionApi.deletePosition, and after a successful response processResponse removes
 * the row for the subscriber's homeId from the database, then passes the server string on
 * unchanged.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import position.api.PositionApi

internal class RemoteResource(private val subscriber: RemoteSubscriber,
                              private val emitter: FlowableEmitter<ApiResponseWithJava<String>>)
    : NetworkResource<String, String>(emitter){

    override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
        return ApiServiceProvider.provide(subscriber.repository, PositionApi::class.java).deletePosition(subscriber.params)
    }

    override fun processResponse(result: String): String {
        subscriber.repository.deletePositionFromDB(subscriber.homeId)
        return result
    }

    /**
     * A null code is forwarded too: null or 500 reach super.onFetchFailed, while exactly 710
     * returns with no handling.
     */
    override fun onFetchFailed(message: String?, code: Int?) {
        // Error code 710 is not passed on to the default failure handling
        if (null == code || code != 710) {
            super.onFetchFailed(message, code)
        }
    }
}
