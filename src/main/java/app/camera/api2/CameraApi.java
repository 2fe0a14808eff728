/*
 * Declares the Retrofit endpoints the camera feature calls. They cover linked-event subjects and
 * their timeline, resource subscription, reading and writing, camera control and password, preset
 * positions and cruises, video deletion, and file upload and download. Every method except
 * downloadFile returns an RxJava Single, which runs the request when subscribed and emits one
 * result; relative paths resolve against the Retrofit base URL. uploadFile and downloadFile take
 * an absolute address through @Url, which replaces the base URL. uploadFile yields the raw
 * Response, so an HTTP error status arrives as a value rather than as an error. downloadFile is a
 * @Streaming Call, so the body is read from the connection instead of buffered, and the caller
 * must execute the Call and close the body.
 */
package app.camera.api2;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.addevent.bean.AddConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.ColorEntity;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.DeleteEventEntity;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity;
import com.drabevan.module.camera.model.entity.CameraPwdRequestBody;
import com.drabevan.module.camera.model.entity.CruiseEntity;
import com.drabevan.module.camera.model.entity.P2pCameraControlRequestBody;
import com.drabevan.module.camera.model.entity.PresetPositionEntity;
import com.drabevan.module.camera.model.entity.PresetPositionSortEntity;
import com.drabevan.module.camera.model.entity.SubscribeDeviceAttrEntity;
import com.drabevan.module.camera.model.entity.UploadUrlEntity;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList;
import com.drabevan.module.p2p.model.entity.ReadResourceDirectRequestEntity;
import com.drabevan.module.p2p.model.entity.ReadResourceRequestEntity;
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity;
import com.drabevan.module.p2p.model.entity.WriteResourceRequestEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Single;

public interface CameraApi {

    /**
     * The add, update and delete calls below each type their reply data as a plain String rather
     * than as an entity.
     */
    @POST("/app/v1.0/lumi/app/link/event/subject/add")
    @NotNull
    Single<ApiResponseWithJava<String>> addConnectEvent(@NotNull @Body AddConnectEventEntity addConnectEventEntity);

    /**
     * Posts an UpdateEventEntity to the subject update path; only the parameter type decides what
     * goes into the body.
     */
    @POST("/app/v1.0/lumi/app/link/event/subject/update")
    @NotNull
    Single<ApiResponseWithJava<String>> updateConnectEvent(@NotNull @Body UpdateEventEntity addConnectEventEntity);


    /**
     * Posts a DeleteEventEntity; like add and update, nothing beyond the String data comes back.
     */
    @POST("/app/v1.0/lumi/app/link/event/subject/delete")
    @NotNull
    Single<ApiResponseWithJava<String>> deleteConnectEvent(@NotNull @Body DeleteEventEntity deleteEventEntity);



    /**
     * The observer subject id is required and sent as a query parameter; the reply is a list of
     * ConnectEventEntity.
     */
    @GET("/app/v1.0/lumi/app/link/event/subject/query")
    @NotNull
    Single<ApiResponseWithJava<ArrayList<ConnectEventEntity>>> querySubjects(@NotNull @Query("observerSubjectId") String observerSubjectId);

    /**
     * Pages by offset and count: startIndex and size are sent as given, and no default or bound is
     * applied here.
     */
    @GET("/app/v1.0/lumi/app/link/event/allow/subject/query")
    @NotNull
    Single<ApiResponseWithJava<ArrayList<SubjectEntity>>> querySubjectList(@NotNull @Query("observerSubjectId") String observerSubjectId, @Query("startIndex") int startIndex, @Query("size") int size);

    /**
     * Bounds the timeline by startTime and endTime and pages with scrollId. Retrofit leaves a null
     * query value out of the URL, so a null scrollId sends only the time window and size.
     */
    @GET("/app/v1.0/lumi/app/link/event/data/query")
    @NotNull
    Single<ApiResponseWithJava<TimelineEventInfoList>> queryTimelineEvents(@NotNull @Query("observerSubjectId") String observerSubjectId, @Query("startTime") long startTime, @Query("endTime") long endTime, @Nullable @Query("scrollId") String scrollId, @Query("size") int size);

    /**
     * 获取可分享事件
     */
    @GET("/app/v1.0/lumi/app/link/event/allow/definition/query")
    @NotNull
    Single<ApiResponseWithJava<ArrayList<EventEntity>>> queryEventDefinitions(@NotNull @Query("observerSubjectId") String observerSubjectId, @Nullable @Query("linkSubjectId") String linkSubjectId);

    /**
     * 获取色盘颜色信息
     */
    @GET("/app/v1.0/lumi/app/link/event/color/option")
    @NotNull
    Single<ApiResponseWithJava<ArrayList<ColorEntity>>> queryColorOptions(@NotNull @Query("observerSubjectId") String observerSubjectId);

    /**
     * Sync资源订阅
     */
    @POST("/app/v1.0/lumi/res/subscribe")
    @NotNull
    Single<ApiResponseWithJava<String>> subscribeResource(@NotNull @Body SubscribeDeviceAttrEntity subscribeSpeedEntity);


    /**
     * Sync资源取消订阅
     */
    @POST("/app/v1.0/lumi/res/unsubscribe")
    @NotNull
    Single<ApiResponseWithJava<String>> unsubscribeResource(@NotNull @Body SubscribeDeviceAttrEntity subscribeSpeedEntity);

