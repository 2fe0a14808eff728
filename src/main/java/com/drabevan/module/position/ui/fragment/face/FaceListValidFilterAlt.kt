/*
 * Rx predicate with the same logic as FaceListValidFilter: a face-list response passes only when
 * not loading.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import io.reactivex.functions.Predicate

internal object FaceListValidFilterAlt : Predicate<ApiResponseWithJava<List<FaceInfo>>> {
    override fun test(it: ApiResponseWithJava<List<FaceInfo>>): Boolean = !it.isLoading
}
