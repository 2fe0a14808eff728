package com.drabevan.external.utils;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH&J\u0015\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00028\0H&\u00a2\u0006\u0002\u0010\u000b\u00a8\u0006\f"}, d2 = {"Lcom/drabevan/external/utils/Callback;", "T", "", "onFailed", "", "errorCode", "", "errorMsg", "", "onSuccess", "t", "(Ljava/lang/Object;)V", "external-core_release"}, k = 1, mv = {1, 4, 1})
public interface Callback<T> {
    void onFailed(int errorCode, @NotNull String errorMsg);

    void onSuccess(T t);
}
