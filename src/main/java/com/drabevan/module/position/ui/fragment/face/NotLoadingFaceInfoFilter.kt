package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import s.a.x0.r_2

object NotLoadingFaceInfoFilter : r_2<ApiResponseWithJava<List<FaceInfo>>> {
	override fun test(t: ApiResponseWithJava<List<FaceInfo>>): Boolean {
		// Loading emissions are dropped so only finished responses reach subscribers.
		return !t.isLoading
	}
}
