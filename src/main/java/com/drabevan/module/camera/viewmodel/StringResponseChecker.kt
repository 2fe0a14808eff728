/*
 * Queries a string response's success and error status; both branches are empty, so accepting
 * changes nothing.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

object StringResponseChecker : Consumer<ApiResponseWithJava<String>> {
    override fun accept(t: ApiResponseWithJava<String>) {
        if (t.isSuccess()) {

        } else if (t.isError()) {

        }
    }
}
