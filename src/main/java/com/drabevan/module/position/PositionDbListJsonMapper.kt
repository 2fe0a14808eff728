/*
 * Mapper that turns a response carrying a PositionDbEntity list into one carrying that list as a
 * JSON string, copying the status from the source response.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.functions.Function

object PositionDbListJsonMapper :
    Function<ApiResponseWithJava<List<PositionDbEntity>>, ApiResponseWithJava<String>> {
    override fun apply(response: ApiResponseWithJava<List<PositionDbEntity>>): ApiResponseWithJava<String> {
        val result = ApiResponseWithJava.copyStatus<String>(response)
        response.data?.let {
            result.data = JsonsKt.toJson(it)
        } ?: kotlin.run {
            // Null data is replaced by the JSON of an empty list, so data is never left null here.
            result.data = JsonsKt.toJson(ArrayList<PositionDbEntity>())
        }
        return result
    }
}
