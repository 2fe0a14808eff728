/*
 * Fetches one page of the home list: getRemoteData builds the query map from the subscriber's page
 * and pageSize through the repository's getQueryMap and calls PositionApi.queryHomeList, and
 * processResponse hands back the raw JSON string unchanged.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import position.api.PositionApi

internal class RoomPageResource(private val subscriber: RoomPageSubscriber,
                                private val emitter: FlowableEmitter<ApiResponseWithJava<String>> ) : NetworkResource<String, String>(emitter) {


    override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
        val positionApi = ApiServiceProvider.provide(subscriber.repository, PositionApi::class.java)
        return positionApi.queryHomeList(subscriber.repository.getQueryMap(subscriber.page,
                subscriber.pageSize))
    }

    /**
     * Nothing from this page is stored locally.
     */
    override fun processResponse(result: String): String {
        return result
    }


}
