package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import s.a.x0.r_2

object NotLoadingStringFilter : r_2<ApiResponseWithJava<String>> {
	override fun test(t: ApiResponseWithJava<String>): Boolean {
		// Passes only responses that are no longer loading.
		return !t.isLoading
	}
}
