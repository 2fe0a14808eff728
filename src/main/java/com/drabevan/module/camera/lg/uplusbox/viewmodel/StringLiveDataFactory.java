/*
 * Zero-argument Kotlin function object that returns a fresh, empty MutableLiveData for string API
 * responses on each invoke. One shared INSTANCE serves every caller, and super(0) gives Lambda its
 * arity.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StringLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>> implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final StringLiveDataFactory INSTANCE = new StringLiveDataFactory();

    public StringLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        return new MutableLiveData<>();
    }
}
