/*
 * Sends a password request with mode 2 through CameraApi.setCameraPwd, carrying both oldPwd and
 * newPwd, and reports the String reply to the FlowableEmitter given to invoke. invoke only
 * constructs an anonymous NetworkResource over that emitter. Its processResponse returns the
 * result unchanged.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.CameraPwdRequestBody
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class SetCameraPwdEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val oldPwd: String,
    private val newPwd: String
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // Of the three password bodies, only this one fills both the third and fourth
                // slots: oldPwd in the third and newPwd in the fourth.
                val pwdBody = CameraPwdRequestBody(uid, 2, oldPwd, newPwd)
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .setCameraPwd(pwdBody)
            }

            override fun processResponse(result: String): String {
                return result
            }
        }
    }
}
