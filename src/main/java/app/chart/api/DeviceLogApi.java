package app.chart.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.chart.api.DeviceLogRequestBody;
import com.drabevan.module.chart.api.DeviceLogRespond;
import com.drabevan.module.chart.api.DevicePropRequestBody;
import com.drabevan.module.chart.api.DeviceSummaryLogRequestBody;
import com.drabevan.module.chart.api.DeviceSummaryLogRespondBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Single;

/**
 * 设备日志数据接口
 */
public interface DeviceLogApi {

    /**
     * 获取设备的历史日志
     *
     * @param deviceLogRequestBody 请求的参数
     * @return 包含 DeviceLogRespond 的 ApiResponseWithJava
     */
    @NotNull
    @POST("/app/v1.0/lumi/res/history/log")
    Single<ApiResponseWithJava<DeviceLogRespond>> fetchDeviceLog(
            @Body @NotNull DeviceLogRequestBody deviceLogRequestBody
    );

    /**
     * 获取设备的历史日志（Call 形式）
     *
     * @param deviceLogRequestBody 请求的参数
     * @return 包含 DeviceLogRespond 的 ApiResponseWithJava 的 Call
     */
    @NotNull
    @POST("/app/v1.0/lumi/res/history/log")
    Call<ApiResponseWithJava<DeviceLogRespond>> fetchDeviceLogCall(
            @Body @NotNull DeviceLogRequestBody deviceLogRequestBody
    );

    /**
     * 获取设备的属性数据
     *
     * @param requestBody 请求的参数
     * @return 包含设备属性字符串的 ApiResponseWithJava
     */
    @NotNull
    @POST("/app/v1.0/lumi/res/query")
    Single<ApiResponseWithJava<String>> fetchDeviceProp(
            @Body @NotNull DevicePropRequestBody requestBody
    );

    /**
     * 获取设备的摘要日志数据
     *
     * @param deviceSummaryLogRequestBody 请求的参数
     * @return 包含设备摘要日志响应体的 ApiResponseWithJava
     */
    @NotNull
    @POST("/app/v1.0/lumi/res/statistics/log")
    Single<ApiResponseWithJava<DeviceSummaryLogRespondBody>> fetchDeviceSummaryLog(
            @Body @NotNull DeviceSummaryLogRequestBody deviceSummaryLogRequestBody
    );
}
