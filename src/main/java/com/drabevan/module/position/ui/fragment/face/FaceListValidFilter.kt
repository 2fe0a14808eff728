/*
 * Rx filter for face-list responses: a response passes only when its isLoading flag is false.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import io.reactivex.functions.Predicate

internal object FaceListValidFilter : Predicate<ApiResponseWithJava<List<FaceInfo>>> {
    override fun test(it: ApiResponseWithJava<List<FaceInfo>>): Boolean = !it.isLoading
}
