/*
 * Retrofit declaration that POSTs a map as the request body to the block-assign endpoint and
 * returns a Single wrapping a string response.
 */
package env.repository;

import com.drabevan.external.http.ApiResponseWithJava;

import io.reactivex.Single;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BlockAssignApi {
    @POST("app/v1.0/lumi/app/view/block/assign")
    @NotNull
    Single<ApiResponseWithJava<String>> assignBlock(@Body @NotNull Map<String, Object> map);
}
