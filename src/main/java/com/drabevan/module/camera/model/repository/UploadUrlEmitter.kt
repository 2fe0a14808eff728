/*
 * Asks CameraApi.preUploadFile for an UploadUrlEntity for one uid and fileName and delivers it
 * through the FlowableEmitter passed to invoke. invoke only constructs an anonymous
 * NetworkResource around that emitter. Its getRemoteData issues the call, and processResponse
 * returns the entity unchanged.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.UploadUrlEntity
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class UploadUrlEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val fileName: String,
) : Function1<FlowableEmitter<ApiResponseWithJava<UploadUrlEntity>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<UploadUrlEntity>>) {
        object : NetworkResource<UploadUrlEntity, UploadUrlEntity>(it) {

            override fun getRemoteData(): Single<ApiResponseWithJava<UploadUrlEntity>> {
                // The call sends uid first and fileName second, in the same order the constructor
                // takes them.
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .preUploadFile(uid, fileName)
            }

            override fun processResponse(result: UploadUrlEntity): UploadUrlEntity {
                return result
            }
        }
    }
}
