/*
 * Declares Retrofit endpoints to query and delete a device's album videos. Each returns an RxJava
 * Single that emits the wrapped response or an error. queryVideos sends every argument as a URL
 * query value, with startIndex and size selecting a page of results within the time window.
 * deleteVideos posts its request body, serialized by whatever converter the Retrofit instance is
 * built with.
 */
package camera.video.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.album.GallerySetData;
import com.drabevan.module.camera.aqara.album.entity.RemoveVideoListRequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * Retrofit sends the request when the returned Single is subscribed, and again on each new
 * subscription.
 */
public interface VideoApi {
    /**
     * 查询相册视频接口
     *
     * @param did       设备did
     * @param videoType 视频类型
     * @param startTime 查询视频起始时间
     * @param endTime   查询视频结束时间
     * @return GallerySetData 视频列表
     */
    @NotNull
    @GET(value = "/app/v1.0/lumi/devex/camera/video/query")
    Single<ApiResponseWithJava<GallerySetData>> queryVideos(
            @Query("did") @NotNull String did,
            @Query("videoType") int videoType,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("startIndex") int startIndex,
            @Query("size") int size
    );

    /**
     * 删除相册视频接口
     *
     * @param body 视频列表
     * @return GallerySetData
     */
    @NotNull
    @POST(value = "/app/v1.0/lumi/devex/camera/video/delete")
    Single<ApiResponseWithJava<GallerySetData>> deleteVideos(@Body @NotNull RemoveVideoListRequestBody body);
}
