/*
 * When the Single is subscribed, the update-event entity is serialized to JSON, logged, and posted
 * as the request body to the subject update URL. UpdateEventCallback carries the outcome back.
 */
package app.camera.subdevice.api

import app.account.HttpManager
import app.event.constants.EventConstants
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class UpdateEventSubscriber(private val entity: UpdateEventEntity) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        val jsonStr = JSON.toJSONString(entity)
        Logger.log(jsonStr)
        HttpManager.getInstance().postBody(EventConstants.URL_SUBJECT_UPDATE, jsonStr, UpdateEventCallback(emitter))
    }
}