    /**
     * 实时资源请求
     */
    @POST("/app/v1.0/lumi/res/direct/query")
    @NotNull
    Single<ApiResponseWithJava<String>> queryResourceDirect(@NotNull @Body ReadResourceDirectRequestEntity readResourceRequestEntity);

    /**
     * sync资源读取
     */
    @POST("/app/v1.0/lumi/res/query")
    @NotNull
    Single<ApiResponseWithJava<String>> queryResource(@NotNull @Body ReadResourceRequestEntity readResourceRequestEntity);

    /**
     * Posts to the same path as queryResource with the same body type. Only the declared reply
     * type differs, so the converter parses data as a list of ReadResourceRespondEntity instead of
     * handing back a String.
     */
    @POST("/app/v1.0/lumi/res/query")
    @NotNull
    Single<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>> queryResourceValues(@NotNull @Body ReadResourceRequestEntity readResourceRequestEntity);
    /**
     * sync资源写入
     */
    @POST("/app/v1.0/lumi/res/write")
    @NotNull
    Single<ApiResponseWithJava<String>> writeResource(@NotNull @Body WriteResourceRequestEntity writeResourceEntity);


    /**
     * Sends a camera operation built as P2pCameraControlRequestBody; the reply data is only a
     * String.
     */
    @POST("/app/v1.0/lumi/devex/camera/operate")
    @NotNull
    Single<ApiResponseWithJava<String>> controlCamera(@NotNull @Body P2pCameraControlRequestBody operateEntity);

    /**
     * Sends a CameraPwdRequestBody to the camera password path; the reply carries no entity.
     */
    @POST("/app/v1.0/lumi/devex/camera/pwd")
    @NotNull
    Single<ApiResponseWithJava<String>> setCameraPwd(@NotNull @Body CameraPwdRequestBody cameraPwdRequestBody);


    /**
     * Takes a raw RequestBody, so the caller must build the content and media type itself; the
     * converter is bypassed.
     */
    @POST("/app/v1.0/lumi/devex/camera/ptz/position/set")
    @NotNull
    Single<ApiResponseWithJava<String>> setPresetPosition(@NotNull @Body RequestBody cameraPwdRequestBody);

    /**
     * 排序预设点位
     */
    @POST("/app/v1.0/lumi/devex/camera/ptz/position/sort")
    @NotNull
    Single<ApiResponseWithJava<String>> sortPresetPositions(@NotNull @Body PresetPositionSortEntity presetPositionSortEntity);

    /**
     * Also takes a raw RequestBody built by the caller, unlike sortPresetPositions, which takes an
     * entity.
     */
    @POST("/app/v1.0/lumi/devex/camera/ptz/position/del")
    @NotNull
    Single<ApiResponseWithJava<String>> deletePresetPosition(@NotNull @Body RequestBody cameraPwdRequestBody);

    /**
     * 预设点位列表
     */
    @GET("/app/v1.0/lumi/devex/camera/ptz/position/list")
    @NotNull
    Single<ApiResponseWithJava<List<PresetPositionEntity>>> listPresetPositions(@NotNull @Query("did") String did);


    /**
     * The converter serializes the map as one object, so its keys become the body's field names;
     * nothing here checks which keys are present.
     */
    @POST("/app/v1.0/lumi/devex/camera/video/delete")
    @NotNull
    Single<ApiResponseWithJava<String>> deleteVideo(@NotNull @Body HashMap<String, Object> params);

    /**
     * Uses the same untyped map body as deleteVideo, so the expected keys are not checked at
     * compile time.
     */
    @POST("/app/v1.0/lumi/devex/camera/ptz/cruise/set")
    @NotNull
    Single<ApiResponseWithJava<String>> setCruise(@NotNull @Body HashMap<String, Object> params);

    /**
     * 巡航列表
     */
    @GET("/app/v1.0/lumi/devex/camera/ptz/cruise/list")
    @NotNull
    Single<ApiResponseWithJava<List<CruiseEntity>>> listCruises(@NotNull @Query("did") String did);

    /**
     * The values are Integer, so every field in this body is numeric; the map is sent as one
     * object.
     */
    @POST("/app/v1.0/lumi/devex/camera/ptz/cruise/del")
    @NotNull
    Single<ApiResponseWithJava<String>> deleteCruise(@NotNull @Body HashMap<String, Integer> pathIdsMap);

    /**
     * 执行巡航
     */
    @GET("/app/v1.0/lumi/devex/camera/ptz/cruise/run")
    @NotNull
    Single<ApiResponseWithJava<String>> runCruise(@NotNull @Query("did") String did, @NotNull @Query("pathId") String pathId);


    /**
     * 上传调用app协议
     *
     * @param file 文件名
     * @param type 文件类型
     */
    @GET("/app/v1.0/lumi/app/additional/file/upload/pre")
    @NotNull
    Single<ApiResponseWithJava<UploadUrlEntity>> preUploadFile(@NotNull @Query("file") String file,
                                                           @NotNull @Query("type") String type);

    // Url 上传文件
    @PUT
    @NotNull
    Single<Response<ResponseBody>> uploadFile(@Url @NotNull String url,
                                          @Body @NotNull RequestBody body);

    // Url 下载文件
    @GET
    @Streaming
    @NotNull
    Call<ResponseBody> downloadFile(@Url @NotNull String url);

}
