package app.device.lock.push

import android.content.Context
import app.camera.p2p.DeviceModelUtils
import app.core.common.base.context.AppContext
import app.device.lock.util.LockPageLauncher
import app.device.lock.util.ToastUtils
import app.device.util2.PrefsUtils
import app.home.ui.PositionManager
import app.loadmanager.BaseLoadManager.LoadFinishListener
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.activity.BleLockLogActivity
import com.evririo.aqara.device.lock.activity.BleLockMoreSettingActivity
import com.evririo.aqara.device.lock.activity.BleLockUpgradeFirmwareActivity
import com.evririo.aqara.device.lock.lockcontrolpage.LockControlPageActivity
import com.evririo.aqara.device.lock.moresettingpage.LockMoreSettingActivity
import com.evririo.aqara.device.settingpage.bean.SettingPageBean
import reactnative.utils.ReactBundleUtils

object LockDeviceHelper {

    private fun openBleLockLog(baseDeviceEntity: BaseDeviceEntity, isUseLocalTime: Boolean = false) {
        BleLockLogActivity.start(AppContext.get(),baseDeviceEntity,isUseLocalTime,2)
    }

    private fun jumpToDQ1Log(ctx: Context, deviceEntity: BaseDeviceEntity) {
        LockPageLauncher.launch(ctx, deviceEntity, DoJumpCallback(ctx, deviceEntity))
    }

    fun doJumpLog(baseDeviceEntity: BaseDeviceEntity, isUseLocalTime: Boolean = false) {
        // The same position check as doJump guards the log page.
        if (!PositionManager.getDefault().isPositionReady) {
            ToastUtils.showToast(AppContext.get().getString(R.string.lock_not_share_tips))
            return
        }
        // Only lock models open the BLE log; any other model does nothing.
        if (DeviceModelUtils.isSmartLockModel(baseDeviceEntity.model)) {
            openBleLockLog(baseDeviceEntity, isUseLocalTime)
        }
    }

    fun doJump(context: Context?, baseDeviceEntity: BaseDeviceEntity, isFromPush: Boolean = false) {
        // 判断是否有共享成员地址
        if (!PositionManager.getDefault().isPositionReady) {
            ToastUtils.showToast(AppContext.get().getString(R.string.lock_not_share_tips))
            return
        }
        // Reads the stored current model, falling back to "lumi.lock.acn04"; a device of that
        // model takes the log-page path below.
        val currentDevice = PrefsUtils.getPref(AppContext.get(), ReactBundleUtils.getKeyCurrentModel(),
            "lumi.lock.acn04", ReactBundleUtils.getBundleConfigsKey()) as String
        // Branch order matters: a model matching both a group-two or current-model check and a BLE
        // check goes to the log page, never to the BLE page.
        if (DeviceModelUtils.isLockGroupTwo(baseDeviceEntity.model) || currentDevice == baseDeviceEntity.model) {
            // A null context falls back to the application context.
            if (context == null) {
                jumpToDQ1Log(AppContext.get(), baseDeviceEntity)
            } else {
                jumpToDQ1Log(context, baseDeviceEntity)
            }
        } else if (DeviceModelUtils.isSmartLockModel(baseDeviceEntity.model)) {
            if (context == null) {
                jumpBleLock(AppContext.get(), baseDeviceEntity, isFromPush)
            } else {
                jumpBleLock(context, baseDeviceEntity, isFromPush)
            }
        } else if (DeviceModelUtils.isLockAcnModel(baseDeviceEntity.model)) {
            if (context == null) {
                jumpRNLock(AppContext.get(), baseDeviceEntity)
            } else {
                jumpRNLock(context, baseDeviceEntity)
            }
        }
    }



    fun isLockDevice(model: String): Boolean {
        return DeviceModelUtils.isLockGroupTwo(model)
                || DeviceModelUtils.isSmartLockModel(model) || DeviceModelUtils.isDacnLock(model)
                ||DeviceModelUtils.isLockAcnModel(model)
    }

    private fun jumpBleLock(context: Context, baseDeviceEntity: BaseDeviceEntity, isFromPush: Boolean = false) {
        // From a push the context-free start is used; otherwise the given context starts the page.
        if (isFromPush) {
            LockControlPageActivity.start(AppContext.get(), baseDeviceEntity)
        } else {
            LockControlPageActivity.start(context, baseDeviceEntity)
        }
    }

    internal fun jumpRNLock(context: Context, baseDeviceEntity: BaseDeviceEntity) {
        LockControlPageActivity.start(context, baseDeviceEntity)
    }

    private fun configBleLock(list: MutableList<SettingPageBean>) {
        val settingPageBean = SettingPageBean.getDeviceInfoAndJumpBean(
                AppContext.get().getString(R.string.firmware_version), ""
                // The class name of UpgradeFirmwareByBLEActivity2 (the page is opened by name).
                , "com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2", "firmwareVersion")
        list.add(settingPageBean)
    }

    private fun configSupportUpgradeBleDevice(list: MutableList<SettingPageBean>) {
        //电池
        val battery = SettingPageBean.getDeviceBaseInfoBean(
                AppContext.get().getString(R.string.doorlock_battery_power), "",
                "lock_device_battery", 31)
        // Battery is inserted at the head of the list, while serial number and firmware are
        // appended after the existing entries.
        list.add(0, battery)

        //sn
        val sn = SettingPageBean.getDeviceBaseInfoBean(
                AppContext.get().getString(R.string.doorlock_sn), "",
                "sn_serial_number", 30)
        list.add(sn)

        //固件
        val settingPageBean = SettingPageBean.getDeviceInfoAndJumpBean(
                AppContext.get().getString(R.string.firmware_version), ""
                , BleLockUpgradeFirmwareActivity::class.java.name, "firmwareVersion")
        list.add(settingPageBean)
    }

    /**
     * 设置项，适用于III版本
     */
    fun configSettingPageIII(model: String, deviceInfoBeans: MutableList<SettingPageBean>): MutableList<SettingPageBean> {
        // The acn04 check comes first, so that model gets only the firmware entry even if it also
        // counts as a lock model.
        if (DeviceModelUtils.isLockAcn04Exact(model)) {
            configBleLock(deviceInfoBeans)
        } else if (DeviceModelUtils.isSmartLockModel(model)) {
            configSupportUpgradeBleDevice(deviceInfoBeans)
        }
        return deviceInfoBeans
    }

    fun configSettingPageI(model: String, deviceInfoBeans: MutableList<SettingPageBean>): MutableList<SettingPageBean> {
        // Adds one feature-setting page; models matching neither check get the list back
        // unchanged.
        if (DeviceModelUtils.isSmartLockModel(model)) {
            var extraBean = SettingPageBean.getPageChangeBean(
                    AppContext.get().getString(R.string.feature_setting), BleLockMoreSettingActivity::class.java
                    .name)
            deviceInfoBeans.add(extraBean)
        } else if (DeviceModelUtils.isLockAcnModel(model)) {
            var extraBean = SettingPageBean.getPageChangeBean(
                AppContext.get().getString(R.string.feature_setting), LockMoreSettingActivity::class.java
                .name)
            deviceInfoBeans.add(extraBean)
        }
        return deviceInfoBeans
    }

    class DoJumpCallback(private val context: Context, private val baseDeviceEntity: BaseDeviceEntity) : LoadFinishListener {
        override fun onFinish(success: Boolean, message: String) {
            // When the launch does not succeed, falls back to the lock control page; on success
            // nothing more happens.
            if (!success) {
                jumpRNLock(context, baseDeviceEntity)
            }
        }
    }
}
