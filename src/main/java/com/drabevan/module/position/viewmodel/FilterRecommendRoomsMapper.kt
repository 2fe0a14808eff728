/*
 * Removes recommended rooms whose trimmed name equals the trimmed name of an existing room,
 * mutating and returning the same response object.
 */
package com.drabevan.module.position.viewmodel

import android.text.TextUtils
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity
import com.evririo.aqara.service.bean.RoomsEntity
import io.reactivex.functions.Function

class FilterRecommendRoomsMapper(private val rooms: List<RoomsEntity>?) :
    Function<ApiResponseWithJava<List<RecommendRoomsEntity>>, ApiResponseWithJava<List<RecommendRoomsEntity>>> {


    // Drops recommended rooms whose trimmed name matches an existing room
    override fun apply(
        resultRaw: ApiResponseWithJava<List<RecommendRoomsEntity>>
    ): ApiResponseWithJava<List<RecommendRoomsEntity>> {
        // Null or empty rooms leave the data untouched, and null data stays null; an existing "
        // Kitchen" removes a recommended "Kitchen ".
        if (!rooms.isNullOrEmpty()) {
            resultRaw.data = resultRaw.data?.filter { recommendRoom ->
                null == rooms.find { inRoom -> TextUtils.equals(inRoom.roomName.trim(), recommendRoom.roomName.trim()) }
            }
        }
        return resultRaw
    }
}
