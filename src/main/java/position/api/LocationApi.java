/*
 * Declares the Retrofit endpoints used to look up location levels and addresses. Each call returns
 * an RxJava Single that wraps the server's response envelope.
 */
package position.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.result.AddressEntity;
import com.drabevan.module.position.model.entity.result.LocationEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

public interface LocationApi {
 /**
  * Uses the same path as queryLocations, but sends only the single level query parameter.
  */
 @GET("app/v1.0/lumi/position/location/query")
 @NotNull
 Single<ApiResponseWithJava<List<LocationEntity>>> queryLocationLevel(@Query("level") int level);

 /**
  * Each map entry becomes one query parameter, so the caller chooses the filters.
  */
 @GET("app/v1.0/lumi/position/location/query")
 @NotNull
 Single<ApiResponseWithJava<List<LocationEntity>>> queryLocations(
  @NotNull @QueryMap Map<String, String> params);

 @GET("app/v1.0/lumi/ifttt/location/query")
 @NotNull
 Single<ApiResponseWithJava<AddressEntity>> queryIftttAddress(
  @NotNull @QueryMap Map<String, String> params);
}
