/*
 * Supplies the remote call for a NetworkResource that publishes a video list to a Flowable
 * emitter. getRemoteData requests one page from UPlusBoxApi using the query fields of the parent
 * VideoListEmitter, and processResponse returns the received entity unchanged.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import camera.uplusbox.api.UPlusBoxApi
import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxVideoListEntity
import io.reactivex.FlowableEmitter
import io.reactivex.Single

internal class VideoListNetworkResource(
    private val parent: VideoListEmitter,
    private val emitter: FlowableEmitter<ApiResponseWithJava<UPlusBoxVideoListEntity>>,
    emitterForSuper: FlowableEmitter<ApiResponseWithJava<UPlusBoxVideoListEntity>>
) : NetworkResource<UPlusBoxVideoListEntity, UPlusBoxVideoListEntity>(emitterForSuper) {

    /**
     * Identity mapping, since the received type and the published type are the same entity.
     */
    override fun processResponse(result: UPlusBoxVideoListEntity): UPlusBoxVideoListEntity = result

    override fun getRemoteData(): Single<ApiResponseWithJava<UPlusBoxVideoListEntity>> {
        val api = ApiServiceProvider.getService(parent.repository, UPlusBoxApi::class.java)
        // Arguments go in the parent's field order; startTime may be null and is passed through as
        // is, and the list is always requested in "DESC" order.
        return api.getVideoListEntity(
            parent.url,
            parent.fileType,
            parent.pageNo,
            parent.pageSize,
            parent.startTime,
            parent.endTime,
            "DESC"
        )
    }
}
