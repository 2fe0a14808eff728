/*
 * On success, stores the entity's device in LockDialogPushHelper before posting a push event with
 * the captured index. On failure nothing is stored or posted.
 */
package app.device.lock.push

import app.device.util2.ResultCallback
import com.evririo.aqara.device.lock.view.LockPushManagerDialog

class PushEntityIndexCallback(private val entity: LockPushManagerDialog.LockPushEntity, private val index: Int) : ResultCallback<String> {
        override fun onSuccess(result: String?) {
            LockDialogPushHelper.cacheDeviceEntity = entity.device
            LockDialogPushHelper.postPushEvent(index, entity)
        }
        override fun onFailed(code: Int, message: String?) {}
    }
