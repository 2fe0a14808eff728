/*
 * Sends a password request for one camera uid through CameraApi.setCameraPwd and reports the
 * String reply to the FlowableEmitter given to invoke. invoke does nothing but build an anonymous
 * NetworkResource over that emitter. Its getRemoteData makes the request body, and processResponse
 * returns the result as is.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.CameraPwdRequestBody
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class CheckCameraPwdEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val pwd: String
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // Mode 0 puts pwd in the third slot and null in the fourth; the sibling emitters
                // use the same body type with modes 1 and 2.
                val pwdBody = CameraPwdRequestBody(uid, 0, pwd, null)
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .setCameraPwd(pwdBody)
            }

            override fun processResponse(result: String): String {
                return result
            }
        }
    }
}
