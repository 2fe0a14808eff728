/*
 * Produces a new empty MutableLiveData for rename responses on each invoke. HomeSettingViewModel
 * wraps the shared INSTANCE in LazyKt.lazy, so getUpdatePositionInfo builds one holder on first
 * use and reuses it.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdatePositionLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>> implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {

    public static final UpdatePositionLiveDataFactory INSTANCE;

    @Override
    @NotNull
    public MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // The value starts unset, so observers get nothing until updatePositionInfo posts a
        // response.
        return new MutableLiveData();
    }

    public UpdatePositionLiveDataFactory() {
        super(0);
    }

    static {
        UpdatePositionLiveDataFactory factory = new UpdatePositionLiveDataFactory();
        INSTANCE = factory;
    }
}
