/*
 * Queries timeline events for one uid between startTime and endTime through
 * CameraApi.queryTimelineEvents. The resulting TimelineEventInfoList goes to the FlowableEmitter
 * given to invoke. invoke only constructs an anonymous NetworkResource over that emitter. Its
 * getRemoteData issues the query, and processResponse returns the list unchanged.
 */
package com.drabevan.module.camera.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import app.camera.api2.CameraApi
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList
import io.reactivex.FlowableEmitter
import io.reactivex.Single

class TimelineEventsEmitter(
    private val repository: CameraRepository,
    private val uid: String,
    private val startTime: Long,
    private val endTime: Long,
    private val type: String?,
    private val index: Int
) : Function1<FlowableEmitter<ApiResponseWithJava<TimelineEventInfoList>>, Unit> {
    override fun invoke(it: FlowableEmitter<ApiResponseWithJava<TimelineEventInfoList>>) {
        object : NetworkResource<TimelineEventInfoList, TimelineEventInfoList>(it) {

            override fun getRemoteData(): Single<ApiResponseWithJava<TimelineEventInfoList>> {
                // The nullable type is passed straight through with index, and nothing here checks
                // that startTime comes before endTime.
                return ApiServiceProvider.getService(
                    repository,
                    CameraApi::class.java
                ).queryTimelineEvents(uid, startTime, endTime, type, index)
            }

            override fun processResponse(result: TimelineEventInfoList): TimelineEventInfoList {
                return result
            }
        }
    }
}
