/*
 * Creates an empty MutableLiveData holding a list of EnvBindDeviceInfo on each invoke.
 * EnvViewModel wraps INSTANCE in LazyKt.lazy for homeBindedDevicesLiveData, so the holder exists
 * only once its getter is first called.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.home.bean.EnvBindDeviceInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindedDevicesLiveDataFactory extends Lambda<MutableLiveData<List<EnvBindDeviceInfo>>>
        implements Function0<MutableLiveData<List<EnvBindDeviceInfo>>> {
    public static final BindedDevicesLiveDataFactory INSTANCE = new BindedDevicesLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<List<EnvBindDeviceInfo>> invoke() {
        return new MutableLiveData<>();
    }

    public BindedDevicesLiveDataFactory() {
        // The 0 passed to Lambda is the function's arity, matching invoke, which takes no
        // arguments.
        super(0);
    }
}
