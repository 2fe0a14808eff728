/*
 * Each invoke forwards to subscribeRoomPage, which builds a RoomPageResource around the given
 * emitter and this subscriber; page and pageSize are read by that resource when it builds the
 * query.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.FlowableEmitter

/**
 * 分页请求位置集合的列表
 *
 */
internal class RoomPageSubscriber(val repository: PositionRepository,
                                  val page: Int,
                                  val pageSize: Int) : (FlowableEmitter<ApiResponseWithJava<String>>) -> Unit{

    override fun invoke(emitter: FlowableEmitter<ApiResponseWithJava<String>>) {
        subscribeRoomPage(emitter)
    }

    fun subscribeRoomPage(emitter: FlowableEmitter<ApiResponseWithJava<String>>) {
        RoomPageResource(this, emitter)
    }
}
