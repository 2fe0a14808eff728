/*
 * Function object whose invoke builds a new empty MutableLiveData for service authorisation
 * responses. CommonViewModel gives INSTANCE to a lazy delegate, so each view model gets one such
 * LiveData, created on first access.
 */
package com.evririo.aqara.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceAuthLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>> implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {

    public static final ServiceAuthLiveDataFactory INSTANCE = new ServiceAuthLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        return new MutableLiveData<>();
    }

    public ServiceAuthLiveDataFactory() {
        super(0);
    }
}
