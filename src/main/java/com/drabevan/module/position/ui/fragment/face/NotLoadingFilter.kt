/*
 * RxJava predicate that passes only responses whose isLoading flag is false, so loading emissions
 * are dropped from the stream.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.PreSignInfo
import io.reactivex.functions.Predicate

object NotLoadingFilter : Predicate<ApiResponseWithJava<PreSignInfo>> {
    override fun test(t: ApiResponseWithJava<PreSignInfo>): Boolean {
        return !t.isLoading
    }
}
