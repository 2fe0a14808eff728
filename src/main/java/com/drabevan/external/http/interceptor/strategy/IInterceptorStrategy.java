/*
 * Single-method contract: given an OkHttp request, return the non-null request to send in its
 * place.
 */
package com.drabevan.external.http.interceptor.strategy;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * 描述: 拦截器策略 接口
 */
public interface IInterceptorStrategy {
    @NotNull
    Request intercept(@NotNull Request request);
}
