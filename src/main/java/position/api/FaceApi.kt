/*
 * Declares the Retrofit endpoints for face records: the user's own faces, the faces placed on a
 * device, and the devices that can take faces. Most calls return an RxJava Single wrapping
 * ApiResponseWithJava. queryCanBeDeliveredFace is a suspend function instead, so it must be called
 * from a coroutine and returns the response directly. Request bodies are plain JSONObjects whose
 * keys are named above each call.
 */
package position.api

import com.alibaba.fastjson.JSONObject
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.bean.FaceRelationDevice
import com.drabevan.module.position.model.bean.PreSignInfo
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The face endpoints of FaceRepository. No file names their paths: these are the cloud
 * stand-in's (stubs/cloud/standin/FaceState).
 */
interface FaceApi {

    /** body: did, faceIds. */
    @POST("app/v1.0/lumi/face/device/add")
    fun addDeviceFace(@Body params: JSONObject): Single<ApiResponseWithJava<String>>

    /**
     * Takes no parameters, so the user whose faces are listed is not passed by the caller.
     */
    @GET("app/v1.0/lumi/face/user/query")
    fun queryUserFaceList(): Single<ApiResponseWithJava<List<FaceInfo>>>

    /** The user's faces that are not on the device yet. */
    @GET("app/v1.0/lumi/face/device/deliverable/query")
    suspend fun queryCanBeDeliveredFace(@Query("did") did: String): ApiResponseWithJava<List<FaceInfo>>

    /**
     * The faces already on device did, the opposite of queryCanBeDeliveredFace.
     */
    @GET("app/v1.0/lumi/face/device/query")
    fun queryDeviceFaceInfo(@Query("did") did: String): Single<ApiResponseWithJava<List<FaceInfo>>>

    /**
     * Devices under positionId that support faces.
     */
    @GET("app/v1.0/lumi/face/device/support/query")
    fun querySupportDevices(@Query("positionId") positionId: String): Single<ApiResponseWithJava<List<FaceDeviceInfo>>>

    /** body: did, faceIds. */
    @POST("app/v1.0/lumi/face/device/remove")
    fun removeDeviceFace(@Body params: JSONObject): Single<ApiResponseWithJava<String>>

    /** body: originalUrl, encryKey, faceName. */
    @POST("app/v1.0/lumi/face/image/check")
    fun checkImageValid(@Body params: JSONObject): Single<ApiResponseWithJava<String>>

    /**
     * Returns a PreSignInfo for the named files; both values go into the query string as given.
     */
    @GET("app/v1.0/lumi/face/presign")
    fun preSignUrl(@Query("fileNames") fileNames: String, @Query("type") type: String): Single<ApiResponseWithJava<PreSignInfo>>

    /** body: faceIds. */
    @POST("app/v1.0/lumi/face/user/remove")
    fun removeUserFace(@Body params: JSONObject): Single<ApiResponseWithJava<String>>

    @Multipart
    @POST
    fun uploadFaceImage(@Url uploadUrl: String, @Part file: MultipartBody.Part): Single<ApiResponseWithJava<String>>

    /** faceIds: the ids as a list text, "[1, 2]". */
    @GET("app/v1.0/lumi/face/relation/device/query")
    fun queryFaceRelationDevice(@Query("faceIds") faceIds: String): Single<ApiResponseWithJava<List<FaceRelationDevice>>>
}
