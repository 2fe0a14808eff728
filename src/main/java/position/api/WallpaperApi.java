package position.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.SetWallpaperBody;
import com.drabevan.module.position.model.entity.result.WallpaperBean;
import com.drabevan.module.position.model.entity.result.WallpaperEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import s.a.k0;

/**
 * Wallpaper endpoints for listing, querying by position and setting, singly or in batch.
 */
public interface WallpaperApi {
 @GET("app/v1.0/lumi/app/background/list")
 @NotNull
 k0<ApiResponseWithJava<List<WallpaperBean>>> queryWallpaperList();

 /**
  * The single set takes a loose string map. The batch set takes a list of typed bodies sent as the
  * JSON array body.
  */
 @POST("app/v1.0/lumi/app/background/set")
 @NotNull
 k0<ApiResponseWithJava<String>> setWallpaper(@NotNull @Body Map<String, String> body);

 @GET("app/v1.0/lumi/app/background/query")
 @NotNull
 k0<ApiResponseWithJava<WallpaperEntity>> queryWallpaper(
  @NotNull @Query("positionId") String positionId);

 @POST("app/v1.0/lumi/app/background/set/batch")
 @NotNull
 k0<ApiResponseWithJava<String>> setWallpapersBatch(@NotNull @Body List<SetWallpaperBody> body);
}
