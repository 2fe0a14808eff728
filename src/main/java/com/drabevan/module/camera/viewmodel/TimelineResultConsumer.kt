/*
 * Bridges a timeline API response into a SingleEmitter: success emits the scroll id paired with
 * the event data, and any status other than loading or success becomes an ApiException carrying
 * the response's error code and message.
 */
package com.drabevan.module.camera.viewmodel

import android.util.Pair
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList
import io.reactivex.functions.Consumer
import io.reactivex.SingleEmitter

class TimelineResultConsumer(private val callback : SingleEmitter<Pair<String?, Any?>>):Consumer<ApiResponseWithJava<TimelineEventInfoList>>{
    override fun accept(response : ApiResponseWithJava<TimelineEventInfoList>) {
        when(response.status){
            // A loading status emits nothing, so the Single stays pending until a later success or
            // error arrives.
            ApiResponseWithJava.Status.LOADING->{}
            ApiResponseWithJava.Status.SUCCESS->{
                callback.onSuccess(Pair(response.data.scrollId,response.data.data))
            }
            else->{
                ApiException(response.errorCode,response.message).also { e->
                    callback.onError(e)
                }
            }
        }
    }
}
