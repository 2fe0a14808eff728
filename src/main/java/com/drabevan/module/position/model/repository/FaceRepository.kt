/*
 * Wraps the face-management endpoints of FaceApi as reactive streams for the position module. Most
 * calls build their request body or arguments eagerly. They then give createFlowable an anonymous
 * NetworkResource: its getRemoteData fetches the service through ApiServiceProvider, and its
 * processResponse returns the payload either unchanged or after filling in device icon URLs
 * through getDeviceIconUrl. queryCanBeDeliveredFace instead returns a coroutine Flow built by
 * remoteSource, and uploadFaceImage passes its work to UploadEmitter.
 */
package com.drabevan.module.position.model.repository

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.common.service.device.IDeviceIcon
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.external.http.remoteSource
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.bean.FaceRelationDevice
import com.drabevan.module.position.model.bean.PreSignInfo
import com.drabevan.arms.base.provider.ApiServiceProvider
import position.api.FaceApi
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import javax.inject.Singleton

/**
 * Scoped as a single injected instance. Every FaceApi lookup passes it as this@FaceRepository to
 * ApiServiceProvider.getService, and uploadFaceImage passes it to UploadEmitter.
 */
@Singleton
class FaceRepository : BaseModel() {

    fun addDeviceFace(
        did: String,
        faceIds: Array<Long>
    ): Flowable<ApiResponseWithJava<String>> {
        // The body is built once, when addDeviceFace is called rather than when the stream is
        // subscribed, and getRemoteData captures it; both the device id and the array of face ids
        // go into it.
        val params = JSONObject().apply {
            this["did"] = did
            this["faceIds"] = faceIds
        }
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                // Runs each time the resource fetches, asking ApiServiceProvider for FaceApi with
                // this repository as the first argument.
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).addDeviceFace(params)
                }

                override fun processResponse(result: String): String {
                    return result
                }

            }
        }
    }

    fun queryUserFaceList(): Flowable<ApiResponseWithJava<List<FaceInfo>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<FaceInfo>, List<FaceInfo>>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<List<FaceInfo>>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).queryUserFaceList()
                }

                override fun processResponse(result: List<FaceInfo>): List<FaceInfo> {
                    return result
                }
            }
        }
    }

    fun queryCanBeDeliveredFace(did: String): Flow<ApiResponseWithJava<List<FaceInfo>>> {
        // Returns a coroutine Flow rather than a Flowable; the lambda only supplies the API call,
        // and how and when it runs is left to remoteSource.
        return remoteSource({
            ApiServiceProvider.getService(this@FaceRepository, FaceApi::class.java)
                .queryCanBeDeliveredFace(did)
        })
    }

    fun queryDeviceFaceInfo(did: String): Flowable<ApiResponseWithJava<List<FaceInfo>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<FaceInfo>, List<FaceInfo>>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<List<FaceInfo>>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).queryDeviceFaceInfo(did)
                }

                override fun processResponse(result: List<FaceInfo>): List<FaceInfo> {
                    return result
                }
            }
        }
    }

    fun querySupportDevices(positionId: String): Flowable<ApiResponseWithJava<List<FaceDeviceInfo>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<FaceDeviceInfo>, List<FaceDeviceInfo>>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<List<FaceDeviceInfo>>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).querySupportDevices(positionId)
                }

                // Mutates each device in place and returns the same list, so the subscriber
                // receives iconUrl already resolved from the device model; an empty list passes
                // through unchanged.
                override fun processResponse(result: List<FaceDeviceInfo>): List<FaceDeviceInfo> {
                    result.forEach {
                        // Each element triggers its own router lookup inside getDeviceIconUrl.
                        it.iconUrl = getDeviceIconUrl(it.model)
                    }
                    return result
                }
            }
        }
    }

    fun removeDeviceFace(
        did: String,
        faceIds: Array<Long>
    ): Flowable<ApiResponseWithJava<String>> {
        // Same body shape as addDeviceFace; only the FaceApi call differs.
        val params = JSONObject().apply {
            this["did"] = did
            this["faceIds"] = faceIds
        }
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).removeDeviceFace(params)
                }

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    fun checkImageValid(
        originalUrl: String,
        encryKey: String,
        faceName: String
    ): Flowable<ApiResponseWithJava<String>> {
        // The three checks throw IllegalArgumentException on the caller's thread before any stream
        // is created, so a blank argument never reaches the network; whitespace-only strings such
        // as "  " count as blank.
        require(originalUrl.isNotBlank()) { "originalUrl can not blank" }
        require(encryKey.isNotBlank()) { "encryKey can not blank" }
        require(faceName.isNotBlank()) { "faceName can not blank" }
        val params = JSONObject().apply {
            this["originalUrl"] = originalUrl
            this["encryKey"] = encryKey
            this["faceName"] = faceName
        }
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).checkImageValid(params)
                }

                override fun processResponse(result: String): String {
                    return result
                }

                override fun onFetchFailed(message: String?, code: Int?) {
                    // Integer division keeps the leading digits. Code 98012 gives 98 and is
                    // swallowed here without calling super.onFetchFailed. Code 99012 gives 99 and
                    // goes to the default handling. A null code becomes 0 and is also passed on.
                    if ((code ?: 0) / 1000 == 98){
                        //error codes 98xxx are not reported as failures
                    } else {
                        super.onFetchFailed(message, code)
                    }
                }
            }
        }
    }

    fun preSignUrl(
        fileNames: String
    ): Flowable<ApiResponseWithJava<PreSignInfo>> {
        return createFlowable { emitter ->
            object : NetworkResource<PreSignInfo, PreSignInfo>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<PreSignInfo>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).preSignUrl(fileNames, "camera_face")
                }

                override fun processResponse(result: PreSignInfo): PreSignInfo {
                    return result
                }
            }
        }
    }

    fun removeUserFace(
        faceIds: Array<Long>
    ): Flowable<ApiResponseWithJava<String>> {
        // Only the face ids are sent, with no device id, unlike addDeviceFace and
        // removeDeviceFace.
        val params = JSONObject().apply {
            this["faceIds"] = faceIds
        }
        return createFlowable { emitter ->
            object : NetworkResource<String, String>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).removeUserFace(params)
                }

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    /**
     * 上传
     */
    fun uploadFaceImage(
        uploadUrl: String,
        file: MultipartBody.Part
    ): Flowable<ApiResponseWithJava<String>> {
        // Unlike the other methods, the emitter comes from UploadEmitter, which receives this
        // repository, the target URL and the multipart part.
        return createFlowable(UploadEmitter(this, uploadUrl, file))
    }

    /**
     * Looks up the provider through ARouter at "/device/IDeviceIcon" on every call. It returns an
     * empty string when nothing is found there, logging an error, or when the object found is not
     * an IDeviceIcon, without logging. Called with no argument, it passes an empty model.
     */
    fun getDeviceIconUrl(model: String? = ""): String {
        val icon = ARouter.getInstance().build("/device/IDeviceIcon").navigation()
        var iconUrl = ""
        if (icon != null) {
            if (icon is IDeviceIcon) {
                // A null model is passed on as an empty string, so iconUrlFor always gets a
                // non-null value.
                iconUrl = icon.iconUrlFor(model ?: "")
            }
        } else {
            Logs.e("not found /device/IDeviceIcon")
        }
        return iconUrl
    }

    fun queryFaceRelationDevice(faceIds: List<Long>): Flowable<ApiResponseWithJava<List<FaceRelationDevice>>> {
        return createFlowable { emitter ->
            object : NetworkResource<List<FaceRelationDevice>, List<FaceRelationDevice>>(emitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<List<FaceRelationDevice>>> {
                    return ApiServiceProvider.getService(
                        this@FaceRepository,
                        FaceApi::class.java
                    ).queryFaceRelationDevice(faceIds.toString())
                }

                override fun processResponse(result: List<FaceRelationDevice>): List<FaceRelationDevice> {
                    // Icons are filled at the nested level: every device inside every relation
                    // gets its iconUrl from its own model, while relations with no devices are
                    // returned as they are.
                    result.forEach {relation ->
                        relation.deviceFaceInfos.forEach { info ->
                            info.iconUrl = getDeviceIconUrl(info.model)
                        }
                    }
                    return result
                }
            }
        }
    }
}
