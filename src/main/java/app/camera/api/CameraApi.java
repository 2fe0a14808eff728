/*
 * Declares the Retrofit HTTP endpoints for reading and editing camera alert configuration and for
 * querying and writing resources. Each call returns an RxJava Single wrapping ApiResponseWithJava.
 * Most alert endpoints hand back a raw String payload for the caller to parse; only
 * queryBlockAttrs is typed, as a list of BlockDetailAttrsEntity.
 */
package app.camera.api;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.HubAlertConfigEntity;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * GET methods send their argument as a URL query parameter. POST methods serialize the body with
 * the converter set on the Retrofit instance. Every path begins with a slash, so it resolves from
 * the base URL's host root and drops any path segment the base URL carries.
 */
public interface CameraApi {


    /**
     * 获取各个type 的告警类型
     */
    @GET("/app/v1.0/lumi/uplusmanager/alert/query/enum")
    @NotNull
    Single<ApiResponseWithJava<String>> queryAlertEnum(@Query("model") @NotNull String model);

    /**
     * 获取其dids下有哪些告警配置
     */
    @GET("/app/v1.0/lumi/uplusmanager/alert/query/device")
    @NotNull
    Single<ApiResponseWithJava<String>> queryAlertDevice(@Query("did") @NotNull String did);

    /**
     * 告警配置新增和编辑
     */
    @POST("/app/v1.0/lumi/uplusmanager/alert/edit/info")
    @NotNull
    Single<ApiResponseWithJava<String>> editAlertInfo(@Body @NotNull HubAlertConfigEntity alertConfig);

    /**
     * 查询block 详情
     */
    @POST("/app/v1.0/lumi/res/query")
    @NotNull
    Single<ApiResponseWithJava<List<BlockDetailAttrsEntity>>> queryBlockAttrs(@NotNull @Body JSONObject query);

    /**
     * 查询告警配置详情
     */
    @GET("/app/v1.0/lumi/uplusmanager/alert/query/detail")
    @NotNull
    Single<ApiResponseWithJava<String>> queryAlertDetail(@Query("did") @NotNull String alertId);

    /**
     * 写入资源
     */
    @POST("/app/v1.0/lumi/res/write")
    @NotNull
    Single<ApiResponseWithJava<String>> writeResources(@Body @NotNull HashMap<String,Object> resources);
}
