/*
 * Serialises the data of a single PositionDbEntity response to a JSON string and drops the status;
 * null data maps to an empty string instead.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.functions.Function

object PositionJsonMapper : Function<ApiResponseWithJava<PositionDbEntity>, String> {
    override fun apply(response: ApiResponseWithJava<PositionDbEntity>): String {
        return response.data?.let { JsonsKt.toJson(it) } ?: ""
    }
}
