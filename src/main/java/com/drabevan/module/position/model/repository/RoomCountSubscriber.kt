/*
 * Carries the homeId and type for one room-count query; each invoke forwards to
 * subscribeRoomCount, which creates a fresh RoomCountResource bound to the given emitter and this
 * subscriber's fields, keeping no reference to it afterwards.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.RoomCountEntity
import io.reactivex.FlowableEmitter

internal class RoomCountSubscriber(val repository: PositionRepository,
                                   val homeId: String,
                                   val type: Int)
    : (FlowableEmitter<ApiResponseWithJava<RoomCountEntity>>) -> Unit{
    override fun invoke(emitter: FlowableEmitter<ApiResponseWithJava<RoomCountEntity>>) {
        subscribeRoomCount(emitter)
    }

    fun subscribeRoomCount(emitter: FlowableEmitter<ApiResponseWithJava<RoomCountEntity>>) {
        RoomCountResource(this, emitter)
    }
}
