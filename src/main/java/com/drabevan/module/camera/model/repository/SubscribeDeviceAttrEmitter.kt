/*
 * Subscribes one subjectId to a list of attribute names through CameraApi.subscribeResource, using
 * the FlowableEmitter passed to invoke. invoke builds an anonymous NetworkResource over it.
 * getRemoteData wraps the inputs in the request entity, processResponse passes the String through,
 * and onFetchFailed is overridden with an empty body.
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

class SubscribeDeviceAttrEmitter(
    private val repository: CameraRepository,
    private val attrs: List<String>,
    private val subjectId: String,
) : Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<String>>) {
        object : NetworkResource<String, String>(it) {

            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // One AttrData holds every name in attrs plus subjectId, inside a one-element
                // list; an empty attrs list is sent as is.
                val attrEntity = SubscribeDeviceAttrEntity(listOf(AttrData(attrs, subjectId)))
                return ApiServiceProvider.getService(repository, CameraApi::class.java)
                    .subscribeResource(attrEntity)
            }

            /**
             * The empty body replaces the base onFetchFailed without calling super, so message and
             * code are ignored here.
             */
            override fun onFetchFailed(message: String?, code: Int?) {
            }

            override fun processResponse(result: String): String {
                return result
            }
        }
    }
}
