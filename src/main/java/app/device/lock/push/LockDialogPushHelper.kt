/*
 * Collects lock push messages per device, caches them with their notification ids, and shows them
 * in one LockPushManagerDialog over the current activity. An incoming push enters through
 * dispatchOnReceive, which parses the JSON and attaches a device entity, either cacheDeviceEntity
 * or one refreshed through DeviceRepository, then hands it to postPushEvent. postPushEvent
 * broadcasts an EventBus event, filters by level, caches the entity and, for devices in didQueue,
 * posts a delayed MSG_NOTIFY_SHOW on showHandler. newAndShow later takes the cached list for a
 * did, shows or updates the dialog only when that did is the newest in didQueue, then cancels its
 * notifications. Clicks go through dispatchOnClick to a log page or device page chosen by model
 * group and level.
 */
package app.device.lock.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import app.account.CurrentActivityHolder
import app.arms.base.util.context.AppContextHolder
import app.device.util2.ActivityStack
import app.device.DeviceRepository
import app.lock.cmd.PushReceiveData
import app.lock.constant.LockPushEvents
import app.device.lock.util.ExtraKeys
import app.device.lock.util.FirmwareVersionUtils
import app.device.lock.util.LockPageLauncher
import app.device.lock.util.ParseUtils
import app.camera.p2p.CastHelper
import app.camera.p2p.DeviceModelUtils
import app.loadmanager.PreLoadManager
import app.logging.Logger
import app.rn.util.ReactBundleUtil
import app.ui.util.ViewUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.Arguments
import com.google.gson.Gson
import com.drabevan.arn.base.BaseWrapperReactActivity
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.event.LockPushEvent
import com.evririo.aqara.device.lock.activity.BleLockLogActivity
import com.evririo.aqara.device.lock.lockcontrolpage.LockControlPageActivity
import com.evririo.aqara.device.lock.view.LockPushManagerDialog
import com.evririo.aqara.device.lock.view.LockPushManagerDialog.LockPushEntity
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

object LockDialogPushHelper {
    // 消息最大等待时间(毫秒)
    private const val DATA_WAIT_TIME = 2000L
    /**
     * Message what codes for showHandler; the send methods below post a code only when no message
     * with that code is already pending.
     */
    private const val MSG_NOTIFY_SHOW: Int = 1
    private const val MSG_TO_RN_LOCK: Int = 2
    private const val MSG_DIALOG_ENABLE_CHECK: Int = 3
    /**
     * Delay in milliseconds before MSG_DIALOG_ENABLE_CHECK is delivered.
     */
    private const val DIALOG_ENABLE_CHECK_TIME = 500L

    /**
     * When a parsed push has the same did as this entity, this entity replaces the parsed device
     * and the repository refresh is skipped.
     */
    internal var cacheDeviceEntity: BaseDeviceEntity = BaseDeviceEntity()
    /**
     * Held weakly, so get() can return null after the dialog is gone or before one was created.
     */
    internal var pushDialog: WeakReference<LockPushManagerDialog?> =
            WeakReference<LockPushManagerDialog?>(null)

    /**
     * newAndShow sets this to the very list stored in pushCacheDataMap when one exists, so addAll
     * in updateDialog also grows that cache entry.
     */
    private var pushDataList: ArrayList<LockPushEntity> = ArrayList()

    /**
     * did to model, filled by addEntity and read by updateDialog to build the dialog's device.
     */
    private var modelCacheMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * did to entities received but not yet shown; cleared for a did by cancelNotifications or
     * removeEntity.
     */
    private var pushCacheDataMap: ConcurrentHashMap<String, ArrayList<LockPushEntity>> = ConcurrentHashMap()

    /**
     * did to system notification ids that are cancelled once the dialog for that did has been
     * handled.
     */
    private var pushCacheNotifyIdMap: ConcurrentHashMap<String, ArrayList<Int>> = ConcurrentHashMap()

    /**
     * did to the timestamp of its latest level 2 or level 3 push; only this object writes it.
     */
    var lastWakeupTime: HashMap<String, Long> = HashMap()
        private set

