/*
 * Mapper that turns a recommended-rooms list response into a String response carrying the list as
 * JSON, keeping the source status.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity
import io.reactivex.functions.Function

object RecommendRoomsJsonMapper :
    Function<ApiResponseWithJava<List<RecommendRoomsEntity>>, ApiResponseWithJava<String>> {

    override fun apply(response: ApiResponseWithJava<List<RecommendRoomsEntity>>): ApiResponseWithJava<String> {
        val result = ApiResponseWithJava.copyStatus<String>(response)
        // Unlike the panel and position list mappers, there is no empty-list fallback, so null
        // data leaves result.data unassigned here.
        response.data?.let {
            result.data = JsonsKt.toJson(it)
        }
        return result
    }
}
