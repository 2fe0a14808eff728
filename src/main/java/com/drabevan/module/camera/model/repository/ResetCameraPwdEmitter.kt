/*
 * Sends a password request with mode 1 through CameraApi.setCameraPwd and reports the String reply
 * to the FlowableEmitter passed to invoke. invoke only wraps that emitter in an anonymous
 * NetworkResource. Its getRemoteData builds the body on each call, and processResponse hands the
 * result back unchanged.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.CameraPwdRequestBody
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class ResetCameraPwdEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val pwd: String
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // The third slot is null and pwd goes in the fourth, the reverse of the mode 0
                // body in CheckCameraPwdEmitter.
                val pwdBody = CameraPwdRequestBody(uid,1, null, pwd)
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .setCameraPwd(pwdBody)
            }

            override fun processResponse(result: String): String {
                return result
            }
        }
    }
}
