/*
 * confirmTerms posts the list of ConfirmTermsBody as the request body. The two list calls send
 * termTypes as a query parameter plus a caller-supplied header map, and differ only in path: one
 * is for users who are not logged in.
 */
package app.login.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.login.model.entity.body.ConfirmTermsBody;
import com.evririo.aqara.application.repository.TermsPrivacyEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * Retrofit endpoints for terms and privacy documents; each call returns a Single wrapping the server's
 * ApiResponseWithJava.
 */
public interface LoginApi {
    @POST("app/v1.0/vendor/user/term/confirm")
    @NotNull
    Single<ApiResponseWithJava<String>> confirmTerms(@Body @NotNull List<ConfirmTermsBody> list);

    /**
     * Every entry of headers is sent as a request header, so callers build any needed headers
     * here.
     */
    @GET("app/v1.0/vendor/user/term/not/login/list")
    @NotNull
    Single<ApiResponseWithJava<List<TermsPrivacyEntity>>> getNotLoginTermList(@Query("termTypes") @NotNull String termTypes, @HeaderMap @NotNull Map<String, String> headers);

    @GET("app/v1.0/vendor/user/term/list")
    @NotNull
    Single<ApiResponseWithJava<List<TermsPrivacyEntity>>> getTermList(@Query("termTypes") @NotNull String termTypes, @HeaderMap @NotNull Map<String, String> headers);
}
