/*
 * Unsubscribes one subjectId from a list of attribute names through CameraApi.unsubscribeResource,
 * reporting to the FlowableEmitter passed to invoke. invoke only builds an anonymous
 * NetworkResource over the emitter. getRemoteData makes the entity, processResponse returns the
 * String unchanged, and onFetchFailed is overridden empty.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.AttrData
import com.drabevan.module.camera.model.entity.SubscribeDeviceAttrEntity
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class UnsubscribeDeviceAttrEmitter(
    private val repository: CameraRepository,
    private val attrs: List<String>,
    private val subjectId: String,
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {

            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // Built exactly like the subscribe body, so the same attrs and subjectId produce
                // an identical entity sent to the other endpoint.
                val attrEntity = SubscribeDeviceAttrEntity(listOf(AttrData(attrs, subjectId)))
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .unsubscribeResource(attrEntity)
            }

            /**
             * Overriding with an empty body and no super call means a failed fetch does nothing in
             * this subclass.
             */
            override fun onFetchFailed(message: String?, code: Int?) {
            }

            override fun processResponse(result: String): String {
                return result
            }
        }
    }
}
