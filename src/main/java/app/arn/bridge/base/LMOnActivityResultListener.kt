package app.arn.bridge.base

import android.app.Activity
import android.content.Intent

/**
 * A React package that receives the activity results of the activity showing it
 * (ReactManager.onActivityResultListener).
 */
interface LMOnActivityResultListener {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
