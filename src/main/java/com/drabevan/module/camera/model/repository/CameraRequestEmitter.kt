/*
 * Asks the camera API to run a cruise for one uid and sends the String reply to the
 * FlowableEmitter passed to invoke. invoke only constructs an anonymous NetworkResource around
 * that emitter. Its getRemoteData supplies the Single request, and processResponse passes the
 * result through unchanged.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class CameraRequestEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val cruiseIndex: Int
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // The Int cruiseIndex goes out as its decimal text after uid, so 3 is sent as "3".
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .runCruise(
                        uid,
                        cruiseIndex.toString()
                    )
            }

            override fun processResponse(result: String): String {
                return result
            }

        }
    }
}
