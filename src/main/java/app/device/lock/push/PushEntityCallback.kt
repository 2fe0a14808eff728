/*
 * On success, stores the entity's device in LockDialogPushHelper and then passes the entity to
 * handleClickEntity. The failure callback does nothing.
 */
package app.device.lock.push

import app.device.util2.ResultCallback
import com.evririo.aqara.device.lock.view.LockPushManagerDialog

class PushEntityCallback(private val entity: LockPushManagerDialog.LockPushEntity) : ResultCallback<String> {
        override fun onSuccess(result: String?) {
            LockDialogPushHelper.cacheDeviceEntity = entity.device
            LockDialogPushHelper.handleClickEntity(entity)
        }
        override fun onFailed(code: Int, message: String?) {}
    }
