/*
 * Hosts a React Native screen inside a fragment, with a loading overlay and an error panel in the
 * same layout. After the view exists, initData reads a PathEntity from the arguments and gets a
 * ReactInstanceManager for it. It also adds a fresh root view to the container. If the manager's
 * context already exists, the business bundles load and the module starts at once. Otherwise a
 * ReactListener does both when the context finishes starting. Resume and pause are forwarded to
 * the manager, and detaching unmounts the view and unregisters the listener.
 */
package com.drabevan.arn.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import app.arn.bridge.ArnBridge
import com.drabevan.arn.R
import app.arn.bridge.ReactManager
import com.drabevan.arn.bean.PathEntity
import app.rn.util.ReactBundleUtil
import com.drabevan.arn.widget.ArnGestureHandlerEnableRootView
import io.reactivex.disposables.Disposable

abstract class BaseReactFragment : Fragment(), View.OnClickListener, DefaultHardwareBackBtnHandler {

    private var reactView: ArnGestureHandlerEnableRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    private var pathEntity: PathEntity? = null
    private var dispose: Disposable? = null

    open fun destoryCacheManager(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_react_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.error_back_button).setOnClickListener(this)
        // initData needs the inflated view, because it looks up the root container and the loading
        // overlay by id.
        initData()
    }

    override fun onDetach() {
        super.onDetach()
        reactView?.run {
            // The same listener stays set across the unmount, so the detached view keeps no
            // link to any other listener.
            setEventListener(myListener)
            unmountReactApplication()
        }
        reactView = null
        // Unregistering stops a context that finishes starting later from loading scripts for a
        // fragment that is gone.
        reactListener?.let { reactInstanceManager?.removeReactInstanceEventListener(it) }
        reactListener = null
        dispose?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Passing this fragment as the back handler means a back press the JS side does not
        // consume ends in invokeDefaultOnBackPressed.
        reactInstanceManager?.onHostResume(activity, this)
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(activity)
    }

    /**
     * This is the fallback when React does not handle back: it pops this fragment off the back
     * stack.
     */
    override fun invokeDefaultOnBackPressed() {
        fragmentManager?.run {
            popBackStack()
        }
    }

    abstract fun getPackages(): List<ReactPackage>?

    open fun getInitParams(): Bundle? = null

    private fun playLoadingMp4() {
    }

    private fun initData() {
        val params = arguments?.getSerializable("react_params")
        params?.let {
            try {
                // A wrong type in "react_params" throws ClassCastException here, and the catch
                // below turns it into the error panel.
                pathEntity = it as PathEntity
                pathEntity?.run {
                    reactInstanceManager =
                        activity?.run { ReactManager.instance.getReactInstanceManager(pathEntity!!, this@run) }

                    reactInstanceManager?.let { ri ->
                        reactView?.unmountReactApplication()
                        reactView = ArnGestureHandlerEnableRootView(requireActivity()).apply {
                            setEventListener(myListener)
                            requireView().findViewById<FrameLayout>(R.id.id_root)
                                .addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                        }
                        if (ri.currentReactContext == null) {
                            // 上下文尚未创建：初始化完成后在回调中加载业务并启动
                            reactListener = ReactListener(this)
                            // Starting creation again while a context is already being built is
                            // skipped. The listener is still registered so it gets that context.
                            if (!ri.hasStartedCreatingInitialContext()) {
                                ri.createReactContextInBackground()
                            }
                            ri.addReactInstanceEventListener(reactListener)
                        } else {
                            // 上下文已存在：直接加载业务并启动
                            loadBusiness(ri, this)
                            reactView?.startReactApplication(
                                ri, reactViewModuleName, getInitParams()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(ArnBridge.instance.application, e.message, Toast.LENGTH_LONG).show()
                showError(e.message ?: "无法获取信息！")
            }
        }
    }

    /**
     * Hides the loading overlay once the root view is attached to a React instance.
     */
    inner class MyListener : ReactRootView.ReactRootViewEventListener {
        override fun onAttachedToReactInstance(rootView: ReactRootView?) {
            requireView().findViewById<LinearLayout>(R.id.id_loading).visibility = View.GONE
        }
    }

    /**
     * One instance is kept so the same listener can be set on mount and again before unmount.
     */
    private var myListener = MyListener()
    private var reactListener: ReactListener? = null

    inner class ReactListener(private val pathEntity: PathEntity) : ReactInstanceManager.ReactInstanceEventListener {

        override fun onReactContextInitialized(context: ReactContext?) {
            reactInstanceManager?.let {
                loadBusiness(it, pathEntity)
                // The start is skipped if the root view was cleared or no entity was read before
                // the context finished.
                if (this@BaseReactFragment.pathEntity != null && reactView != null) {
                    reactView?.startReactApplication(
                        it, this@BaseReactFragment.pathEntity!!.reactViewModuleName, getInitParams()
                    )
                }
            }
        }

    }

    /**
     * Each business path loads in list order. If the context or its catalyst instance is missing,
     * that path is skipped without error.
     */
    private fun loadBusiness(ri: ReactInstanceManager, pathEntity: PathEntity) {
        for (path in pathEntity.businessPath) {
            ri.currentReactContext?.catalystInstance?.run {
                ReactBundleUtil.getInstance().loadScriptFromFile(path, this, path, false)
            }
        }
    }

    /**
     * Detaches the root view from its container, then swaps the loading overlay for the error
     * panel showing the message.
     */
    fun showError(message: String) {
        reactView?.run {
            requireView().findViewById<FrameLayout>(R.id.id_root).removeView(this)
        }
        requireView().findViewById<LinearLayout>(R.id.id_loading).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.id_error_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.error_message).setText(message)
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched against the error button found by id, so only that
            // button pops the back stack.
            requireView().findViewById<Button>(R.id.error_back_button) -> {
                fragmentManager?.run {
                    popBackStack()
                }
            }
        }
    }
}