    /**
     * Dids in the order currentDid was set; clearCache removes a did, and the same did can appear
     * more than once.
     */
    private var didQueue: Vector<String> = Vector()

    private val isDialogShow: Boolean
        get() {
            // No dialog reference, or a collected one, counts as not showing.
            val dialog = pushDialog.get()
            return dialog?.isVisible ?: false
        }

    // 最新的did位于队尾
    var currentDid: String
        get() = if (didQueue.size > 0) didQueue.lastElement() else ""
        set(value) {
            // Only the last element is compared, so setting A, B, A leaves the queue as [A, B, A],
            // while setting A twice in a row adds it once.
            if (currentDid != value) {
                didQueue.add(value)
            }
        }

    /**
     * Messages posted here are delivered through PushMessageHandler after their delay.
     */
    private val showHandler = Handler(PushMessageHandler)

    /**
     * 跳转logList
     */
    @SuppressLint("CheckResult")
    private fun showLogListPage(activity: Activity?, entity: LockPushEntity) {
        // The entity is passed to the launched page under ExtraKeys.PUSH_ENTITY.
        val bundle: Bundle = Bundle()
        bundle.putParcelable(ExtraKeys.PUSH_ENTITY, entity)
        // If the current React activity already shows this device, the page is relaunched only
        // when it is a lock activity whose did is still in didQueue; otherwise nothing happens.
        if (activity is BaseWrapperReactActivity && activity.mDid == entity.device.did) {
            if (LockPageLauncher.isLockActivity(entity.device.model, activity) && didQueue.contains(activity.mDid)) {
                    LockPageLauncher.launch(AppContextHolder.getContext(), entity.device, "LogListPage", bundle, null)
            }
        } else {
            val activityStack: ActivityStack = ActivityStack.getInstance()

            // An empty activity stack means no page is open, so the launch waits for the hot
            // bundle preload and continues in PushEntityLambda.
            if (activityStack.activityCount() == 0) {
                val preLoadManager = PreLoadManager.getInstance()
                preLoadManager.updateHotBundleDatas(AppContextHolder.getContext(), true, PushEntityLambda(entity))
            } else {
                LockPageLauncher.launch(AppContextHolder.getContext(), entity.device, "LogListPage", bundle, null)
            }
        }
    }

    /**
     * 跳转到日志
     */
    private fun openLockLogPage(entity: LockPushEntity) {
        val activity = CurrentActivityHolder.getLazyInstance().value.currentActivity

        // Group-two models use the React log list page instead of BleLockLogActivity.
        if (DeviceModelUtils.isLockGroupTwo(entity.device.model)) {
            LockDialogPushHelper.showLogListPage(activity, entity)
            return
        }

        //判断如果是该did selectedDeviceId 如果在最顶部则需要重启一下

        if (activity is BaseActivity<*> && activity.did == entity.device.did) {
            // Already on BleLockLogActivity for this device means nothing is started; any other
            // page of this device restarts the log page with true, but only while the did is
            // queued.
            if (activity !is BleLockLogActivity) {
                //判断是否需要重启
                if (didQueue.contains(activity.did)) {
                    BleLockLogActivity.start(AppContextHolder.getContext(), entity.device, true, 2)
                }
            }
        } else {
            // Any other activity or device opens the log page with false.
            BleLockLogActivity.start(AppContextHolder.getContext(), entity.device, false, 2)
        }
    }

    private fun openDevicePage(entity: LockPushEntity) {
        // A push without a did opens nothing; models that are neither group two nor smart locks
        // also open nothing.
        if (entity.device.did == "") return
        if (DeviceModelUtils.isLockGroupTwo(entity.device.model)) {
            LockPageLauncher.launch(AppContextHolder.getContext(), entity.device, null)
        } else if (DeviceModelUtils.isSmartLockModel(entity.device.model)) {
            LockControlPageActivity.start(AppContextHolder.getContext(), entity.device)
        }
    }

