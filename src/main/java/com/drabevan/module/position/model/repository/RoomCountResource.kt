/*
 * Fetches the room count for a home: getRemoteData calls PositionApi.queryRoomCount with the
 * subscriber's homeId and type, and processResponse returns the RoomCountEntity as is, writing
 * nothing locally. Every failure code goes to NetworkResource's own handling, since onFetchFailed
 * is not overridden here.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.position.model.entity.result.RoomCountEntity
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import position.api.PositionApi

internal class RoomCountResource(val subscriber: RoomCountSubscriber,
                                 val emitter: FlowableEmitter<ApiResponseWithJava<RoomCountEntity>>)
    : NetworkResource<RoomCountEntity, RoomCountEntity>(emitter){
    override fun getRemoteData(): Single<ApiResponseWithJava<RoomCountEntity>> {
        val api = ApiServiceProvider.provide(subscriber.repository, PositionApi::class.java)
        return api.queryRoomCount(subscriber.homeId, subscriber.type)
    }

    override fun processResponse(result: RoomCountEntity): RoomCountEntity {
        return result
    }

}
