/*
 * Declares Retrofit endpoints for homes, rooms and other positions: listing, creating, deleting,
 * sorting, editing info and time zone, reading sensors and details, assigning devices, and a
 * general config lookup. Each call returns an RxJava Single of the response envelope. Many
 * payloads arrive as a raw String for the caller to parse, while a few are decoded into typed
 * entities.
 */
package position.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.ChangeDevicePosBody;
import com.drabevan.module.position.model.entity.request.CheckPosBody;
import com.drabevan.module.position.model.entity.request.SortRoomsBody;
import com.drabevan.module.position.model.entity.result.CreateNewHomeEntity;
import com.drabevan.module.position.model.entity.result.RoomCountEntity;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

public interface PositionApi {
 /**
  * Each query map entry becomes one query parameter. The home and room lists both come back as a
  * raw String payload.
  */
 @GET("app/v1.0/lumi/app/position/query/home/list")
 @NotNull
 Single<ApiResponseWithJava<String>> queryHomeList(@NotNull @QueryMap Map<String, String> params);

 @GET("app/v1.0/lumi/app/position/query/room/list")
 @NotNull
 Single<ApiResponseWithJava<String>> queryRoomList(@NotNull @QueryMap Map<String, String> params);

 /**
  * Posts one batch body, so several positions are checked in a single request.
  */
 @POST("app/v1.0/lumi/position/query/exist/batch")
 @NotNull
 Single<ApiResponseWithJava<String>> checkPositionExist(@NotNull @Body CheckPosBody body);

 /**
  * Shares its path with createRoom; only the declared payload type differs, and here the answer is
  * decoded as CreateNewHomeEntity.
  */
 @POST("app/v1.0/lumi/app/position/create")
 @NotNull
 Single<ApiResponseWithJava<CreateNewHomeEntity>> createPosition(
  @NotNull @Body Map<String, String> body);

 /**
  * A room is created through the same endpoint; the answer holds the new room's id (roomId) and name.
  */
 @POST("app/v1.0/lumi/app/position/create")
 @NotNull
 Single<ApiResponseWithJava<String>> createRoom(@NotNull @Body Map<String, String> body);

 /**
  * Delete, info update and timezone update all post a plain string map as the body, so the caller
  * supplies every field name.
  */
 @POST("app/v1.0/lumi/app/position/delete")
 @NotNull
 Single<ApiResponseWithJava<String>> deletePosition(@NotNull @Body Map<String, String> body);

 @POST("app/v1.0/lumi/position/update/sort")
 @NotNull
 Single<ApiResponseWithJava<String>> sortRooms(
  @NotNull @Body SortRoomsBody body);

 @POST("app/v1.0/lumi/app/position/update/info")
 @NotNull
 Single<ApiResponseWithJava<String>> updatePositionInfo(@NotNull @Body Map<String, String> body);

 @POST("app/v1.0/lumi/position/update/info/timezone")
 @NotNull
 Single<ApiResponseWithJava<String>> updateTimezone(@NotNull @Body Map<String, String> body);

 @GET("app/v1.0/lumi/position/sensor/query")
 @NotNull
 Single<ApiResponseWithJava<String>> querySensors(@NotNull @Query("positionId") String positionId);

 /**
  * configKeys is sent as one string, so joining several keys is up to the caller.
  */
 @GET("app/v1.0/lumi/app/universal/config/query")
 @NotNull
 Single<ApiResponseWithJava<String>> queryUniversalConfig(
  @NotNull @Query("configKeys") String configKeys);

 /**
  * positionIds is a single string parameter, so a list of ids must be joined before the call; dids
  * below works the same way.
  */
 @GET("app/v1.0/lumi/position/detail/list")
 @NotNull
 Single<ApiResponseWithJava<List<PositionDbEntity>>> queryPositionDetails(
  @NotNull @Query("positionIds") String positionIds);

 @GET("app/v1.0/lumi/position/device/assign/query")
 @NotNull
 Single<ApiResponseWithJava<List<Position>>> queryDevicePositions(
  @NotNull @Query("dids") String dids);

 /**
  * size is a plain int, so it is always sent, even when it is zero.
  */
 @GET("app/v1.0/lumi/position/query/list")
 @NotNull
 Single<ApiResponseWithJava<RoomCountEntity>> queryRoomCount(
  @NotNull @Query("positionId") String positionId, @Query("size") int size);

 @POST("app/v1.0/lumi/position/device/assign")
 @NotNull
 Single<ApiResponseWithJava<String>> assignDevicePosition(@NotNull @Body ChangeDevicePosBody body);
}
