package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import io.reactivex.functions.Function

/**
 * 提取[ApiResponseWithJava]内的第一个items并返回
 */
object SingleLocationResponseMapper :
    Function<ApiResponseWithJava<MutableList<LocationEntity>>, ApiResponseWithJava<LocationEntity>> {
    /**
     * Copies only the status; an empty or missing list yields null data.
     */
    override fun apply(it: ApiResponseWithJava<MutableList<LocationEntity>>): ApiResponseWithJava<LocationEntity> =
        ApiResponseWithJava.copyStatus<LocationEntity>(it).also { n ->
            n.data = it.data?.firstOrNull()
        }
}
