/*
 * Supplies a fresh, empty MutableLiveData for filter-condition responses each time invoke runs.
 * OtherViewModel hands the shared INSTANCE to a Lazy, so one such LiveData is created per view
 * model, on first access. The zero passed to super is the function's arity.
 */
package com.evririo.aqara.device.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.device.repository.entity.FilterEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OtherViewModel$FilterConditionLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<FilterEntity>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<FilterEntity>>> {
    public static final OtherViewModel$FilterConditionLiveDataFactory INSTANCE = new OtherViewModel$FilterConditionLiveDataFactory();

    public OtherViewModel$FilterConditionLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<FilterEntity>> invoke() {
        return new MutableLiveData<>();
    }
}