    /**
     * True only when the first running task's top activity has the same class as the tracked
     * current activity; false without a current activity or running tasks.
     */
    private fun isAppResume(): Boolean {
        val activity = CurrentActivityHolder.getLazyInstance().value.currentActivity

        activity?.let {
            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            val list = am.getRunningTasks(1)

            //判断界面是否在前台
            if (list.isNotEmpty()) {
                list[0].topActivity?.let {
                    return it.className == activity.javaClass.name
                }
            }
        }
        return false
    }

    @Synchronized
    private fun cancelNotifications(did: String) {
        if (pushCacheDataMap.containsKey(did))
            pushCacheDataMap.remove(did)

        if (pushCacheNotifyIdMap.containsKey(did)) {
            val list = pushCacheNotifyIdMap[did]
            list?.forEach {
                val context = AppContextHolder.getContext()
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(it)
            }
            pushCacheNotifyIdMap.remove(did)
        }
    }

    @Synchronized
    fun sendDialogCheckMessage() {
        val m: Message = Message()
        m.what = MSG_DIALOG_ENABLE_CHECK
        // Calls within the pending 500 ms window are dropped, not rescheduled.
        if (showHandler.hasMessages(MSG_DIALOG_ENABLE_CHECK).not()) {
            showHandler.sendMessageDelayed(m, DIALOG_ENABLE_CHECK_TIME)
        }
    }

    @Synchronized
    fun sendNotifyMessage(did: String) {
        val m: Message = Message()
        m.what = MSG_NOTIFY_SHOW
        m.obj = did
        // hasMessages checks the code only, so while a notify for device A is pending, a call for
        // device B is dropped and the pending message still carries A.
        if (showHandler.hasMessages(MSG_NOTIFY_SHOW).not()) {
            showHandler.sendMessageDelayed(m, DATA_WAIT_TIME)
        }
    }

    @Synchronized
    fun sendRnLockMessage(entity: LockPushEntity) {
        val m: Message = Message()
        m.what = MSG_TO_RN_LOCK
        m.obj = entity

        // Same rule as above: only the first entity within the 2000 ms window is carried by the
        // message.
        if (showHandler.hasMessages(MSG_TO_RN_LOCK).not()) {
            showHandler.sendMessageDelayed(m, DATA_WAIT_TIME)
        }
    }

    @Synchronized
    fun newAndShow(activity: AppCompatActivity, did: String) {
        pushDataList = pushCacheDataMap[did] ?: ArrayList<LockPushEntity>()

        updateDefaultStatus(activity)
        if (currentDid == did) {
            updateDialog(activity, did, pushDataList)
        }
    }

    private fun updateDefaultStatus(activity: AppCompatActivity) {
        val window: Window = activity.window
        val decorView: View = window.decorView
        ViewUtils.setDefaultStatus(decorView)
    }

