/*
 * An RxJava Consumer that discards every ApiResponseWithJava of nullable String it receives, doing
 * nothing and returning Unit.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Consumer

internal object StringResponseNoOpConsumer : Consumer<ApiResponseWithJava<String?>> {
    override fun accept(t: ApiResponseWithJava<String?>) = Unit
}
