package app.view.cache;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;

import org.jetbrains.annotations.NotNull;

import s.a.k0;
import s.b.j_2;

/**
 * Takes the raw single from queryOperationList and returns a replacement, running work on the
 * given j_2 scheduler.
 */
public interface ServiceOrderTransformer {
    @NotNull
    k0<ApiResponseWithJava<ServiceOrderListEntity>> transform(@NotNull k0<ApiResponseWithJava<ServiceOrderListEntity>> single, @NotNull j_2 scheduler);
}
