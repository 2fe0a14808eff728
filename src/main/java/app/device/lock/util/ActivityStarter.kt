package app.device.lock.util

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts a lock page for a result, with its extras given as a map (the lock user pages hand their
 * ids, names, permission and the lock on this way).
 */
object ActivityStarter {

    @JvmStatic
    fun startForResult(activity: Activity, page: Class<out Activity>, extras: Map<String, Any?>, requestCode: Int) {
        val intent = Intent(activity, page)
        for ((key, value) in extras) {
            when (value) {
                null -> {
                }
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value.toString())
            }
        }
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, page: Class<out Activity>, extras: Map<String, Any?>, requestCode: Int) {
        startForResult(activity, page, extras, requestCode)
    }
}
