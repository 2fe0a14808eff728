/*
 * Applies a shared title-bar setup to each activity as it is created. It looks up views by
 * resource name in the window's decor view. When they are found, it installs a toolbar as the
 * action bar, copies the activity title into a title view, and shows or hides a back button and a
 * shadow line according to two boolean intent extras. Only onActivityCreated does any work; the
 * other lifecycle callbacks are empty. Any of the named views may be absent, and then its step is
 * simply skipped.
 */
package com.drabevan.external.utils

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.drabevan.external.R
import com.drabevan.arms.view.utils.ExecutorProvider
import me.yokeyword.fragmentation.ISupportActivity as BackPressSupport

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {

    // Looks up a view of the activity by its resource name
    private fun <T : View> Activity.findView(viewName: String): T? {
        @Suppress("UNCHECKED_CAST")
        return ExecutorProvider.findView(applicationContext, window.decorView, viewName) as T?
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity?.let { activity ->
            activity.findView<View>("public_toolbar")?.let {
                // An AndroidX Toolbar becomes the AppCompat support action bar, and a framework
                // Toolbar on API 21+ becomes the platform action bar; any other view with that
                // name is left alone. Both branches turn off the action bar's own title, while the
                // title text is copied into public_toolbar_title below.
                if (it is Toolbar && activity is AppCompatActivity) {
                    activity.setSupportActionBar(it)
                    activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && it is android.widget.Toolbar) {
                    activity.setActionBar(it)
                    activity.actionBar!!.setDisplayShowTitleEnabled(false)
                }
            }
            activity.findView<TextView>("public_toolbar_title")?.apply {
                text = activity.title
            }
            // The back button is visible by default; launching with extra_nav set to false makes
            // it GONE and attaches no click handler.
            val nav = activity.intent.getBooleanExtra("extra_nav", true)
            activity.findView<View>("public_toolbar_back")?.apply {
                visibility = if (nav) {
                    clickWithFilter {
                        // Activities implementing the fragmentation library's support interface
                        // get onBackPressedSupport; all others get the platform onBackPressed.
                        when (activity) {
                            is BackPressSupport -> {
                                activity.onBackPressedSupport()
                            }
                            else -> {
                                activity.onBackPressed()
                            }
                        }
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // The shadow line follows the same default-visible rule, controlled by
            // extra_show_title_shadow.
            val shadow = activity.intent.getBooleanExtra("extra_show_title_shadow", true)
            activity.findView<View>("public_title_shadow_line")?.apply {
                visibility = if (shadow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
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
