/*
 * Declares Retrofit endpoints to list the available wallpapers, read the one set for a position,
 * and set one wallpaper or many.
 */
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

import io.reactivex.Single;

public interface WallpaperApi {
 /**
  * Takes no parameters and returns the whole list as WallpaperBean items.
  */
 @GET("app/v1.0/lumi/app/background/list")
 @NotNull
 Single<ApiResponseWithJava<List<WallpaperBean>>> queryWallpaperList();

 @POST("app/v1.0/lumi/app/background/set")
 @NotNull
 Single<ApiResponseWithJava<String>> setWallpaper(@NotNull @Body Map<String, String> body);

 @GET("app/v1.0/lumi/app/background/query")
 @NotNull
 Single<ApiResponseWithJava<WallpaperEntity>> queryWallpaper(
  @NotNull @Query("positionId") String positionId);

 /**
  * Posts a JSON array of SetWallpaperBody items in one request, unlike setWallpaper, which posts a
  * single string map.
  */
 @POST("app/v1.0/lumi/app/background/set/batch")
 @NotNull
 Single<ApiResponseWithJava<String>> setWallpapersBatch(@NotNull @Body List<SetWallpaperBody> body);
}
