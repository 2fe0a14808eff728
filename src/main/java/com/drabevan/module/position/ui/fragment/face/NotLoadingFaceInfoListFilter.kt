/*
 * Filter predicate for RxJava streams of face-info list responses; it rejects every response still
 * marked as loading.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import io.reactivex.functions.Predicate

object NotLoadingFaceInfoListFilter : Predicate<ApiResponseWithJava<List<FaceInfo>>> {
	override fun test(t: ApiResponseWithJava<List<FaceInfo>>): Boolean {
		return !t.isLoading
	}
}
