/*
 * Creates a separate MutableLiveData on each call, with no value set yet, for holding an
 * ApiResponseWithJava that wraps a nullable String.
 */
package com.drabevan.module.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava

internal object CaptchaSendResponseLiveDataInitializer : () -> MutableLiveData<ApiResponseWithJava<String?>> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<String?>> = MutableLiveData()
}
