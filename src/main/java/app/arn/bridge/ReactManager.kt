/*
 * Keeps a small pool of React Native instance managers, a cache of root views keyed by path
 * entity, and per-activity package lists that receive activity callbacks. preLoadBase builds a
 * manager for the base bundle in app storage, starts its context in the background and appends it
 * to the pool tail. getCachedReactInstanceManager later hands out that tail entry and marks it
 * RUNNING, and loadBusiness runs further bundle files on a manager's live context. When an
 * activity is destroyed, a timer destroys the pool tail if it is still READY. Handing out a
 * manager disposes that timer through the shared disposables field.
 */
package app.arn.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.arn.bridge.base.BaseManager
import app.arn.bridge.base.LMActivityLifeCycle
import app.arn.bridge.base.LMOnActivityResultListener
import app.arn.bridge.base.OkHttpClientHolder
import app.arn.bridge.bean.ReactManagerState as LMReactInstanceManager
import app.arn.bridge.bean.ManagerStatus as LMReactInstanceManagerStatus
import app.core.common.base.context.AppContext
import app.rn.util.DevBundleHook
import app.rn.util.ReactBundleUtil
import app.rn.util.ToastUtil
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManagerBuilder
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.DevLoadingViewController
import com.drabevan.arn.bean.PathEntity
import com.drabevan.arn.widget.ArnGestureHandlerEnableRootView
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Single shared instance reached through the companion; the private constructor means
 * SingletonHolder is the only place one is created.
 */
class ReactManager private constructor() : BaseManager() {

    companion object {
        val instance: ReactManager = SingletonHolder.instance
    }

    /**
     * Holds the destroy timers started by onActivityDestory; getCachedReactInstanceManager
     * disposes and replaces it, which cancels any timer still counting when a pooled manager is
     * claimed.
     */
    protected var disposables: CompositeDisposable? = null

    /**
     * Lookups use PathEntity as a hash key, so a cached view is found only when the entity
     * compares equal to the one stored.
     */
    private val cachedReactRootViews: HashMap<PathEntity, ReactRootView> = HashMap<PathEntity, ReactRootView>()

    /**
     * Ordered oldest first: preLoadBase appends at the tail, getCachedReactInstanceManager and the
     * destroy timer look only at the tail, and releaseHead removes from the head.
     */
    private var reactInstanceManagerPool = LinkedList<LMReactInstanceManager>()//放置所有打开的RN缓存
    private var reactInstanceEventListener: ReactInstanceManager.ReactInstanceEventListener = NoOpReactInstanceListener

    /**
     * Pool size at which isOnMaxPollSize reports true; that check tests for exact equality.
     */
    private val maxBridgeCount = 3
    private val TAG = "ReactManager"

    /**
     * Package lists keyed by an activity's toString() value; each callback method filters a list
     * by interface, so a package receives only the callbacks whose interface it implements.
     */
    private val mapPackages: MutableMap<String, MutableList<ReactPackage>> = LinkedHashMap()

    private val pickViewPackageName = "AHPickViewPackage"

    /**
     * Returns the newest pooled manager, or null when the pool is empty or its tail is marked
     * DESTORY; in that case the dead entry is removed first, so the next call sees the entry
     * before it. A returned entry is marked RUNNING, which makes the timer in onActivityDestory
     * skip it.
     */
    fun getCachedReactInstanceManager(): ReactInstanceManager? {
        synchronized(reactInstanceManagerPool) {
            //Get the latest cache
            Log.e("ceshi", "池子里的容量----" + reactInstanceManagerPool.size)
            for (state in reactInstanceManagerPool) {
                Log.e("ceshi", "池子里的数据有----" + state + "  状态：" + state.status)
            }
            if (reactInstanceManagerPool.size != 0) {
                //Check if it is destroyed.
                val state: LMReactInstanceManagerStatus? = reactInstanceManagerPool.last?.status
                if (state === LMReactInstanceManagerStatus.DESTORY) {
                    val reactInstanceManager = reactInstanceManagerPool.last!!.reactInstanceManager
                    //If it has been destroyed, remove it from the cache queue
                    releaseSpecific(reactInstanceManager)
                    return null
                }

                val last = reactInstanceManagerPool.last
                last?.status = LMReactInstanceManagerStatus.RUNNING
                if (disposables != null) {
                    disposables!!.dispose()
                }
                disposables = CompositeDisposable()
                return last?.reactInstanceManager
            }
        }


        return null
    }

