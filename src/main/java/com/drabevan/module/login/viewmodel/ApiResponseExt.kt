package com.drabevan.module.login.viewmodel

import com.drabevan.external.http.ApiResponseWithJava

/**
 * The list a response carries, or an empty list while there is none (loading, failure).
 */
fun <T> ApiResponseWithJava<List<T>>.getOrDefault(): List<T> = data ?: emptyList()
