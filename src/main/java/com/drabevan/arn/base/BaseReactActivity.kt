package com.drabevan.arn.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.arn.bridge.ReactManager
import app.rn.util.ReactBundleUtil
import com.drabevan.arn.bean.PathEntity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

/**
 * Base of the activities that show a React Native page. ArnBridge's exception handler reports a
 * native-module error to the topmost such activity through showErrorMessage.
 *
 * The page's bundles are named by the PathEntity the load managers put in the intent under
 * "react_params": the base bundle runs in the page's React instance (loadBaseBundle), then the
 * business bundles are loaded into it and the page's component starts (loadLocalBusinessBundle).
 * A loading text with the download progress covers the page until the page reports it has loaded
 * (onLoadFinish).
 */
abstract class BaseReactActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {

    /** The React instance of the page, once the page has one. */
    var reactInstanceManager: ReactInstanceManager? = null

    /** Where the page's bundles are and which component it shows. */
    lateinit var pathEntity: PathEntity

    /** The progress text of the loading cover (e.g. "40%" while a bundle downloads). */
    var tvProgress: TextView? = null

    private var container: FrameLayout? = null
    private var reactRootView: ReactRootView? = null
    private var businessPending = false

    private val contextListener = ReactInstanceManager.ReactInstanceEventListener { context ->
        onSetReactContext(context)
        if (businessPending) {
            reactInstanceManager?.let { startPage(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pathEntity = intent.getSerializableExtra("react_params") as? PathEntity
            ?: PathEntity(false, "index", "", "", ArrayList(), false)
        val root = FrameLayout(this)
        val progress = TextView(this).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.WHITE)
            text = "0%"
        }
        root.addView(FrameLayout(this).also { container = it }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        tvProgress = progress
        setContentView(root)
        ReactManager.instance.onActivityCreated(this, null)
    }

    /** The launch props of the React Native page; none by default. */
    open fun getInitParams(): Bundle? = null

    /**
     * Gets the page's React instance with the base bundle in it: the preloaded instance when there
     * is one, else one built for the page's PathEntity.
     */
    fun loadBaseBundle() {
        if (reactInstanceManager != null) {
            return
        }
        val manager = ReactManager.instance.getCachedReactInstanceManager()
            ?: ReactManager.instance.getReactInstanceManager(pathEntity, this, null)
            ?: return
        reactInstanceManager = manager
        manager.addReactInstanceEventListener(contextListener)
        manager.currentReactContext?.let { onSetReactContext(it) }
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground()
        }
    }

    /**
     * Loads the page's business bundles into its React instance and starts the page's component;
     * when the instance's context is still being created this happens once it is ready.
     */
    fun loadLocalBusinessBundle() {
        loadBaseBundle()
        val manager = reactInstanceManager ?: return
        if (manager.currentReactContext == null) {
            businessPending = true
            return
        }
        startPage(manager)
    }

    private fun startPage(manager: ReactInstanceManager) {
        businessPending = false
        runOnUiThread {
            for (path in pathEntity.businessPath) {
                manager.currentReactContext?.catalystInstance?.let {
                    ReactBundleUtil.getInstance().loadScriptFromFile(path, it, path, false)
                }
            }
            if (reactRootView == null) {
                val view = ReactManager.instance.getReactRootView(pathEntity, false, this)
                (view.parent as? FrameLayout)?.removeView(view)
                container?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                reactRootView = view
                view.startReactApplication(manager, pathEntity.reactViewModuleName, getInitParams())
            }
        }
    }

    /** Called with the page instance's React context once it exists. */
    open fun onSetReactContext(reactContext: ReactContext?) {
    }

    /** The page reported that it has loaded: the loading cover goes. */
    fun onLoadFinish() {
        tvProgress?.visibility = View.GONE
        onRnLoadFinished()
    }

    /** Called when the page has loaded. */
    open fun onRnLoadFinished() {
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager?.onHostResume(this, this)
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.let {
            it.removeReactInstanceEventListener(contextListener)
            it.onHostDestroy(this)
        }
        ReactManager.instance.onActivityDestory(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)
        ReactManager.instance.onActivityResultListener(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val manager = reactInstanceManager
        if (manager != null) {
            manager.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    open fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    open fun `_$_clearFindViewByIdCache`() {
    }

    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
}
