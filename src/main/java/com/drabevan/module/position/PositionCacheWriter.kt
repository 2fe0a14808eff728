/*
 * Pass-through step in an Rx chain that clears stored positions of the given type after a
 * successful response and returns the same response.
 */
package com.drabevan.module.position

import app.location.timezone.PositionHelper
import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Function

class PositionCacheWriter(private val type: String) :
    Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>> {
    override fun apply(response: ApiResponseWithJava<String>): ApiResponseWithJava<String> {
        // Failed responses leave the stored positions untouched.
        if (response.isSuccess())
            PositionHelper.getInstance().removeByType(type)
        return response
    }
}
