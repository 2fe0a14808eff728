/*
 * A shared zero-argument function that returns a new, empty MutableLiveData for paged gateway
 * responses. ZigBeeAccessViewModel hands it to a lazy delegate, so each view model gets its own
 * LiveData, created on first access.
 */
package com.evririo.aqara.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import java.util.List;

import com.evririo.aqara.device.bean.SupportGatewayInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SupportGatewayInfosProvider extends Lambda<MutableLiveData<ApiResponseWithJava<List<? extends SupportGatewayInfo>>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<List<? extends SupportGatewayInfo>>>> {
    public static final SupportGatewayInfosProvider INSTANCE = new SupportGatewayInfosProvider();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<? extends SupportGatewayInfo>>> invoke() { return new MutableLiveData(); }

    /**
     * The 0 passed to Lambda is the function's arity, matching Function0.
     */
    public SupportGatewayInfosProvider() { super(0); }
}
