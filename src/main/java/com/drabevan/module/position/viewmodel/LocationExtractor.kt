package com.drabevan.module.position.viewmodel

import androidx.arch.core.util.Function
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import app.common.location.address.format.findLeafEntity

object LocationExtractor : Function<ApiResponseWithJava<LocationEntity>, LocationEntity?> {
    /**
     * Returns the leaf entity of the payload, or null when the payload is null.
     */
    override fun apply(input: ApiResponseWithJava<LocationEntity>): LocationEntity? =
        input.data?.findLeafEntity()
}
