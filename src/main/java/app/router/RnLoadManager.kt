package app.router

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.account.UserManager
import app.device.lock.util.LockPageLauncher
import app.arn.bridge.ArnBridge
import io.reactivex.disposables.CompositeDisposable
import reactnative.bean.DeviceEntity
import app.loadmanager.BaseLoadManager
import app.core.common.base.context.AppContext
import reactnative.utils.ReactBundleUtils

class RnLoadManager {

    private val tag = "RnLoadManager"

    private var disposables = CompositeDisposable()

    /**
     * @param baseDeviceEntity 要加载的设备
     * @param context 上下文
     * @param targetIntent 目标Intent
     * @param requestCode 请求码，默认使用LockPageLauncher.fallbackCode
     * @param finishListener 加载完成回调
     */
    fun load(baseDeviceEntity: DeviceEntity, context: Context, targetIntent: Intent, requestCode: Int? = LockPageLauncher.fallbackCode, finishListener: BaseLoadManager.LoadFinishListener?) {
        if (hasLogin()) {
            // The bridge is initialised on every load, before the loader is created.
            ArnBridge.init(AppContext.get() as Application, false, null)
            // The companion field keeps the last device loaded, visible to every caller after this
            // point.
            deviceEntity = baseDeviceEntity
            RnLoader.getInstance()
                    .createLoader(ReactBundleUtils.getCurrentLoadType(), baseDeviceEntity, disposables)
                    .setTargetIntent(targetIntent, requestCode)
                    .load(context, finishListener)
        } else {
            Log.e(tag, "请先登录！！")
        }
    }

    /**
     * Always true, so the error branch below never runs.
     */
    private fun hasLogin() = true

    fun generateRnPluginDevice(did: String? = "", model: String? = "", name: String? = ""): DeviceEntity {
        // Either did or model may be empty, not both; name may be empty.
        if (TextUtils.isEmpty(did) && TextUtils.isEmpty(model)) {
            throw RuntimeException("you cannot apply empty did and model at the same time, you must apply one of them !!!，did = $did   model = $model  name= $name  user = ${UserManager.getInstance().userInfo?.toString()}")
        } else {
            return DeviceEntity(did, name, model)
        }
    }

    companion object {
        var deviceEntity = DeviceEntity("", "", "")
        private var instance: RnLoadManager? = null

        /**
         * Lazy creation without locking; two threads calling at once can each build an instance.
         */
        @JvmStatic
        fun getInstance(): RnLoadManager {
            if (instance == null) {
                instance = RnLoadManager()
            }
            return instance!!
        }
    }
}
