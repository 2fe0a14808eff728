/*
 * Builds an authorization header value from a token response by joining tokenType and accessToken
 * with one space, e.g. "T" and "abc" give "T abc".
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.lg.uplusbox.model.entity.UboxTokenRespond
import io.reactivex.functions.Function

internal object AuthHeaderMapper : Function<ApiResponseWithJava<UboxTokenRespond>, String> {
    override fun apply(it: ApiResponseWithJava<UboxTokenRespond>): String {
        return "${it.data.tokenType} ${it.data.accessToken}"
    }
}
