/*
 * Creates the empty holder for the position list that PositionViewModel shows, as an
 * ApiResponseWithJava over a list of PositionViewBean that wrap HomeEntity. The view model wraps
 * INSTANCE in LazyKt.lazy, and wrapHomeData posts each mapped response into it.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.result.PositionViewBean;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MPositionLiveDataFactory
        extends Lambda<MutableLiveData<ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>>> {
    public static final MPositionLiveDataFactory INSTANCE = new MPositionLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>> invoke() {
        // No initial value is set, so observers get nothing until the first response is posted.
        return new MutableLiveData<>();
    }

    public MPositionLiveDataFactory() {
        super(0);
    }
}
