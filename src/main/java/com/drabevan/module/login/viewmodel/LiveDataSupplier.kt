/*
 * Supplies a fresh MutableLiveData for string API responses on each call, so callers do not share
 * one holder's value or observers.
 */
package com.drabevan.module.login.viewmodel

import androidx.lifecycle.MutableLiveData

import com.drabevan.external.http.ApiResponseWithJava

/**
 * 每次调用创建一个新的 MutableLiveData
 */
object LiveDataSupplier : () -> MutableLiveData<ApiResponseWithJava<String>> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<String>> {
        return MutableLiveData()
    }
}
