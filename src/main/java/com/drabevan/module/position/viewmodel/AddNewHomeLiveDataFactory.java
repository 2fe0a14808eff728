/*
 * Produces a new empty MutableLiveData for add-home API responses each time invoke runs.
 * CreateNewHomeViewModel hands the shared INSTANCE to LazyKt.lazy, so each view model builds one
 * such LiveData when getAddNewHome is first called.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.service.bean.HomeEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddNewHomeLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<HomeEntity>>> implements Function0<MutableLiveData<ApiResponseWithJava<HomeEntity>>> {

    public static final AddNewHomeLiveDataFactory INSTANCE;

    @Override
    @NotNull
    public MutableLiveData<ApiResponseWithJava<HomeEntity>> invoke() {
        return new MutableLiveData();
    }

    public AddNewHomeLiveDataFactory() {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
    }

    static {
        AddNewHomeLiveDataFactory factory = new AddNewHomeLiveDataFactory();
        INSTANCE = factory;
    }
}
