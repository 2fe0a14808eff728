/*
 * Returns a new MutableLiveData with no initial value on each call, typed for an
 * ApiResponseWithJava carrying a nullable String.
 */
package com.drabevan.module.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava

internal object CaptchaStringResponseLiveDataInitializer : () -> MutableLiveData<ApiResponseWithJava<String?>> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<String?>> = MutableLiveData()
}
