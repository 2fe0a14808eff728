/*
 * Creates a new, valueless MutableLiveData<EnvDeviceInfoList> per invoke. EnvViewModel lazily
 * builds envDeviceLiveData from INSTANCE, and obtainEnvDeviceList fills it with the loaded list,
 * or with an empty one on error.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.home.bean.EnvDeviceInfoList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnvDeviceLiveDataFactory extends Lambda<MutableLiveData<EnvDeviceInfoList>>
        implements Function0<MutableLiveData<EnvDeviceInfoList>> {
    public static final EnvDeviceLiveDataFactory INSTANCE = new EnvDeviceLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<EnvDeviceInfoList> invoke() {
        return new MutableLiveData<>();
    }

    public EnvDeviceLiveDataFactory() {
        super(0);
    }
}
