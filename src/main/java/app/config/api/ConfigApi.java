/*
 * Declares the HTTP endpoints for region-scoped app configuration, additional key-value
 * configuration reads and writes, a firmware query and a notice-read call. Each method only
 * describes a request. A Retrofit-created implementation builds the request from the annotated
 * path, query parameters or body, and nothing is sent until the returned Single is subscribed.
 */
package app.config.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * Retrofit endpoint declarations; each call yields a Single that wraps the server's
 * ApiResponseWithJava envelope.
 */
public interface ConfigApi {
    /**
     * Both strings are required and are sent as the symbols and area query parameters. The
     * envelope carries a list of configuration entities.
     */
    @GET("app/v1.0/lumi/app/config/queryByArea")
    @NotNull
    Single<ApiResponseWithJava<List<ConfigurationEntity>>> queryConfigByArea(@Query("symbols") @NotNull String symbols,
                                                                         @Query("area") @NotNull String area);

    @GET("app/v1.0/lumi/app/additional/config/get")
    @NotNull
    Single<ApiResponseWithJava<List<ConditionChooseBean>>> queryAdditionalConfig(@Query("keys") @NotNull String keys,
                                                                             @Query("type") @NotNull String type,
                                                                             @Query("locale") @NotNull String locale);

    /**
     * The map becomes the request body, so its serialized form depends on the converter registered
     * with the Retrofit instance.
     */
    @POST("app/v1.0/lumi/app/additional/config/set")
    @NotNull
    Single<ApiResponseWithJava<String>> setAdditionalConfig(@NotNull @Body Map<String, Object> parameters);

    @GET("app/v1.0/lumi/ota/query/firmware")
    @NotNull
    Single<ApiResponseWithJava<String>> queryFirmware();

    /**
     * Uses the same GET path as fetchNoticeRead, so the two methods issue identical requests.
     */
    @GET("app/v1.0/lumi/user/notice/read")
    @NotNull
    Single<ApiResponseWithJava<String>> markNoticeRead();

    @GET("app/v1.0/lumi/user/notice/read")
    @NotNull
    Single<ApiResponseWithJava<String>> fetchNoticeRead();
}
