package app.base.modules.login.model.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.login.model.entity.body.TermsPrivacyBody;
import com.drabevan.module.login.model.entity.result.TermsPrivacyResult;

import java.util.List;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the signed-in user's stored terms-and-privacy answer (a user setting
 * named by key and type; value "1" means agreed).
 */
public interface TermsPrivacyApi {
    @GET("app/v1.0/lumi/user/setting/query")
    @NotNull
    Single<ApiResponseWithJava<List<TermsPrivacyResult>>> getTermsPrivacyStatus(@Query("key") @NotNull String key, @Query("type") @NotNull String type);

    @POST("app/v1.0/lumi/user/setting/update")
    @NotNull
    Single<ApiResponseWithJava<String>> setTermsPrivacy(@Body @NotNull TermsPrivacyBody body);
}
