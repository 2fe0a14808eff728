package app.view.cache;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.main.bean.CommonLangBean;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;
import com.evririo.aqara.main.repository.DevicePrivacyEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Single;

/**
 * Each call returns a Single of the wrapped response; the request bodies are sent as JSON
 * by Retrofit's converter, so map keys must match the server's field names.
 */
public interface MainApi {
    /**
     * 查询客户操作列表
     */
    @POST("/app/v1.0/lumi/family/customer/operation/list")
    @NotNull
    Single<ApiResponseWithJava<ServiceOrderListEntity>> queryOperationList(@NotNull @Body HashMap<String, Serializable> params);

    /**
     * 客户授权
     */
    @POST("/app/v1.0/lumi/family/customer/auth/operation/process")
    @NotNull
    Single<ApiResponseWithJava<String>> process(@NotNull @Body HashMap<String, Serializable> params);

    /**
     * 查询隐私协议
     */
    @POST("/app/v1.0/lumi/app/query/language")
    @NotNull
    Single<ApiResponseWithJava<DevicePrivacyEntity>> queryLanguage(@NotNull @Body List<CommonLangBean> params);
}
