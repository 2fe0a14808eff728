/*
 * Function object whose invoke builds a new empty MutableLiveData for device privacy responses.
 * CommonViewModel hands INSTANCE to a lazy delegate, so each view model gets one such LiveData,
 * created on first access.
 */
package com.evririo.aqara.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DevicePrivacyLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<DevicePrivacyEntity>>> implements Function0<MutableLiveData<ApiResponseWithJava<DevicePrivacyEntity>>> {
    public static final DevicePrivacyLiveDataFactory INSTANCE = new DevicePrivacyLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<DevicePrivacyEntity>> invoke() {
        return new MutableLiveData<>();
    }

    public DevicePrivacyLiveDataFactory() {
        super(0);
    }
}
