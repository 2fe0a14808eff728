/*
 * RxJava map step that turns a response of PositionEntity rows into one of HomeEntity objects by
 * delegating to the PositionRepository singleton. wrapHomeData applies INSTANCE on the computation
 * scheduler, before HomeToPositionBeanMapper.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.repository.PositionRepository;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class PositionEntityToHomeMapper<T, R> implements Function<ApiResponseWithJava<List<PositionEntity>>, ApiResponseWithJava<List<HomeEntity>>> {
    public static final PositionEntityToHomeMapper INSTANCE = new PositionEntityToHomeMapper();

    @Override
    public final ApiResponseWithJava<List<HomeEntity>> apply(@NotNull ApiResponseWithJava<List<PositionEntity>> it) {
        // Every response, failed or empty ones included, goes to convertToHomeData without being
        // checked here.
        return PositionRepository.Companion.getInstance().convertToHomeData(it);
    }
}
