package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.toJson
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.functions.Function

object PositionDbListJsonMapper :
    Function<ApiResponseWithJava<List<PositionDbEntity>>, ApiResponseWithJava<String>> {
    /**
     * A null body becomes the JSON of an empty list, so consumers can always parse an array.
     */
    override fun apply(response: ApiResponseWithJava<List<PositionDbEntity>>): ApiResponseWithJava<String> {
        val result = ApiResponseWithJava.copyStatus(response)
        response.data?.let {
            result.data = it.toJson()
        } ?: kotlin.run {
            result.data = ArrayList<PositionDbEntity>().toJson()
        }
        return result
    }
}
