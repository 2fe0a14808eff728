/*
 * Sets up React Native support once per process: init builds the single ArnBridge, whose
 * constructor creates its sub-managers and registers the activity tracker, then init loads native
 * libraries through SoLoader. The instance getter calls init with the application from AppContext
 * if init was never called. DefaultExceptionHandler passes exceptions to the listener given at
 * init, or, without one, to the topmost tracked activity.
 */
package app.arn.bridge

import android.app.Application
import android.util.Log
import app.arn.bridge.base.BaseManager
import app.arn.bridge.base.ManagerLifeCycle
import app.arn.bridge.base.RnExceptionListener
import app.rn.util.ActivityStack as ActivityUtils
import app.core.common.base.context.AppContext
import com.facebook.react.bridge.JSExceptionHandler as NativeModuleCallExceptionHandler
import com.facebook.soloader.SoLoader
import com.drabevan.arn.base.BaseReactActivity

/***
 * 本类为RN管理类
 */
class ArnBridge private constructor(application: Application, rnExceptionListener: RnExceptionListener?) {

    var application: Application = application

    val myExceptionHandler: DefaultExceptionHandler =
        DefaultExceptionHandler(rnExceptionListener)

    private var subManagers: MutableList<BaseManager> = mutableListOf()


    class DefaultExceptionHandler(private val exceptionListener: RnExceptionListener?) :
        NativeModuleCallExceptionHandler {

        override fun handleException(e: Exception) {
            e.printStackTrace()
            // Without a listener, the exception is routed to the topmost activity
            if (exceptionListener == null && ActivityUtils.getInstance()
                    .activityCount != 0
            ) {
                // The last index is the topmost activity: with three tracked activities, index 2
                // is used.
                ActivityUtils.getInstance().getActivityAt(
                    ActivityUtils.getInstance().activityCount - 1
                ).let {
                    when (it) {
                        is BaseReactActivity -> {
                            it.showErrorMessage(e.message ?: "unkown message detail")
                        }
                        is NativeModuleCallExceptionHandler -> {
                            it.handleException(e)
                        }
                        else -> {
                            //TODO UI提示
                            Log.e("ArnBridge", "there is an Error please fix !!!! ")
                        }
                    }
                }
                return
            }
            // With no listener and no tracked activity, the safe call does nothing, so only the
            // stack trace is printed.
            exceptionListener?.onException(e)
        }
    }

    companion object BridgeCompanion {
        private lateinit var manager: ArnBridge

        @JvmStatic
        val instance: ArnBridge get() {
            if (!::manager.isInitialized) {
                // Throws if AppContext returns null, because of the non-null assertion.
                init(AppContext.get()!! as Application)
            }
            return manager
        }

        fun init(
            application: Application,
            allowSystemLibs: Boolean = false,
            rnExceptionListener: RnExceptionListener? = null
        ) {
            // Later calls are ignored, so their allowSystemLibs and listener never take effect.
            if (!::manager.isInitialized) {
                Log.e("ceshi", "RN初始化！")
                manager = ArnBridge(application, rnExceptionListener)
                SoLoader.init(application, allowSystemLibs)
            }
        }
    }

    fun destroy(list: List<ManagerLifeCycle>? = null) {
        // When a list is passed, only those are destroyed and the owned sub-managers stay
        // registered.
        list?.forEach { it.destory() }
        if (list == null) {
            subManagers.forEach {
                it.destory()
            }
            subManagers.clear()
        }
    }

    /**
     * Runs after the property initializers above, so subManagers already exists here.
     */
    init {
        //TODO 添加其他Manager
        subManagers.add(ReactManager.instance)

        subManagers.forEach {
            it.create()
        }

        this.application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())

    }

}
