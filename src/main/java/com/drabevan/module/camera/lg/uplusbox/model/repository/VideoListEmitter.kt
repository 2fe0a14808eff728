/*
 * Holds the parameters of one video list page query. Invoking it with a Flowable emitter builds a
 * VideoListNetworkResource that reads these fields and reports to that emitter.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxVideoListEntity
import io.reactivex.FlowableEmitter

internal class VideoListEmitter(
    val repository: UPlusBoxRepository,
    val url: String,
    val fileType: Int,
    val pageNo: Int,
    val pageSize: Int,
    val startTime: Long?,
    val endTime: Long
) : (FlowableEmitter<ApiResponseWithJava<UPlusBoxVideoListEntity>>) -> Unit {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<UPlusBoxVideoListEntity>>) {
        // The same emitter goes in twice: once kept by the resource, once for its NetworkResource
        // superclass.
        VideoListNetworkResource(this, it, it)
    }
}
