/*
 * Converts a room query response whose data is a JSON string into one whose data is a list of
 * RoomsEntity. copyStatus carries the status over, and JsonsKt.toList parses the text;
 * queryHomeRoomsBasic maps through INSTANCE.
 */
package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class RoomsResponseMapper<T, R>
        implements Function<ApiResponseWithJava<String>, ApiResponseWithJava<List<? extends RoomsEntity>>> {
    public static final RoomsResponseMapper INSTANCE = new RoomsResponseMapper();

    @Override
    public final ApiResponseWithJava<List<? extends RoomsEntity>> apply(@NotNull ApiResponseWithJava<String> result) {
        ApiResponseWithJava mapped = ApiResponseWithJava.copyStatus(result);
        // With null or empty data, parsing is skipped and the result keeps only what copyStatus
        // copied.
        if (!TextUtils.isEmpty(result.data)) {
            String data = (String) result.data;
            mapped.data = JsonsKt.toList(data, RoomsEntity.class);
        }
        return mapped;
    }
}
