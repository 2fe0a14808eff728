package app.arn.bridge.base

import android.app.Activity

/**
 * A React package that follows the life of the activity showing it (ReactManager.onActivityCreated /
 * onActivityDestory).
 */
interface LMActivityLifeCycle {
    fun onCreate(activity: Activity, params: Map<String, Any>?)

    fun onDestory()
}
