/*
 * Starts and stops BleStateRemainService for a lock given by did and model, through a process-wide
 * singleton whose creation also sets up ArnBridge.
 */
package app.lock.ble.helper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import app.arn.bridge.ArnBridge
import com.evririo.aqara.device.lock.ble.state.BleStateRemainService
import reactnative.utils.AppConfig

class BleStateManagerHelper {

    companion object {
        /**
         * The first access initializes ArnBridge with the application context, only once, under
         * the synchronized lazy.
         */
        val instance: BleStateManagerHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ArnBridge.init(AppConfig.getAppContext() as Application, false, null)
            BleStateManagerHelper()
        }
    }

    fun startService(activity: Activity, did: String, model: String) {

        val serviceIntent = Intent(activity, BleStateRemainService::class.java)
        serviceIntent.putExtra("did", did)
        serviceIntent.putExtra("model", model)

        // From Android O on, the service starts in the foreground and must call startForeground
        // soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(serviceIntent)
        } else {
            activity.startService(serviceIntent)
        }
    }

    fun stopService(activity: Activity) {
        activity.stopService(Intent(activity, BleStateRemainService::class.java))
    }
}
