/*
 * Declares the Retrofit endpoints the device code calls on the cloud: fetching server time,
 * posting device reports and history or statistics logs, and requesting statistics for one device
 * by its did. Each call returns an RxJava Single that emits once with the wrapped response, and no
 * request is sent until it is subscribed.
 */
package app.device.ble;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * The paths are relative, so they resolve against the base URL the Retrofit instance was built
 * with.
 */
public interface CloudApiService {

    /**
     * 读取当前时间
     */
    @GET("app/v1.0/lumi/app/time")
    @NotNull
    Single<ApiResponseWithJava<JSONObject>> getServerTime();


    /**
     * 按指定格式上报设备数据
     */
    @POST("app/v1.0/lumi/app/devex/specify/format/report")
    @NotNull
    Single<ApiResponseWithJava<String>> reportSpecifyFormat(@Body @NotNull Object entity);

    /**
     * 上传历史日志
     */
    @POST("app/v1.0/lumi/res/history/log")
    @NotNull
    Single<ApiResponseWithJava<String>> uploadHistoryLog(@Body @NotNull Object entity);

    /**
     * 上传统计日志
     */
    @POST("app/v1.0/lumi/res/statistics/log")
    @NotNull
    Single<ApiResponseWithJava<String>> uploadStatisticsLog(@Body @NotNull Object entity);

    /**
     * 按设备 did 发送统计数据
     */
    @GET("app/v1.0/lumi/app/devex/send/statistical")
    @NotNull
    Single<ApiResponseWithJava<String>> sendStatistical(@Query("did") @NotNull String did);
}
