/*
 * Keeps the shared ActivityStack in step with the app's activities: each created activity is added
 * to it, and the remaining lifecycle callbacks other than destruction do nothing.
 */
package app.arn.bridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.rn.util.ActivityStack as ActivityUtils

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityUtils.getInstance().addActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removal matches on the simple class name rather than on this instance.
        ActivityUtils.getInstance().removeByClassName(activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
