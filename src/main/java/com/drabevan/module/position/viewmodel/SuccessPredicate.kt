/*
 * An RxJava Predicate that passes a location-list response only when its isSuccess flag is true,
 * so failed responses are rejected.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import io.reactivex.functions.Predicate

object SuccessPredicate : Predicate<ApiResponseWithJava<MutableList<LocationEntity>>> {
    override fun test(it: ApiResponseWithJava<MutableList<LocationEntity>>): Boolean =
        it.isSuccess
}
