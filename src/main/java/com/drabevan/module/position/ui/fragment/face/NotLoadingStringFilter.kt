/*
 * Drops string responses that are still loading, so downstream sees only those whose loading flag
 * is false.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Predicate

object NotLoadingStringFilter : Predicate<ApiResponseWithJava<String>> {
	override fun test(t: ApiResponseWithJava<String>): Boolean {
		return !t.isLoading
	}
}
