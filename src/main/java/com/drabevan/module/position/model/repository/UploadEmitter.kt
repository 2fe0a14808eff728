/*
 * Uploads one device's face image, packaged as a function of a Flowable emitter. invoke builds a
 * NetworkResource bound to that emitter; the resource's remote call posts deviceId and imagePart
 * through FaceApi, and its result string passes through unchanged.
 */
package com.drabevan.module.position.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import okhttp3.MultipartBody
import position.api.FaceApi

/**
 * 上传人脸图片
 */
class UploadEmitter(
    private val repository: FaceRepository,
    private val deviceId: String,
    private val imagePart: MultipartBody.Part
) : (FlowableEmitter<ApiResponseWithJava<String>>) -> Unit {

    override fun invoke(emitter: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(emitter) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // The FaceApi service is looked up through the repository each time data is
                // fetched.
                val faceApi = ApiServiceProvider.getService(repository, FaceApi::class.java)
                return faceApi.uploadFaceImage(deviceId, imagePart)
            }

            /**
             * Identity mapping: the raw and processed types are both String.
             */
            override fun processResponse(result: String): String = result
        }
    }
}
