/*
 * Unwraps the terms list from an API response and turns a null data field into a new empty
 * ArrayList, so callers always receive a non-null list.
 */
package com.drabevan.module.login.viewmodel

import androidx.arch.core.util.Function

import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.application.repository.TermsPrivacyEntity

/**
 * 取出响应中的协议列表，没有数据时返回空列表
 */
object TermsListExtractor:Function<ApiResponseWithJava<List<TermsPrivacyEntity>>, List<TermsPrivacyEntity>>{
    override fun apply(input: ApiResponseWithJava<List<TermsPrivacyEntity>>): List<TermsPrivacyEntity> {
        return input.data ?: arrayListOf()
    }
}
