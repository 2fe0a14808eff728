/*
 * Supplies the holder for history-log responses: SleepingRecordViewModel hands INSTANCE to
 * LazyKt.lazy, and querySleepStatisticsLog later posts each mapped response into the holder this
 * factory created.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class LogLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<List<LogEntity>>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<List<LogEntity>>>> {
    public static final LogLiveDataFactory INSTANCE = new LogLiveDataFactory();

    public LogLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<LogEntity>>> invoke() {
        // A no-argument MutableLiveData starts with no value, so observers receive nothing until
        // the first response is posted.
        return new MutableLiveData<>();
    }
}
