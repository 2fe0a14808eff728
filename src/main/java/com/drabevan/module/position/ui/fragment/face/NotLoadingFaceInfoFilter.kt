/*
 * Lets an RxJava filter pass only face-info list responses whose loading flag is false.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import io.reactivex.functions.Predicate

object NotLoadingFaceInfoFilter : Predicate<ApiResponseWithJava<List<FaceInfo>>> {
	override fun test(t: ApiResponseWithJava<List<FaceInfo>>): Boolean {
		return !t.isLoading
	}
}
