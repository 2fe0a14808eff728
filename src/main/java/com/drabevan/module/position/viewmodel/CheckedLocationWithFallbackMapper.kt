/*
 * Sets each location's checked flag from a space-separated name list and returns the same response
 * object. The fallback string supplies the list when the primary one is blank. A null data list
 * leaves the response unchanged.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import io.reactivex.functions.Function

class CheckedLocationWithFallbackMapper(
    private val primary: String,
    private val fallback: String
) : Function<ApiResponseWithJava<MutableList<LocationEntity>>, ApiResponseWithJava<MutableList<LocationEntity>>> {
    override fun apply(
        response: ApiResponseWithJava<MutableList<LocationEntity>>
    ): ApiResponseWithJava<MutableList<LocationEntity>> {
        // Blank means empty or whitespace only. For example, primary " " with fallback "A B" gives
        // the names [A, B].
        val names = if (primary.isBlank()) {
            fallback.split(" ")
        } else primary.split(" ")
        response.data?.let { loList ->
            loList.forEach { locationEntity ->
                locationEntity.checked = names.contains(locationEntity.name)
            }
        }
        return response
    }
}
