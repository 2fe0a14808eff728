/*
 * Maps a single-location response to whatever findLeafEntity returns for its data. The result may
 * be null, and the response wrapper itself is dropped.
 */
package com.drabevan.module.position.viewmodel

import androidx.arch.core.util.Function
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import photo.picker.AddressUtilKt

object LocationExtractor : Function<ApiResponseWithJava<LocationEntity>, LocationEntity?> {
    override fun apply(input: ApiResponseWithJava<LocationEntity>): LocationEntity? =
        AddressUtilKt.findLeafEntity(input.data)
}
