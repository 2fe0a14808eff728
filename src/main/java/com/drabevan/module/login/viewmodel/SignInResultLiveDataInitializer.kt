/*
 * Creates a separate MutableLiveData on each call, starting with no value, for an
 * ApiResponseWithJava that wraps a nullable SignInResult, so every caller gets its own holder.
 */
package com.drabevan.module.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.login.model.entity.result.SignInResult

internal object SignInResultLiveDataInitializer : () -> MutableLiveData<ApiResponseWithJava<SignInResult?>> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<SignInResult?>> = MutableLiveData()
}
