/*
 * Rebuilds a response holding an Int and a PositionEntity list with the source status, creating a
 * new Pair that still shares the same list.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.position.architecture.vo.PositionEntity
import io.reactivex.functions.Function

object PositionPageJsonMapper :
    Function<ApiResponseWithJava<Pair<Int, List<PositionEntity>>>, ApiResponseWithJava<Pair<Int, List<PositionEntity>>>> {
    override fun apply(response: ApiResponseWithJava<Pair<Int, List<PositionEntity>>>): ApiResponseWithJava<Pair<Int, List<PositionEntity>>> {
        val result = ApiResponseWithJava.copyStatus<Pair<Int, List<PositionEntity>>>(response)
        response.data?.let {
            result.data = Pair(it.first, it.second)
        } ?: kotlin.run {
            // Without data the result holds (-1, empty list), so readers need no null checks.
            result.data = Pair(-1, ArrayList())
        }
        return result
    }
}
