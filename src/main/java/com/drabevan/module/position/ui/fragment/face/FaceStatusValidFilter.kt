package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import s.a.x0.r_2

internal object FaceStatusValidFilter : r_2<ApiResponseWithJava<String>> {
    /**
     * Passes only responses that are no longer loading.
     */
    override fun test(it: ApiResponseWithJava<String>): Boolean = !it.isLoading
}
