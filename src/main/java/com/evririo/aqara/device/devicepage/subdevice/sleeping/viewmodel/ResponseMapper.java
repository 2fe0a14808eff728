/*
 * Turns a paged log response, whose data pairs a scan id with entries, into a response that
 * carries only the entry list, for the chain built in querySleepStatisticsLog.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.device.lock.bean.LogEntity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

// Keeps the response status and unwraps the log list from the paged result.
public final class ResponseMapper<T, R> implements Function<ApiResponseWithJava<Pair<String, List<LogEntity>>>, ApiResponseWithJava<List<LogEntity>>> {
    /**
     * Shared stateless instance, passed to Flowable.map after the statistics and history queries.
     */
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    public ResponseMapper() {
    }

    @Override
    @NotNull
    public final ApiResponseWithJava<List<LogEntity>> apply(@NotNull ApiResponseWithJava<Pair<String, List<LogEntity>>> apiResponseWithJava) {
        // The result starts from ApiResponseWithJava.copyStatus of the input, and its data is
        // overwritten below.
        ApiResponseWithJava copyStatus = ApiResponseWithJava.copyStatus(apiResponseWithJava);
        Pair<String, List<LogEntity>> pageResult = apiResponseWithJava.data;
        List<LogEntity> list;
        // A null pair or a null entry list becomes a new empty list, so the posted data is never
        // null.
        if (pageResult == null || (list = pageResult.getSecond()) == null) {
            list = new ArrayList<>();
        }
        copyStatus.data = list;
        return copyStatus;
    }
}
