/*
 * Maps a raw HTTP response to a one-item Flowable: a successful status yields the upload-url
 * response given at construction, and any other status yields an error response with code 1000.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.model.entity.UploadUrlEntity
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class UploadUrlResponseMapper(private val uploadUrlRespond:ApiResponseWithJava<UploadUrlEntity>):Function<Response<ResponseBody>, Flowable<ApiResponseWithJava<UploadUrlEntity>>> {
    override fun apply(it: Response<ResponseBody>): Flowable<ApiResponseWithJava<UploadUrlEntity>> {
        // The HTTP body is never read; only the status decides which response is emitted.
        return if (it.isSuccessful) Flowable.just(uploadUrlRespond) else Flowable.just(ApiResponseWithJava.apiError(1000,null,null))
    }
}