    fun getCachedViews(): HashMap<PathEntity, ReactRootView> {
        return cachedReactRootViews
    }

    fun isOnMaxPollSize(): Boolean {
        return reactInstanceManagerPool.size == maxBridgeCount
    }

    /**
     * Removes the oldest pool entry and finishes the activity attached to its current React
     * context, if there is one; on an empty pool pollFirst yields null and nothing else happens.
     */
    fun releaseHead() {
        val reactInstanceManagerState: LMReactInstanceManager? = reactInstanceManagerPool.pollFirst()
        val reactInstanceManager = reactInstanceManagerState?.reactInstanceManager
        Log.e("ceshi", "移除一个---$reactInstanceManager")
        if (reactInstanceManager != null) {
            reactInstanceManager.currentReactContext?.currentActivity?.finish()
        }
    }

    fun getReactInstanceManager(
        pathEntity: PathEntity,
        currentActivity: Activity? = null,
        reactEvent: ReactInstanceManager.ReactInstanceEventListener? = null
    ): ReactInstanceManager? {
        val build: ReactInstanceManagerBuilder = ReactInstanceManager.builder().setApplication(ArnBridge.instance.application)
            .setUseDeveloperSupport(pathEntity.isDev)
            .setJSMainModulePath(pathEntity.indexJsFileName)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
        // The Hermes executor is chosen only when the host package name equals this fixed value;
        // other hosts keep the builder's default executor.
        if ("com.evririo.aqarahome" == AppContext.get()?.packageName) {
            android.util.Log.w("ceshi", "使用Hermes引擎");
            build.setJavaScriptExecutorFactory(HermesExecutorFactory());
        }
        build.setJSExceptionHandler(ArnBridge.instance.myExceptionHandler)
        build.addPackages(ReactBundleUtil.instance.getDefaultRnPackages(null))
        if (currentActivity != null) {
            build.setCurrentActivity(currentActivity)
        }
        var file: File? = null;
        if (!TextUtils.isEmpty(pathEntity.indexFilePath)) {
            file = File(pathEntity.indexFilePath);
        }
        var bundleFileSuccess = !TextUtils.isEmpty(pathEntity.indexFilePath)

        val reactInstanceManager: ReactInstanceManager?
        if (pathEntity.isDev) {
            reactInstanceManager = build.build();
        } else if ((bundleFileSuccess && pathEntity.indexFilePath.startsWith("assets://")) || (file != null && file.exists())) {
            build.setJSBundleFile(pathEntity.getIndexFilePath())
            reactInstanceManager = build.build()
        } else {
            val tip = "文件不存在！"
            Toast.makeText(ArnBridge.instance.application, tip + pathEntity.indexFilePath, Toast.LENGTH_SHORT).show();
            android.util.Log.e(TAG, tip + pathEntity.indexFilePath);
            reactInstanceManager = null
        }
        if (reactInstanceManager != null) {
            DevBundleHook.injectBundleDownloader(reactInstanceManager, OkHttpClientHolder(OkHttpClientHolder.getClient()));
        }
        // The listener is registered before the background start below, so registration always
        // precedes initialization.
        if (reactInstanceManager != null && reactEvent != null) {
            reactInstanceManager.addReactInstanceEventListener(reactEvent)
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.createReactContextInBackground()
        }

        return reactInstanceManager
    }

    /**
     * With userCache true and a cached view present, that view is returned after its
     * MutableContextWrapper is re-based onto the given activity, letting one view move between
     * activities. Otherwise a new gesture-enabled view wrapping the activity is created and
     * replaces any cached entry for the path, even when userCache is false.
     */
    fun getReactRootView(pathEntity: PathEntity, userCache: Boolean = false, activity: Activity): ReactRootView {
        if (userCache && cachedReactRootViews.containsKey(pathEntity)) {
            if (cachedReactRootViews[pathEntity] != null) {
                val reactRootView = cachedReactRootViews[pathEntity]
                val context: Context? = reactRootView?.context
                if (context is MutableContextWrapper) {
                    context.setBaseContext(activity)
                }
                return reactRootView!!
            }
        }
        val arnGestureHandlerEnableRootView = ArnGestureHandlerEnableRootView(MutableContextWrapper(activity))
        if (cachedReactRootViews.containsKey(pathEntity)) {
            cachedReactRootViews.remove(pathEntity)
        }
        cachedReactRootViews.put(pathEntity, arnGestureHandlerEnableRootView)
        return arnGestureHandlerEnableRootView
    }

