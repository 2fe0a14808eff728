/*
 * Function object whose invoke builds a new empty MutableLiveData for service order list
 * responses. CommonViewModel gives INSTANCE to a lazy delegate, so each view model gets one such
 * LiveData, created the first time its getter is called.
 */
package com.evririo.aqara.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceOrderListLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<ServiceOrderListEntity>>> implements Function0<MutableLiveData<ApiResponseWithJava<ServiceOrderListEntity>>> {
    public static final ServiceOrderListLiveDataFactory INSTANCE = new ServiceOrderListLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<ServiceOrderListEntity>> invoke() {
        return new MutableLiveData<>();
    }

    public ServiceOrderListLiveDataFactory() {
        // An arity of 0 marks invoke as taking no arguments, as Function0 requires.
        super(0);
    }
}
