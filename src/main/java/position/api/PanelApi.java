/*
 * Declares Retrofit endpoints to add, delete, update and list panels. Each call returns an RxJava
 * Single of the server's response envelope.
 */
package position.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.AddPanelBody;
import com.drabevan.module.position.model.entity.request.DeletePanelBody;
import com.drabevan.module.position.model.entity.request.UpdatePanelBody;
import com.evririo.aqara.service.bean.PanelEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

public interface PanelApi {
 /**
  * Add, delete and update each post a typed body, serialized as the request body. Each gets back a
  * plain String payload.
  */
 @POST("app/v1.0/lumi/app/panel/add")
 @NotNull
 Single<ApiResponseWithJava<String>> addPanel(@NotNull @Body AddPanelBody body);

 @POST("app/v1.0/lumi/app/panel/delete")
 @NotNull
 Single<ApiResponseWithJava<String>> deletePanel(@NotNull @Body DeletePanelBody body);

 @POST("app/v1.0/lumi/app/panel/update")
 @NotNull
 Single<ApiResponseWithJava<String>> updatePanel(@NotNull @Body UpdatePanelBody body);

 /**
  * Lists panels filtered by the type query parameter. The payload is decoded into PanelEntity
  * objects.
  */
 @GET("app/v1.0/lumi/app/panel/query/list")
 @NotNull
 Single<ApiResponseWithJava<List<PanelEntity>>> queryPanelList(@NotNull @Query("type") String type);
}
