/*
 * Returns a new, empty MutableLiveData<EnvInfo> on each invoke. EnvViewModel uses INSTANCE as the
 * lazy initializer of envInfoLiveData, which obtainEnvPanelInfo fills after a successful load.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.home.bean.EnvInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnvInfoLiveDataFactory extends Lambda<MutableLiveData<EnvInfo>>
        implements Function0<MutableLiveData<EnvInfo>> {
    public static final EnvInfoLiveDataFactory INSTANCE = new EnvInfoLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<EnvInfo> invoke() {
        return new MutableLiveData<>();
    }

    public EnvInfoLiveDataFactory() {
        super(0);
    }
}
