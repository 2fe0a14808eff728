/*
 * Turns a single-location response into an address string through buildAddressString, passing the
 * response data, true, and null.
 */
package com.drabevan.module.position.viewmodel

import androidx.arch.core.util.Function
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity
import photo.picker.AddressUtilKt

object FullAddressMapper : Function<ApiResponseWithJava<LocationEntity>, String> {
    override fun apply(input: ApiResponseWithJava<LocationEntity>): String =
        AddressUtilKt.buildAddressString(input.data, true, null)
}
