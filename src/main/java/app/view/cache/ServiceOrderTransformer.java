package app.view.cache;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.Scheduler;

/**
 * Takes the raw single from queryOperationList and returns a replacement, running work on the
 * given Scheduler.
 */
public interface ServiceOrderTransformer {
    @NotNull
    Single<ApiResponseWithJava<ServiceOrderListEntity>> transform(@NotNull Single<ApiResponseWithJava<ServiceOrderListEntity>> single, @NotNull Scheduler scheduler);
}