    /**
     * Empty BaseManager hooks; neither one touches the pool, the view cache or the package map.
     */
    override fun destory() {

    }

    override fun create() {
    }

    /**
     * Builds a manager for the base bundle at filesDir/assets/<baseDir>/<baseFileName> and appends
     * it to the pool tail with the given status, READY by default. Returns early, leaving the pool
     * unchanged, if that file is absent. With isUpdateBase true the current tail is removed and
     * destroyed first, so repeated preloads replace the newest entry instead of adding another.
     */
    fun preLoadBase(applicationContext: Context, isUpdateBase: Boolean= true, lmReactInstanceManagerStatus: LMReactInstanceManagerStatus = LMReactInstanceManagerStatus.READY, reactInstanceEventListener: ReactInstanceManager.ReactInstanceEventListener? = null){
        val assets = applicationContext.filesDir.absolutePath + File.separator + "assets"
        val lmBasePath= assets+ File.separator + ReactBundleUtil.instance.baseDir + File.separator+ ReactBundleUtil.instance.baseFileName
        val assertList = ArrayList<String>()
        val lmbasePathEntity = PathEntity(false, "index", lmBasePath,"", assertList, false)
        val extraPackages: ArrayList<ReactPackage> = ArrayList()
        val basefile = File(lmBasePath)
        if (!basefile.exists()) {
            Log.e("ceshi", "preLoadBase----basePath not exit!");
            return;
        }
        if (reactInstanceManagerPool.size != 0 && reactInstanceManagerPool.last != null && isUpdateBase) {
            reactInstanceManagerPool.pollLast().reactInstanceManager.destroy();
        }
        var reactInstanceManager: ReactInstanceManager? = null
        try {
            var build: ReactInstanceManagerBuilder = ReactInstanceManager.builder().setApplication(ArnBridge.instance.application)
                .setUseDeveloperSupport(lmbasePathEntity.isDev)
                .setJSMainModulePath(lmbasePathEntity.indexJsFileName)
                .setJSBundleFile(lmbasePathEntity.indexFilePath)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            if ("com.evririo.aqarahome" == AppContext.get()?.packageName) {
                android.util.Log.w("ceshi", "使用Hermes引擎");
                build.setJavaScriptExecutorFactory(HermesExecutorFactory());
            }
            build.setJSExceptionHandler(ArnBridge.instance.myExceptionHandler)
            build.addPackages(ReactBundleUtil.instance.getDefaultRnPackages(null))
            build.addPackages(extraPackages)
            reactInstanceManager = build.build()
            val client = OkHttpClientHolder.getClient()
            DevBundleHook.injectBundleDownloader(reactInstanceManager, OkHttpClientHolder(client))
            if(reactInstanceEventListener != null){
                reactInstanceManager?.addReactInstanceEventListener(reactInstanceEventListener)
            }
            reactInstanceManager?.createReactContextInBackground()
            // Reached only if building succeeded; any exception jumps to the catch, which prints
            // it and leaves the pool without a new entry.
            reactInstanceManagerPool.addLast(LMReactInstanceManager(reactInstanceManager!!, lmReactInstanceManagerStatus))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        Log.e("ceshi", "preLoadBase-----" + reactInstanceManager);
    }

    /**
     * Drops every pool entry whose manager is this exact instance, compared with ==, and does not
     * call destroy on it.
     */
    fun releaseSpecific(reactInstanceManager: ReactInstanceManager): Boolean {
        Log.e("ceshi", "移除指定---$reactInstanceManager")
        val collect = reactInstanceManagerPool
            .filter { lmReactInstanceManagerState -> lmReactInstanceManagerState.reactInstanceManager == reactInstanceManager }
        // Reports the result of the last removal, or true when nothing matched
        var removed = true
        for (state in collect) {
            removed = reactInstanceManagerPool.remove(state)
        }
        return removed
    }

    /**
     * Runs each business bundle file on the manager's current catalyst instance in list order and
     * records success at the same index; for example, three bundles where the second throws give
     * [true, false, true]. A manager whose context is not yet created fails the !! inside the try,
     * so that bundle is recorded as false. All loading finishes before Observable.just wraps the
     * list.
     */
    fun loadBusiness(
        manager: ReactInstanceManager?,
        pathEntity: PathEntity,
        businessBundles: MutableList<PathEntity>
    ):Observable<MutableList<Boolean>> {
        val bundleListener = mutableListOf<Boolean>()
        (0 until businessBundles.size).forEach{
            bundleListener.add(true)
        }
        if (manager != null) {
            businessBundles.forEachIndexed{ index, bundle ->
                try {
                    ReactBundleUtil.instance.loadScriptFromFile(
                        bundle.indexFilePath,
                        manager.currentReactContext!!.catalystInstance, bundle.indexFilePath, false
                    )
                    bundleListener[index] = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    bundleListener[index] = false
                }
            }
        } else {
            ToastUtil.showToast(ArnBridge.instance.application, "请先加载基础包！")
        }
        return Observable.just(bundleListener)
    }

    /**
     * Forwards the result to each package under this activity's key that implements
     * LMOnActivityResultListener; an activity with no entry is ignored.
     */
    fun onActivityResultListener(
        currentActivity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        mapPackages[currentActivity.toString()]?.filterIsInstance<LMOnActivityResultListener>()?.forEach {
            it.onActivityResult(currentActivity, requestCode, resultCode, data)
        }
    }


    fun onActivityCreated(
        activity: Activity?,
        params: Map<String, Any>? = null,
    ) {
        // A null activity or one with no package list is ignored; otherwise each
        // LMActivityLifeCycle package gets onCreate with the optional params.
        if(activity!= null) mapPackages[activity.toString()]?.filterIsInstance<LMActivityLifeCycle>()?.forEach {
            it.onCreate(activity, params)
        }
    }

    /**
     * Notifies the activity's lifecycle packages, drops its package list, then starts the timer.
     * The interval emits 0 at once and then 1 to 9 a second apart, so the check on tick 9 runs
     * about nine seconds after this call, on the main thread.
     */
    fun onActivityDestory(activity: Activity) {
        mapPackages[activity.toString()]?.filterIsInstance<LMActivityLifeCycle>()?.forEach {
            it.onDestory()
        }
        mapPackages.remove(activity.toString())
        Log.d("ceshi", "大小是---" + disposables?.size())
        if(disposables == null){
            disposables = CompositeDisposable()
        }
        // After ten ticks, destroy the newest cached instance if it is still unused
        val res = disposables!!.add(
                            Flowable.interval(0L,1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .take(10)
                                .subscribe { res: Long ->
                                    if (res != null && res == 9L && reactInstanceManagerPool.size != 0){
                                        // Only a tail still READY is torn down; one handed out
                                        // meanwhile is RUNNING and survives. A READY tail is
                                        // removed from the pool, marked DESTORY for anyone still
                                        // holding the entry, then destroyed.
                                        synchronized(reactInstanceManagerPool){
                                            val toDestroyReactState = reactInstanceManagerPool.last
                                            Log.d("ceshi", "reactInstanceManager = "+toDestroyReactState.reactInstanceManager+"  status = "+toDestroyReactState.status)
                                            if(toDestroyReactState.status == LMReactInstanceManagerStatus.READY){
                                                releaseSpecific(toDestroyReactState.reactInstanceManager)
                                                toDestroyReactState.status = LMReactInstanceManagerStatus.DESTORY
                                                toDestroyReactState.reactInstanceManager.destroy()
                                            }
                                        }
                                    }
                                }
                        )
        Log.d("ceshi", "res = $res")
    }

    /**
     * Holds the single instance; it is created on first access, which the companion's instance
     * property triggers.
     */
    private object SingletonHolder {
        val instance = ReactManager()
    }

    /**
     * Listener that does nothing when a context is initialized; it is the default value of
     * reactInstanceEventListener.
     */
    private object NoOpReactInstanceListener : ReactInstanceManager.ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {}
    }

    /**
     * Turns off the development loading indicator when the single instance is constructed.
     */
    init {
        DevLoadingViewController.setDevLoadingEnabled(false)
    }
}
