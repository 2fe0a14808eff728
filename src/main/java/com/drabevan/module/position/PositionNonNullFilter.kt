/*
 * Rx predicate that passes only single-position responses whose data is non-null, whatever their
 * status.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.functions.Predicate

object PositionNonNullFilter : Predicate<ApiResponseWithJava<PositionDbEntity>> {
    override fun test(t: ApiResponseWithJava<PositionDbEntity>): Boolean {
        return t.data != null
    }
}
