/*
 * Creates a new, empty MutableLiveData<EnvInfo> per invoke. EnvViewModel lazily builds
 * mWeatherLiveData from INSTANCE, and queryWeather fills it when the weather request succeeds.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.home.bean.EnvInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeatherLiveDataFactory extends Lambda<MutableLiveData<EnvInfo>>
        implements Function0<MutableLiveData<EnvInfo>> {
    public static final WeatherLiveDataFactory INSTANCE = new WeatherLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<EnvInfo> invoke() {
        return new MutableLiveData<>();
    }

    public WeatherLiveDataFactory() {
        super(0);
    }
}