    private fun updateDialog(activity: AppCompatActivity, did: String, list: List<LockPushEntity>) {
        // Merges the dialog's current list into pushDataList; when called from newAndShow, list is
        // that same object, so 2 cached entries plus 3 shown ones give the dialog 5.
        val dialog: LockPushManagerDialog? = pushDialog.get()

        val ls: ArrayList<LockPushEntity> = dialog?.pushList
            ?: ArrayList()

        pushDataList.addAll(ls)

        // A visible dialog is updated in place; rotating the activity to portrait may recreate it,
        // so a notify is scheduled to show again after DATA_WAIT_TIME.
        if (dialog != null && dialog.isVisible) {
            //切换为竖屏并重新通知
            when (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                true -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    sendNotifyMessage(did)
                }
                false -> {
                }
            }
            dialog.updatePushList(ArrayList(list))
        } else {
            // With nothing to show and no visible dialog, no dialog is created; otherwise any
            // hidden dialog is dismissed and a new one built from the did and cached model, empty
            // if none.
            if (pushDataList.size > 0) {
                dialog?.dismiss()
                val device = BaseDeviceEntity()
                device.did = did
                device.model = modelCacheMap[did].orEmpty()

                //切换为竖屏并重新通知
                when (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    true -> {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        sendNotifyMessage(did)
                    }
                    false -> {
                    }
                }
                //复制一份列表
                pushDialog = WeakReference<LockPushManagerDialog?>(LockPushManagerDialog.newInstance(device, ArrayList(list)))
                pushDialog.get()?.apply {
                    show(activity.supportFragmentManager, LockPushManagerDialog::class.simpleName)
                }
                // Starts the delayed dialog check after showing.
                sendDialogCheckMessage()
            }
        }
        // Runs in every branch, so the cached entities and notification ids for did are cleared
        // even when no dialog was shown.
        cancelNotifications(did)
    }

    /**
     * Forwards the push as a subscribePushReceive event only when the current React activity shows
     * a different device; result is the raw push JSON serialized back to a string.
     */
    private fun sendRnPushReceive(entity: LockPushEntity) {
        val currentActivity = CurrentActivityHolder.getLazyInstance().value.currentActivity

        if (currentActivity is BaseWrapperReactActivity) {
            //非当前界面
            if (currentActivity.mDid != entity.device.did) {

                val pushReceiveEntity = PushReceiveData()
                pushReceiveEntity.did = entity.device.did
                pushReceiveEntity.model = entity.device.model
                pushReceiveEntity.receiverTime = entity.receiverTime
                pushReceiveEntity.timestamp = entity.timestamp
                pushReceiveEntity.title = entity.title
                pushReceiveEntity.summary = entity.summary
                pushReceiveEntity.expireTime = entity.expireTime
                pushReceiveEntity.result = entity.result.toJSONString()

                val params = Arguments.createMap()
                params.putString("subscribePushReceive", Gson().toJson(pushReceiveEntity))

                ReactBundleUtil.getInstance().sendMessage(
                    currentActivity.reactInstanceManager?.currentReactContext,
                    "subscribePushReceive",
                    params
                )
            }
        }
    }

    /**
     * 缓存推送数据并记录通知id
     */
    @Synchronized
    private fun addEntity(index: Int, entity: LockPushEntity): String {
        modelCacheMap[entity.device.did] = entity.device.model

        if (!pushCacheNotifyIdMap.containsKey(entity.device.did)){
            pushCacheNotifyIdMap[entity.device.did] = ArrayList()
        }

        if (!pushCacheDataMap.containsKey(entity.device.did)){
            pushCacheDataMap[entity.device.did] = ArrayList()
        }

        (pushCacheDataMap[entity.device.did] ?: ArrayList()).let{
            it.add(entity)
        }
        (pushCacheNotifyIdMap[entity.device.did] ?: ArrayList()).also{
            // For a queued did with the app in the foreground, the notification is cancelled at
            // once, except for the Bzacn group whose id is neither cancelled nor recorded;
            // otherwise the id is kept for cancelNotifications.
            if (didQueue.contains(entity.device.did) && isAppResume()) {
                if (!CastHelper.isLockBzacnGroup(entity.device.model))
                    (AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(index)
            }else{
                it.add(index)
            }
        }

        return entity.device.did
    }

    @Synchronized
    fun removeEntity(did: String) {
        pushCacheDataMap.remove(did)
        pushCacheNotifyIdMap.remove(did)
        modelCacheMap.remove(did)
    }

    fun clearCache(did: String) {
        // Removes every occurrence of did, since the queue can hold duplicates.
        val iterator = didQueue.iterator()

        while (iterator.hasNext()) {
            val t = iterator.next()

            if (t == did) {
                iterator.remove()
            }
        }
        removeEntity(did)
        // Removes all pending handler messages, including those for other devices.
        showHandler.removeCallbacksAndMessages(null)
    }

    fun isDialogShowing(): Boolean {
        return isDialogShow
    }

    /**
     * 点击的消息
     */
    fun dispatchOnClick(type: String, result: String) {
        // Parse or refresh failures are logged and the click is ignored.
        Logger.debug("dispatchOnClick $type : $result")
        try {
            val entity = convertPushToEntity(result)
            /**
             * 针对智能锁工作组
             */
            if (cacheDeviceEntity.did == entity.device.did) {
                entity.device = cacheDeviceEntity
                handleClickEntity(entity)
            } else {
                DeviceRepository.getInstance().refreshDeviceWithProps(entity.device, PushEntityCallback(entity))
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * 这里处理多次push 并加入队列中
     */
    fun dispatchOnReceive(index: Int, result: String) {
        // Unlike dispatchOnClick, a parse failure here is not caught and reaches the caller.
        Logger.debug("dispatchOnReceive $index : $result")
        val entity = convertPushToEntity(result)

        /**
         * 针对智能锁工作组
         */
        if (cacheDeviceEntity.did == entity.device.did) {
            entity.device = cacheDeviceEntity

            // The cached device path posts synchronously; the other path continues in
            // PushEntityIndexCallback with the notification index.
            postPushEvent(index, entity)
        } else {
            DeviceRepository.getInstance().refreshDeviceWithProps(entity.device, PushEntityIndexCallback(entity, index))
        }
    }

    internal fun postPushEvent(index: Int, entity: LockPushEntity) {
        // The event is posted for every push before any level filtering.
        EventBus.getDefault().post(LockPushEvent(entity.device.did, entity.pushType, entity.timestamp))

        if (DeviceModelUtils.isLockGroupTwo(entity.device.model)) {
            sendRnPushReceive(entity)
        }

        // Levels 0 and 4 stop after the events: they are neither cached nor shown.
        if (LockPushEvents.instance.levelOfEntity(entity) == 0) return
        if (LockPushEvents.instance.levelOfEntity(entity) == 4) return

        //记录唤醒设备时间
        if (LockPushEvents.instance.levelOfEntity(entity) == 3 || LockPushEvents.instance.levelOfEntity(entity) == 2) {
            lastWakeupTime[entity.device.did] = entity.timestamp
        }

        val key = addEntity(index, entity)

        // Only devices already in didQueue schedule a dialog notify, and Bzacn group devices never
        // do.
        if (didQueue.contains(key)) {
            if (CastHelper.isLockBzacnGroup(entity.device.model)) return
            sendNotifyMessage(key)
        }
    }

    /**
     * Routes a clicked push: nothing happens when areAllNotEmpty is true for the did or the level
     * is 0.
     */
    internal fun handleClickEntity(entity: LockPushEntity) {
        val level = LockPushEvents.instance.levelOfEntity(entity)
        if (FirmwareVersionUtils.INSTANCE.areAllNotEmpty(entity.device.did)) return
        if (level == 0) return
        when {
            /**
             * 工作组2
             */
            DeviceModelUtils.isLockGroupTwo(entity.device.model) -> {
                openLockLogPage(entity)
            }
            /**
             * 其他需要固件升级的设备
             */
            DeviceModelUtils.isLockSubset(entity.device.model) -> {
                // For subset models, level 4 opens the log page and any other level opens the
                // device page.
                when (level) {
                    4 -> openLockLogPage(entity)
                    else -> openDevicePage(entity)
                }
            }
            else -> {
                openDevicePage(entity)
            }
        }
    }


    /**
     * 将推送内容解析为LockPushEntity
     */
    private fun convertPushToEntity(result: String): LockPushEntity {
        // The JSON is parsed twice, once as a generic object kept in the entity and once into a
        // BaseDeviceEntity whose did is then set from "did", or empty if absent.
        val jsonObject: JSONObject = JSON.parseObject(result)
        val entity = JSON.parseObject(result, BaseDeviceEntity::class.java)
        entity.did = jsonObject["did"]?.toString().orEmpty()
        // A missing or unparsable timeStamp becomes 0.
        val timeStamp =
                ParseUtils.parseLongOrNull(jsonObject["timeStamp"]?.toString().orEmpty())
                        ?: 0L
        val mTitle = jsonObject["pushTitle"]?.toString().orEmpty()
        val mSummary = jsonObject["pushSummary"]?.toString().orEmpty()
        val activeTime = jsonObject["activeTime"]?.toString().orEmpty()
        // activeTime is read as seconds; "30" gives 30000 ms, so the expire time is timeStamp +
        // 30000, and a missing value gives timeStamp itself.
        val expireTime = (ParseUtils.parseLongOrNull(activeTime) ?: 0L) * 1000
        //接收时间
        val receiver = Date().time
        return LockPushEntity(receiver, timeStamp, mTitle, mSummary, timeStamp + expireTime, entity, jsonObject)
    }

}
