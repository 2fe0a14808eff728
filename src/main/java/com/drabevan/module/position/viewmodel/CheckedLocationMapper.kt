/*
 * Sets each location's checked flag to whether its name is among the constructor's space-separated
 * names, and returns the same response object it was given.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import io.reactivex.functions.Function

class CheckedLocationMapper(
    private val names: String
) : Function<ApiResponseWithJava<MutableList<LocationEntity>>, ApiResponseWithJava<MutableList<LocationEntity>>> {
    override fun apply(
        response: ApiResponseWithJava<MutableList<LocationEntity>>
    ): ApiResponseWithJava<MutableList<LocationEntity>> {
        // For example, "A B" checks A and B, while a name containing a space never matches any
        // token.
        names.split(" ").let { nList ->
            response.data?.let { loList ->
                loList.forEach { locationEntity ->
                    locationEntity.checked = nList.contains(locationEntity.name)
                }
            }
        }
        return response
    }
}
