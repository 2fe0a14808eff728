/*
 * Converts a response holding a list of homes into a response holding one position view bean per
 * home, built by PositionViewBeanKt.buildFromHome. The shared INSTANCE can be passed to an RxJava
 * map step.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.result.PositionViewBean;
import com.drabevan.module.position.model.entity.result.PositionViewBeanKt;
import com.evririo.aqara.service.bean.HomeEntity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HomeToPositionBeanMapper<T, R>
        implements Function<ApiResponseWithJava<List<HomeEntity>>, ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>> {

    public final static HomeToPositionBeanMapper INSTANCE = new HomeToPositionBeanMapper<>();

    @Override
    public final ApiResponseWithJava<List<PositionViewBean<HomeEntity>>> apply(@NotNull ApiResponseWithJava<List<HomeEntity>> it) {
        List<PositionViewBean<HomeEntity>> list = new ArrayList<>();
        // The output response starts from the input's status and then gets its own data list.
        ApiResponseWithJava result = ApiResponseWithJava.copyStatus(it);
        List<HomeEntity> data = it.data;
        // When the input carries no data, the result holds an empty list rather than null.
        if (data != null) {
            for (HomeEntity home : data) {
                list.add(PositionViewBeanKt.buildFromHome(home));
            }
        }
        result.data = list;
        return result;
    }
}
