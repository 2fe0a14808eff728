/*
 * Picks the first location from a response list. It returns a new, empty LocationEntity when the
 * list is null or empty.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import io.reactivex.functions.Function

object FirstLocationMapper :
    Function<ApiResponseWithJava<MutableList<LocationEntity>>, LocationEntity> {
    /**
     * Never returns null.
     */
    override fun apply(response: ApiResponseWithJava<MutableList<LocationEntity>>): LocationEntity =
        if ((response.data?.size ?: 0) > 0) response.data!![0] else LocationEntity()
}
