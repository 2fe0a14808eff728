/*
 * Rx filter that passes a string response only once its isLoading flag is false.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Predicate

internal object FaceStatusValidFilter : Predicate<ApiResponseWithJava<String>> {
    override fun test(it: ApiResponseWithJava<String>): Boolean = !it.isLoading
}
