/*
 * Rebuilds a response holding an Int and a PositionDbEntity list with the source status; the new
 * Pair is a shallow copy that shares the same list.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.functions.Function

object PositionDbPageJsonMapper :
    Function<ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>>, ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>>> {
    override fun apply(response: ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>>): ApiResponseWithJava<Pair<Int, List<PositionDbEntity>>> {
        val result = ApiResponseWithJava.copyStatus<Pair<Int, List<PositionDbEntity>>>(response)
        response.data?.let {
            result.data = Pair(it.first, it.second)
        } ?: kotlin.run {
            // Missing data becomes (-1, empty list), so subscribers can read both parts without
            // null checks.
            result.data = Pair(-1, ArrayList())
        }
        return result
    }
}
