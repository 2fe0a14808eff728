/*
 * Retrofit declaration for fetching search filter conditions. getSearchCondition sends a GET with
 * searchType and homeId as query parameters, so 1 and "h1" add ?searchType=1&homeId=h1, and it
 * returns an RxJava Single holding the wrapped FilterEntity.
 */
package app.device.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.device.repository.entity.FilterEntity;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Single;

public interface ConditionApi {

    @GET("/app/v1.0/lumi/app/search/condition")
    @NotNull
    Single<ApiResponseWithJava<FilterEntity>>
    getSearchCondition(@Query("searchType") int searchType, @Query("homeId") @NotNull String homeId);
}
