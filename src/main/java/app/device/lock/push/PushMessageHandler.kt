/*
 * Handler callback that turns numbered messages into lock push UI actions on the current activity.
 * Message 1 shows the push dialog from the message text. Message 2 opens the log list page for an
 * entity. Message 3 forces portrait and rechecks a visible push dialog. It returns false for every
 * message, so the Handler's own handleMessage still runs afterward.
 */
package app.device.lock.push

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import app.account.CurrentActivityHolder
import app.core.common.base.context.AppContext
import app.device.lock.util.ExtraKeys
import app.device.lock.util.LockPageLauncher
import com.evririo.aqara.device.lock.view.LockPushManagerDialog

object PushMessageHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val activity = CurrentActivityHolder.getLazyInstance().value.currentActivity
        when (msg.what) {
            // Show the push dialog on the current activity
            1 -> if (activity != null && activity is AppCompatActivity) {
                LockDialogPushHelper.newAndShow(activity, msg.obj.toString())
            }
            // Open the log list page for the pushed entity
            2 -> {
                val bundle = Bundle()
                // For message 2, obj must be a LockPushEntity, otherwise this cast throws
                // ClassCastException.
                val entity = msg.obj as LockPushManagerDialog.LockPushEntity
                bundle.putParcelable(ExtraKeys.ENTITY, entity)
                // Uses AppContext.get() when no activity is current.
                LockPageLauncher.launch(activity?:AppContext.get(), entity.device, "LogListPage", bundle, null)
            }
            // Force portrait and recheck a visible push dialog
            3 -> if (activity != null && activity is AppCompatActivity) {
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                val dialog = LockDialogPushHelper.pushDialog.get()
                if (dialog != null && dialog.isVisible) {
                    LockDialogPushHelper.sendDialogCheckMessage()
                }
            }
        }
        return false
    }

}
