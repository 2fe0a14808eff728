/*
 * Reduces a room-count response to a response holding just the Int count, with the status copied
 * from the source.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.RoomCountEntity
import io.reactivex.functions.Function

object RoomCountMapper : Function<ApiResponseWithJava<RoomCountEntity>, ApiResponseWithJava<Int>> {
    override fun apply(response: ApiResponseWithJava<RoomCountEntity>): ApiResponseWithJava<Int> {
        val result = ApiResponseWithJava.copyStatus<Int>(response)
        // The count is assigned only when data is present; otherwise result.data is not set here.
        response.data?.let {
            result.data = it.count
        }
        return result
    }
}
