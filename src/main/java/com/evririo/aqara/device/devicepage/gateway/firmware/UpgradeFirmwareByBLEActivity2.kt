/*
 * Runs a firmware upgrade of a device over Bluetooth Low Energy. It asks the server for the
 * current and upgrade versions, downloads the firmware file into the cache directory, then rotates
 * a random code through the device state API before it scans for the device and connects through
 * the shared AqaraBleManager. Scan results, OTA progress and the cloud upgrade result arrive as
 * EventBus events on the main thread and update a list of steps in UpdatingProcessAdapter, each
 * keyed by an ACTION_TYPE__ value with state 0 done, 1 in progress or 2 failed. One countdown,
 * bleConnectCountDown, is restarted at each stage and marks the newest step failed if nothing
 * moves it on. A connection starts only after both the downloaded file and the new random code are
 * stored.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.BaseApplication
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import com.evririo.aqara.application.callback.CommonCallback
import com.evririo.aqara.application.net.DownloadManager
import com.evririo.aqara.application.net.exception.MilinkException
import app.net.error.RetryFunction as RetryWithDelayFunc
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.device.DeviceApiDelegate
import com.evririo.aqara.device.bean.UpdatingProcessBean
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.UpgradeFirmwareBean
import com.evririo.aqara.device.devicepage.gateway.firmware.viewholder.UpdatingProcessAdapter
import app.bluetooth.gateway.model.OtaProcessEvent as BleOTAProcessListenerEvent
import com.evririo.aqara.device.event.FirmwareUpdatedEvent
import app.bluetooth.gateway.model.ProcessState as OTAProcessType
import app.bluetooth.gateway.model.ScanFailedEvent
import app.bluetooth.gateway.model.ScanResultEvent
import app.device.lock.ble.AqaraBleManager
import com.evririo.aqara.device.lock.utils.ByteOrderUtils
import com.evririo.aqara.device.lock.utils.HexUtils
import com.evririo.aqara.device.lock.utils.ScanRecordParser
import com.evririo.aqara.device.model.ota.process.bean.ProcessStateBean
import firmware.ble.ota.BleScanCallback as OtaScanCallback
import com.evririo.aqara.device.module.core.support.ProgressCallback
import com.evririo.aqara.device.module.core.support.logD
import com.evririo.aqara.device.module.core.support.queryProgress
import com.evririo.aqara.device.module.core.support.reset
import com.evririo.aqara.device.utils.PermissionUtils
import app.home.client.device.lock.util.VersionUtils
import app.home.client.thirdparty.util.ThirdAppUtils
import com.evririo.aqara.web.event.CheckFirmwareResultEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_upgrade_firmware2.*
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.callback.FailCallback

/**
 * Screen that walks one device through checking, confirming and running a BLE firmware upgrade; it
 * handles its three buttons itself through View.OnClickListener.
 */
class UpgradeFirmwareByBLEActivity2 : BaseActivity<IBasePresenter<IBaseView>>(), View.OnClickListener {

    companion object {
        /**
         * Key of the device state parameter holding the random code; it is used both to read the
         * code and to write the request for a new one.
         */
        const val LOCK_RANDOM_CODE = "lock_random_code"
        const val IDLE = 0
        const val WAITING = 1
        const val CONNECTING = 2
        const val FEEDBACK = 3
        /**
         * Only PROCESS is matched against mErrorCode, in showErrorDialog, where it returns to the
         * update-available page instead of showing a dialog.
         */
        var PROCESS = 4
        const val MAX_COUNT = 10
        /**
         * Error codes compared with mErrorCode in showErrorDialog to pick the dialog text;
         * GET_FIRMWARE_SUCCEED leaves the message empty.
         */
        const val GET_FIRMWARE_SUCCEED = 908
        const val GET_FIRMWARE_EQUAL = 912
        const val GET_FIRMWARE_UNKNOWN = 602
        const val HAS_SUCCEED = 5
        const val FAILED = 6

        /**
         * Service UUID used as one of the two scan filters in startScan.
         */
        val RX_SERVICE_UUID = ParcelUuid(UUID.fromString("0000ffa0-2333-5b1e-9d7c-c687fd2f04f2"))
        val UUID_WRITE = ParcelUuid(UUID.fromString("0000ffb1-2333-5b1e-9d7c-c687fd2f04f2"))
        val UUID_NOTIFY = ParcelUuid(UUID.fromString("0000ffb2-2333-5b1e-9d7c-c687fd2f04f2"))
    }

    /**
     * URL of the last firmware download, either from the server bean or typed into the input
     * dialog; reUpdating uses it to choose which download path to repeat.
     */
    private var otaDownloadURL: String? = ""
    /**
     * Local path of the file downloaded by upgradeFirmware; it is cleared in onDestroy.
     */
    private var otaLocalDownLoadUrl: String? = ""
    /**
     * One scan callback is kept so that stopScan and onDestroy stop the same scan that startScan
     * began.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * Read from the "isSubDevice" extra; while true, upgradeProgress does not switch to the status
     * page at 100 percent. Each successful download sets it back to false.
     */
    private var mIsDownloadFirmware = false
    private val mDidList = ArrayList<String>()
    private var mCurrentFirmwareVersion: String? = ""
    private var mUpgradeFirmwareBean: UpgradeFirmwareBean? = null
    /**
     * Starts equal to the current version in initIntent, so isCanUpdate stays false until the
     * server reports a different upgrade version.
     */
    private var mUpgradeFirmwareVersion: String? = ""
    lateinit var mUpdateLog: String
    private var mUpdateState: String? = null
    var mSubdeviceProgress = 0
    val showOriginalVersion = true
    /**
     * -1 matches no branch in showErrorDialog, so the dialog text then comes only from mErrorMsg.
     */
    var mErrorCode = -1
    /**
     * Random code last read from the device; requestNewRandom compares each new read with it to
     * detect that the code has changed. It is emptied in onDestroy.
     */
    @Volatile var tempRandomNum: String? = null
    lateinit var mErrorMsg: String
    /**
     * Set only in requestNewRandom once a changed code arrives; together with otaFile it is
     * checked through isRandomInit and isOtaFileInit before a scan result may start a connection.
     */
    lateinit var randomForOTA: String
    lateinit var bleManager: AqaraBleManager
    lateinit var otaFile: File
    lateinit var adapter: BluetoothAdapter
    /**
     * Request code matched in onRequestPermissionsResult to resume the upgrade after the location
     * permission is granted.
     */
    private val CODE_GETFINELOCATION = 101
    private lateinit var openBluetoothDialog: CustomAlertDialog
    private lateinit var openLocationDialog: CustomAlertDialog
    /**
     * The single stage timeout; bleUnReachedCheck replaces it, and it is disposed on connection,
     * scan failure, a matching scan result and in onDestroy.
     */
    private lateinit var bleConnectCountDown: Disposable
    private var mShowItems = Items()
    private var backgroundUpdateCount = 10
    private var inputUrlDialog: ClearableEditDialog? = null
    private lateinit var updatingProcessAdapter: UpdatingProcessAdapter
    private lateinit var rotate: Animation
    /**
     * Keys of the steps in UpdatingProcessAdapter. Steps are appended in this order as the upgrade
     * goes on, and showDisconnectNote and bleUnReachedCheck read the last one to find the current
     * stage.
     */
    val ACTION_TYPE__DOWNLOAD_OTA = 0
    val ACTION_TYPE__CONNECT_BLUETOOTH = 1
    val ACTION_TYPE__TRANSLATING_OTA = 2
    val ACTION_TYPE__REBOOT = 3
    /**
     * True until the transfer step has been added; reset by reUpdating so a new attempt adds the
     * step again.
     */
    private var isFirstLoadProgress = true
    lateinit var mSubdeviceProgressAnimator: ValueAnimator
    /**
     * Polling subscription from loadDataInterval, kept so that a later call can remove the
     * previous one from compositeDisposable.
     */
    private var mDisposable: Disposable? = null
    internal var mErrorDialog: CustomAlertDialog? = null
    /**
     * Reused map of state parameters to write; cleared before each write in requestNewRandom.
     */
    private val changePropMap = HashMap<String, String>()

    /**
     * True only with a non-null current version, a non-empty upgrade version and the two strings
     * different. For example current "1.2.0" and upgrade "1.3.0" give true, while equal strings or
     * an empty upgrade version give false.
     */
    private val isCanUpdate: Boolean
        get() = mCurrentFirmwareVersion != null && !TextUtils.isEmpty(mUpgradeFirmwareVersion)
                && mCurrentFirmwareVersion != mUpgradeFirmwareVersion

    /**
     * Registers with EventBus before any BLE work starts so no event is missed, and takes the
     * manager singleton before initView, which writes to it. The Bluetooth adapter is only
     * assigned when the system service and its adapter exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_firmware2)
        EventBus.getDefault().register(this)
        bleManager = AqaraBleManager.Singleton.instance
        initIntent()
        initView()

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.adapter?.apply {
            adapter = this
        }
    }

    /**
     * Tears down in reverse: events, the stage countdown, a running scan (stopped only while the
     * adapter is enabled), the BLE connection and the keep-screen-on flag. Each guard skips a
     * resource that was never created.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (::bleConnectCountDown.isInitialized) {
            bleConnectCountDown.dispose()
        }
        if (::adapter.isInitialized && adapter.isEnabled && scanCallback != null) {
            adapter.bluetoothLeScanner?.stopScan(scanCallback)
        }
        bleManager.close()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bleManager.reset(true)
        otaLocalDownLoadUrl = ""
        // After dispose, anything later added to the composite is disposed at once, so late
        // callbacks cannot start new work.
        compositeDisposable.dispose()
        compositeDisposable.clear()
        tempRandomNum = ""
        scanCallback = null
        if (inputUrlDialog != null) {
            inputUrlDialog?.dismiss()
            inputUrlDialog = null
        }
        super.onDestroy()
    }

    /**
     * Reads the device id, the sub-device flag and the current version from the starting intent;
     * the id is also added to mDidList.
     */
    private fun initIntent() {
        did = intent.getStringExtra("did")
        mIsDownloadFirmware = intent.getBooleanExtra("isSubDevice", false)
        logD("isDownload = $mIsDownloadFirmware")
        mCurrentFirmwareVersion = intent.getStringExtra("currentVersion")
        mUpgradeFirmwareVersion = mCurrentFirmwareVersion
        mDidList.add(did)
    }

    /**
     * Builds the step list, wires the buttons and the hidden URL entry, then shows the checking
     * page and asks the server for version information.
     */
    private fun initView() {
        updatingProcessAdapter = UpdatingProcessAdapter(this, ArrayList())
        id_fail_retry.setOnClickListener(this)
        id_update_avaiable_sure.setOnClickListener(this)
        id_updating_retry.setOnClickListener(this)
        id_updating_indicator.adapter = updatingProcessAdapter
        id_updating_indicator.layoutManager = LinearLayoutManager(this)

        if (device != null) {
            bleManager.currentVersionFromAPI = device.firmwareVersion
        }
        clickMe.setOnClickListener { showInputOTAUrlDialog() }

        // The pivot is given in pixels, so the icon turns around the point px24 by px24 from its
        // top-left corner; one full turn takes 300 ms and repeats without end, started and stopped
        // by changeVisable.
        val rotateAnimation = RotateAnimation(0f, 359f, resources.getDimensionPixelSize(R.dimen.px24).toFloat(),
            resources.getDimensionPixelSize(R.dimen.px24).toFloat()
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 300
        id_cheking_img.animation = rotateAnimation
        changeVisable(id_layout_checking)
        queryUpdateAvailable()
        // keep the screen on while upgrading
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Asks the manager for the transfer progress with a new ProgressCallback; it does nothing once
     * the activity is finishing.
     */
    private fun loadUpgradeProgress(isFirstLoadProgress: Boolean) {
        if (isFinishing) return
        bleManager.queryProgress(ProgressCallback())
    }

    /**
     * Compares the version strings by characters, not by number parts: current "1.2.5" and upgrade
     * "1.3.1" start the query, while two versions both at or above "1.3.0" do not.
     */
    private fun checkSupportMiApp() {
        if (mCurrentFirmwareVersion!!.compareTo("1.3.0") < 0 && mUpgradeFirmwareVersion!!.compareTo("1.3.0") >= 0) {
            DeviceApiDelegate.getInstance().querySupportMiApp(did, object : CommonCallback<Boolean>() {
                override fun onSuccess(isSupport: Boolean?) {
                    if (isDestroyed) return
                    isSupport!!
                }

                override fun onFailed(errorCode: Int, errorMessage: String) {
                }
            })
        }
    }

    /**
     * Entry point of the confirm button. With an update available it needs fine location on
     * Android M and later: without it the request is sent, a dialog leading to location settings
     * is shown only when the system would not show a rationale, and the upgrade resumes in
     * onRequestPermissionsResult. With no update it closes the screen.
     */
    private fun clickTvOk() {
        if (isCanUpdate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                        openLocationDialog = CustomAlertDialog.Builder(this)
                            .setContent(getString(R.string.ota_scan_location_note))
                            .setTitle(getString(R.string.txt_open_blue_tooth))
                            .setNegativeButton(getString(android.R.string.cancel)) { openLocationDialog.dismiss() }
                            .setPositiveButton(getString(R.string.confirm)) { PermissionUtils.gotoLocationSetting(this) }
                            .build()
                        openLocationDialog.show()
                    }
                    requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"), CODE_GETFINELOCATION)
                    return
                }
                upgradeFirmware()
                return
            }
            upgradeFirmware()
        } else {
            finish()
        }
    }

    /**
     * Removing the old subscription from the composite also disposes it, so only one poll runs;
     * the new one calls loadUpgradeProgress every 10 seconds after the given first delay.
     */
    private fun loadDataInterval(delayInMillSeconds: Int) {
        if (mDisposable != null) {
            compositeDisposable.remove(mDisposable!!)
        }
        mDisposable = Observable.interval(delayInMillSeconds.toLong(), 10000, TimeUnit.MILLISECONDS)
            .onTerminateDetach()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadUpgradeProgress(false) }
        compositeDisposable.add(mDisposable!!)
    }

    /**
     * Closes the error dialog only if it exists and is still showing.
     */
    private fun dismissErrorDialog() {
        if (mErrorDialog != null) {
            if (mErrorDialog!!.isShowing) {
                mErrorDialog!!.dismiss()
            }
        }
    }

    /**
     * Swaps the upload icon and spinner for the progress ring and sets its value; at 100 percent a
     * non-sub-device upgrade moves to the status page.
     */
    private fun upgradeProgress(progress: Int) {
        rpb_updating_upgrade_progress.visibility = View.VISIBLE
        id_updating_image_update_avaiable.visibility = View.INVISIBLE
        id_updating_loading.visibility = View.INVISIBLE
        rpb_updating_upgrade_progress.progress = progress
        if (progress == 100 && !mIsDownloadFirmware) {
            changeVisable(id_layout_updating_status)
        }
    }

    /**
     * With showOriginalVersion true the current version is kept as given; the upgrade version and
     * log are copied from the bean only when one has been loaded.
     */
    private fun formatVersion() {
        mCurrentFirmwareVersion = if (showOriginalVersion) mCurrentFirmwareVersion else VersionUtils.format(mCurrentFirmwareVersion)
        if (mUpgradeFirmwareBean != null) {
            mUpgradeFirmwareVersion = mUpgradeFirmwareBean!!.firmwareVersion
            mUpdateLog = mUpgradeFirmwareBean!!.updateLog
        }
    }

    /**
     * Returns false and shows a dialog whose confirm button leads to openSetting when Bluetooth is
     * off, so callers stop until the user acts.
     */
    private fun hasOpenBlueThooth(): Boolean {
        if (!adapter.isEnabled) {
            openBluetoothDialog = CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.txt_open_blue_tooth))
                .setNegativeButton(getString(android.R.string.cancel)) { openBluetoothDialog.dismiss() }
                .setPositiveButton(getString(R.string.confirm)) { openSetting() }
                .build()
            openBluetoothDialog.show()
            return false
        }
        return true
    }

    /**
     * adapter.enable() returns true when switching Bluetooth on has started, and scanning starts
     * straight away; otherwise the Bluetooth settings screen opens in a new task. Any exception is
     * only printed, and the dialog is closed either way.
     */
    private fun openSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            if (!adapter.enable()) {
                startActivity(intent)
            } else {
                startScan()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (::openBluetoothDialog.isInitialized) {
            openBluetoothDialog.dismiss()
        }
    }

    /**
     * A failed request shows the retry page. A null bean is treated as the device being up to date
     * through onUpdateSuccess; otherwise both versions and the upgrade bean are stored before the
     * page is chosen.
     */
    private fun queryUpdateAvailable() {
        DeviceApiDelegate.getInstance().getFirmwareInfo(did, object : CommonCallback<FirmwareBean>() {
            override fun onFailed(errorCode: Int, errorMessage: String) {
                if (isFinishing) return
                changeVisable(id_layout_check_fail)
            }

            override fun onSuccess(bean: FirmwareBean?) {
                if (isFinishing) return
                if (bean == null) {
                    onUpdateSuccess(0)
                    return
                }
                bleManager.newVersion = bean.firmwareVersion
                mCurrentFirmwareVersion = bean.firmwareVersion
                mUpgradeFirmwareVersion = bean.upgradeFirmware.firmwareVersion
                mUpgradeFirmwareBean = bean.upgradeFirmware
                updateVerInfoUI()
            }
        })
    }

    /**
     * Resets the manager and the step list, puts the upload icon back and hides the ring. Without
     * a remembered URL the full server path runs again through upgradeFirmware; with one, that URL
     * is downloaded again through downloadOTAwithBg.
     */
    private fun reUpdating() {
        if (::bleManager.isInitialized) {
            bleManager.reset(true)
        }
        isFirstLoadProgress = true
        id_updating_retry.visibility = View.INVISIBLE
        updatingProcessAdapter.getDataList().clear()
        findViewById<ImageView>(com.evririo.aqarahome.R.id.id_updating_image_update_avaiable)
            .setImageResource(R.mipmap.device_upload)
        rpb_updating_upgrade_progress.progress = 0
        id_updating_image_update_avaiable.visibility = View.VISIBLE
        rpb_updating_upgrade_progress.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(otaDownloadURL)) {
            upgradeFirmware()
            return
        }
        otaDownloadURL?.let {
            downloadOTAwithBg(it)
        }
    }

    /**
     * Chooses by the ring's progress. Between 1 and 98 the transfer was cut, so the user is asked
     * to turn Bluetooth on and the connect step goes back to in progress. At 99 the transfer is
     * complete and the device is treated as rebooting, with one reboot step added. At 0 or 100 the
     * last step is marked failed with the text for its type, for example a last DOWNLOAD_OTA step
     * gets DownloadFirmwareFailed, and an empty list gets a failed connect step.
     */
    private fun showDisconnectNote() {
        val progress = rpb_updating_upgrade_progress.progress
        if (progress in 1..98) {
            openBluetoothDialog = CustomAlertDialog.Builder(this)
                .setContent(getString(R.string.ota_open_bluetooth_first))
                .setNegativeButton(getString(android.R.string.cancel)) { openBluetoothDialog.dismiss() }
                .setPositiveButton(getString(R.string.confirm)) { openSetting() }
                .build()
            openBluetoothDialog.show()
            updatingProcessAdapter.findBean(ACTION_TYPE__CONNECT_BLUETOOTH)?.resState = 1
            updatingProcessAdapter.findBean(ACTION_TYPE__CONNECT_BLUETOOTH)?.txt = getString(R.string.ota_connecting_blue_tooth)
            updatingProcessAdapter.notifyDataSetChanged()
        } else if (progress == 99) {
            updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.resState = 0
            if (updatingProcessAdapter.findBean(ACTION_TYPE__REBOOT) == null) {
                updatingProcessAdapter.getDataList().add(UpdatingProcessBean(1, getString(R.string.ota_rebooting), ACTION_TYPE__REBOOT))
            }
        } else {
            val size = updatingProcessAdapter.getDataList().size
            var actionType = ACTION_TYPE__CONNECT_BLUETOOTH
            var text = getString(R.string.ota_connecting_bluetooth_fail)
            if (size > 0) {
                val lastIndex = size - 1
                actionType = updatingProcessAdapter.getDataList()[lastIndex].actionType
                updatingProcessAdapter.getDataList()[lastIndex].resState = 2
                mapOf(
                    ACTION_TYPE__DOWNLOAD_OTA to getString(R.string.DownloadFirmwareFailed),
                    ACTION_TYPE__CONNECT_BLUETOOTH to getString(R.string.ota_connecting_bluetooth_fail),
                    ACTION_TYPE__TRANSLATING_OTA to getString(R.string.ota_translating_fail),
                    ACTION_TYPE__REBOOT to getString(R.string.ota_translating_fail)
                ).forEach {
                    if (it.key == updatingProcessAdapter.getDataList()[lastIndex].actionType) {
                        updatingProcessAdapter.getDataList()[lastIndex].txt = it.value
                        text = it.value
                    }
                }
            } else {
                updatingProcessAdapter.getDataList().add(
                    UpdatingProcessBean(2, getString(R.string.ota_connecting_bluetooth_fail), ACTION_TYPE__CONNECT_BLUETOOTH)
                )
            }
            changeUpdatingStatus(actionType, 2, text)
        }
    }

    /**
     * Picks the dialog text from mErrorCode, and a non-empty mErrorMsg replaces it; the PROCESS
     * code returns to the update-available page with no dialog.
     */
    private fun showErrorDialog() {
        var message: String? = null
        mUpdateState = null
        var needShow = true
        when (mErrorCode) {
            GET_FIRMWARE_SUCCEED -> {
            }
            PROCESS -> {
                changeVisable(id_layout_updateAvable)
                needShow = false
            }
            GET_FIRMWARE_EQUAL -> message = getString(R.string.tip_firmware_can_not_upgrade)
            GET_FIRMWARE_UNKNOWN -> message = getString(R.string.device_offline_hint)
        }
        if (!TextUtils.isEmpty(mErrorMsg)) {
            message = mErrorMsg
        }
        if (needShow) {
            mErrorDialog = CustomAlertDialog.Builder(this)
                .setTitle(message)
                .setOkText(getString(R.string.confirm)) { mErrorDialog!!.dismiss() }
                .build()
            mErrorDialog!!.show()
        }
    }

    /**
     * Opened from clickMe to download firmware from a typed URL. On confirm it switches to the
     * updating page; only when Bluetooth is on is the URL remembered, downloaded and the dialog
     * closed, otherwise the dialog stays open behind the Bluetooth prompt.
     */
    private fun showInputOTAUrlDialog() {
        inputUrlDialog = ClearableEditDialog.ClearableEditBuilder(this)
            .setTitle("\u540e\u53f0\u5347\u7ea7")
            .setText("http://demo.example:1115/s2_plus/.bin")
            .setMaxLength(500)
            .setLeftText(getString(android.R.string.cancel))
            .setRightText(getString(R.string.confirm))
            .build()
        inputUrlDialog?.setCanceledOnTouchOutside(false)
        inputUrlDialog?.setRightClickListener(ClearableEditDialog.OnRightClickListener { editTextContent ->
            changeVisable(id_layout_updating)
            if (hasOpenBlueThooth()) {
                otaDownloadURL = editTextContent
                downloadOTAwithBg(editTextContent)
                inputUrlDialog?.dismiss()
            }
        })
        inputUrlDialog?.show()
    }

    /**
     * The two filters are alternatives: Android reports a result that matches either the service
     * UUID or the device name. The callback is created once and reused, and a 31 second countdown
     * starts so a device that never appears ends as a failed connect step.
     */
    private fun startScan() {
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
        val list = ArrayList<ScanFilter>()
        list.add(ScanFilter.Builder().setServiceUuid(RX_SERVICE_UUID).build())
        list.add(ScanFilter.Builder().setDeviceName("S2 Pro+").build())

        if (scanCallback == null) scanCallback = OtaScanCallback()

        adapter.bluetoothLeScanner?.startScan(list, settings, scanCallback)

        bleUnReachedCheck(31L)
    }

    /**
     * Uses the same callback instance that startScan registered, which Android needs to find the
     * scan to stop.
     */
    private fun stopScan() {
        adapter.bluetoothLeScanner.stopScan(scanCallback)
    }

    /**
     * Shows the upgrade offer with the new version, note, update log and current version when
     * isCanUpdate holds, otherwise the status page.
     */
    private fun updateVerInfoUI() {
        if (isCanUpdate) {
            changeVisable(id_layout_updateAvable)
            id_avaiable_title.text = "${getString(R.string.firmware_upgrade_latest_version)}${mUpgradeFirmwareVersion!!}"
            id_avaiable_des.text = getString(R.string.CloseDeviceTips)
            id_avaiable_log.text = mUpgradeFirmwareBean!!.updateLog
            id_avaiable_small_version_des.text = "${getString(R.string.firmware_upgrade_current_version)}${mCurrentFirmwareVersion!!}"
        } else {
            changeVisable(id_layout_updating_status)
        }
    }

    /**
     * Needs mUpgradeFirmwareBean from queryUpdateAvailable and Bluetooth on. It records the new
     * version and URL, downloads into the cache directory, and on success marks the download step
     * done, stores the file path and moves to the random code exchange. The download step is added
     * once, on the first progress report.
     */
    private fun upgradeFirmware() {
        changeVisable(id_layout_updating)
        if (!hasOpenBlueThooth()) {
            return
        }
        val path = cacheDir.path
        val downloadUrl = mUpgradeFirmwareBean!!.downloadUrl
        bleManager.newVersion = mUpgradeFirmwareBean!!.firmwareVersion
        otaDownloadURL = mUpgradeFirmwareBean!!.downloadUrl
        DownloadManager.getInstance().download(this, downloadUrl, path, object : DownloadManager.OnDownloadListener {
            override fun onSuccess(filePath: String?) {
                mIsDownloadFirmware = false
                runOnUiThread {
                    id_updating_image_update_avaiable.visibility = View.VISIBLE
                    updatingProcessAdapter.findBean(ACTION_TYPE__DOWNLOAD_OTA)?.resState = 0
                    updatingProcessAdapter.findBean(ACTION_TYPE__DOWNLOAD_OTA)?.txt = getString(R.string.DownloadFirmwareSuccessful)
                    updatingProcessAdapter.notifyDataSetChanged()
                    otaLocalDownLoadUrl = filePath
                    checkUpdateBLERandom(File(filePath))
                }
            }

            override fun onProgress(progress: Int) {
                runOnUiThread {
                    if (updatingProcessAdapter.getDataList().isEmpty()) {
                        updatingProcessAdapter.getDataList().add(
                            UpdatingProcessBean(1, getString(R.string.downloading), ACTION_TYPE__DOWNLOAD_OTA)
                        )
                    }
                }
            }

            override fun onFailed(errorCode: Int, errorMessage: String?) {
                runOnUiThread {
                    changeUpdatingStatus(ACTION_TYPE__DOWNLOAD_OTA, 2, getString(R.string.DownloadFirmwareFailed))
                }
            }
        })
    }

    /**
     * Same download flow for a typed URL, without a server bean. For example ".../fw_1.3.5.bin"
     * gives the version "fw_1.3.5". A failure adds the download step first when no progress was
     * reported, so the failed state always has a row to show.
     */
    private fun downloadOTAwithBg(otaUrl: String) {
        val path = cacheDir.path
        // the firmware version is taken from the file name of the url, without its 4-character extension
        bleManager.newVersion = otaUrl.substringAfterLast("/").dropLast(4)
        DownloadManager.getInstance().download(BaseApplication.getInstance(), otaUrl, path, object : DownloadManager.OnDownloadListener {
            lateinit var preBean: ProcessStateBean
            lateinit var bean: ProcessStateBean

            override fun onSuccess(filePath: String?) {
                mIsDownloadFirmware = false
                runOnUiThread {
                    updatingProcessAdapter.findBean(ACTION_TYPE__DOWNLOAD_OTA)?.resState = 0
                    updatingProcessAdapter.findBean(ACTION_TYPE__DOWNLOAD_OTA)?.txt = getString(R.string.DownloadFirmwareSuccessful)
                    updatingProcessAdapter.notifyDataSetChanged()
                    checkUpdateBLERandom(File(filePath))
                }
            }

            override fun onProgress(progress: Int) {
                runOnUiThread {
                    if (updatingProcessAdapter.getDataList().isEmpty()) {
                        updatingProcessAdapter.getDataList().add(
                            UpdatingProcessBean(1, getString(R.string.downloading), ACTION_TYPE__DOWNLOAD_OTA)
                        )
                    }
                }
            }

            override fun onFailed(errorCode: Int, errorMessage: String?) {
                runOnUiThread {
                    if (updatingProcessAdapter.getDataList().isEmpty()) {
                        updatingProcessAdapter.getDataList().add(
                            UpdatingProcessBean(1, getString(R.string.downloading), ACTION_TYPE__DOWNLOAD_OTA)
                        )
                    }
                    changeUpdatingStatus(ACTION_TYPE__DOWNLOAD_OTA, 2, getString(R.string.ota_download_fail))
                }
            }
        })
    }

    /**
     * Expects did to have at least 5 characters, or substring throws. For example did
     * "abcde158d0001" gives "158d0001", which must occur in the hex serial taken from the scan
     * record.
     */
    private fun hasTargetDevice(serial: String): Boolean {
        return serial.contains(did.substring(5))
    }

    /**
     * Retry on the failure page checks versions again; confirm on the offer page starts clickTvOk;
     * retry on the updating page runs reUpdating.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.evririo.aqarahome.R.id.id_fail_retry -> {
                changeVisable(id_layout_checking)
                queryUpdateAvailable()
            }
            com.evririo.aqarahome.R.id.id_update_avaiable_sure -> {
                changeVisable(id_layout_updateAvable)
                clickTvOk()
            }
            com.evririo.aqarahome.R.id.id_updating_retry -> {
                changeVisable(id_layout_updating)
                reUpdating()
            }
        }
    }

    /**
     * Handles the cloud result for this device only. Result 0 posts FirmwareUpdatedEvent, may
     * check app support when another app is installed, adopts the upgrade version as current and
     * shows the status page; any other result shows the updating page with the fail image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkFirmwareResultEvent(event: CheckFirmwareResultEvent) {
        if (did != event.did) return
        if (event.upgradeResult == 0) {
            EventBus.getDefault().post(FirmwareUpdatedEvent(true, mUpgradeFirmwareVersion))
            if (mUpgradeFirmwareBean != null) {
                if (ThirdAppUtils.isAppInstalled(this)) {
                    checkSupportMiApp()
                }
                mCurrentFirmwareVersion = mUpgradeFirmwareVersion
            }
            changeVisable(id_layout_updating_status)
        } else {
            changeVisable(id_layout_updating)
            rpb_upgrade_progress.visibility = View.GONE
            findViewById<ImageView>(R.id.id_image_update_avaiable).setImageResource(R.mipmap.general_fail)
        }
    }

    /**
     * Same name as the handler above but a different event type, which EventBus uses to route it.
     * The scan record is turned to hex, parsed, byte-order converted and turned to hex again to
     * get the serial. A match stops the scan; the connection starts only if the file and random
     * code are ready, otherwise the countdown from startScan keeps running and later marks the
     * connect step failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkFirmwareResultEvent(event: ScanResultEvent) {
        if (isFinishing) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val device = event.result?.device
            if (device != null) {
                val bytes = event.result?.scanRecord?.bytes
                val serialBytes = ScanRecordParser.parse(HexUtils.bytesToHex(bytes))
                val serial = HexUtils.bytesToHex(ByteOrderUtils.convert(serialBytes, serialBytes.size, false))
                if (hasTargetDevice(serial)) {
                    stopScan()
                    if (isOtaFileInit() && isRandomInit()) {
                        bleManager.file = otaFile
                        bleManager.otaRandom = randomForOTA
                        bleConnectCountDown.dispose()
                        connectBle(device)
                    }
                }
            }
        }
    }

    /**
     * Routes manager events to the handlers below; an event missing the field its handler needs is
     * dropped, and OnFailed needs both status and feedbackCmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOTAListener(event: BleOTAProcessListenerEvent) {
        when (event.type) {
            OTAProcessType.OnProcessStart -> {
                onProcessStart()
            }
            OTAProcessType.OnProcess -> {
                event.status?.let {
                    onProcess(it)
                }
            }
            OTAProcessType.OnWaiting -> {
                event.status?.let {
                    onWaiting(it)
                }
            }
            OTAProcessType.OnFeedbackDetails -> {
                event.detail?.let {
                    onFeedbackDetails(it)
                }
            }
            OTAProcessType.OnUpdateSuccess -> {
                event.status?.let {
                    onUpdateSuccess(it)
                }
            }
            OTAProcessType.OnFailed -> {
                if (event.status != null && event.feedbackCmd != null) {
                    onFailed(event.status!!, event.feedbackCmd!!)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Only the first result is checked; a denial leaves the updating page as it is.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CODE_GETFINELOCATION && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            upgradeFirmware()
        }
    }

    /**
     * Stops the stage countdown so it does not report a second failure, then marks the connect
     * step failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scanFailedEvent(event: ScanFailedEvent) {
        bleConnectCountDown.dispose()
        changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
    }

    /**
     * Lets the scan handler test the lateinit file and random code without throwing.
     */
    fun isOtaFileInit(): Boolean = ::otaFile.isInitialized

    fun isRandomInit(): Boolean = ::randomForOTA.isInitialized

    /**
     * On the first start the transfer step is added and the spinner is swapped for the progress
     * ring. On a later start, such as after a reconnect, the existing step only goes back to in
     * progress.
     */
    fun onProcessStart() {
        if (updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA) == null) {
            id_updating_image_update_avaiable.visibility = View.INVISIBLE
            id_updating_loading.stopAnimation()
            id_updating_loading.visibility = View.INVISIBLE
            rpb_updating_upgrade_progress.visibility = View.VISIBLE
            rpb_updating_upgrade_progress.invalidate()
            updatingProcessAdapter.getDataList().add(
                UpdatingProcessBean(1, getString(R.string.ota_translating), ACTION_TYPE__TRANSLATING_OTA)
            )
            isFirstLoadProgress = false
            updatingProcessAdapter.notifyDataSetChanged()
        } else {
            updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.resState = 1
            updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.txt = getString(R.string.ota_translating)
            updatingProcessAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows exactly one of the five pages and hides the others; the checking icon turns only while
     * the checking page is shown.
     */
    private fun changeVisable(view: View) {
        for (page in listOf(id_layout_checking, id_layout_check_fail, id_layout_updateAvable,
            id_layout_updating, id_layout_updating_status)) {
            page.visibility = if (page == view) View.VISIBLE else View.GONE
        }

        if (view == id_layout_checking) {
            id_cheking_img.animation?.start()
        } else {
            id_cheking_img.animation?.cancel()
        }
    }

    /**
     * Removes any reboot step so the transfer step is again the last one, marks it failed, and
     * shows the fail image and the retry button in place of the spinner and ring.
     */
    fun onFailed(error: Int, feedbackCmd: Int) {
        logD("传输失败，收到失败的会掉函数")
        val rebootBean = updatingProcessAdapter.findBean(ACTION_TYPE__REBOOT)
        if (rebootBean != null) {
            updatingProcessAdapter.getDataList().remove(rebootBean)
        }
        updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.resState = 2
        updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.txt = getString(R.string.ota_translating_fail)
        updatingProcessAdapter.notifyDataSetChanged()
        id_updating_loading.visibility = View.INVISIBLE
        rpb_updating_upgrade_progress.visibility = View.INVISIBLE
        id_updating_image_update_avaiable.visibility = View.VISIBLE
        id_updating_image_update_avaiable.setImageResource(R.mipmap.general_fail)
        id_updating_retry.visibility = View.VISIBLE
    }

    /**
     * Reads the current random code of the device, then writes a new request and polls until the
     * device reports a different random code, which is then used for the BLE OTA.
     */
    private fun checkUpdateBLERandom(file: File) {
        // The connect step is shown as in progress from here, covering the random code exchange as
        // well as the scan.
        changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 1, getString(R.string.ota_connecting_blue_tooth))
        val keys = ArrayList<String>()
        keys.add(LOCK_RANDOM_CODE)
        // singleOrError makes the read fail unless it yields exactly one response.
        compositeDisposable.add(
            DeviceApiDelegate.getInstance().deviceGetStateExtParam(did, keys).toObservable()
                .map { s: String -> JSON.parseObject(s) }
                .singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    tempRandomNum = result.getString(LOCK_RANDOM_CODE)
                    requestNewRandom(file)
                }, { throwable ->
                    changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
                    if (throwable is MilinkException) {
                        showToast(throwable.message)
                        showErrorMessage(throwable.errorCode, throwable.message)
                    }
                })
        )
    }

    /**
     * Writes a fixed value to the random code key, reads the key back, and waits for a code that
     * differs from tempRandomNum. A same or first code throws so the retryWhen handler can
     * resubscribe, which repeats both the write and the read. For example a reference "A1" read
     * again as "A1" throws, then "B2" starts the scan and becomes randomForOTA.
     */
    private fun requestNewRandom(file: File) {
        changePropMap.clear()
        changePropMap[LOCK_RANDOM_CODE] = "s2 Pro HL"
        compositeDisposable.add(
            DeviceApiDelegate.getInstance().deviceSetStateExtParam(did, changePropMap)
                .toObservable().retry(2L).take(2).observeOn(AndroidSchedulers.mainThread())
                .map { it.toString() }
                .flatMap { s: String ->
                    val randomKeys = ArrayList<String>()
                    randomKeys.add(LOCK_RANDOM_CODE)
                    DeviceApiDelegate.getInstance().deviceGetStateExtParam(did, randomKeys).toObservable()
                }
                .map { s: String ->
                    val findCode = JSON.parseObject(s).getString(LOCK_RANDOM_CODE)
                    if (!TextUtils.isEmpty(tempRandomNum) && TextUtils.equals(tempRandomNum, findCode)) {
                        tempRandomNum = findCode
                        throw MilinkException(4, "error attr")
                    }
                    // With no reference yet, the first code read becomes the reference and the
                    // read is repeated, so one change is always required.
                    if (TextUtils.isEmpty(tempRandomNum)) {
                        tempRandomNum = findCode
                        throw MilinkException(4, "error attr")
                    }
                    if (!TextUtils.isEmpty(tempRandomNum) && !TextUtils.equals(tempRandomNum, findCode)) {
                        // Scanning starts here, before randomForOTA and otaFile are set in
                        // subscribe, which is why the scan handler checks both before connecting.
                        startScan()
                        return@map findCode
                    }
                    ""
                }
                .retryWhen(RetryWithDelayFunc(20, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ code ->
                    if (TextUtils.isEmpty(code.toString())) {
                        showToast("随机数获取失败")
                        changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
                    } else {
                        randomForOTA = code.toString()
                        otaFile = file
                    }
                }, { throwable ->
                    changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
                    if (throwable is MilinkException) {
                        showToast(throwable.message)
                        showErrorMessage(throwable.errorCode, throwable.message)
                    }
                })
        )
    }

    /**
     * Shows the up-to-date page with the upgrade version and closes the BLE connection; it is also
     * used when the server returns no firmware bean.
     */
    fun onUpdateSuccess(status: Int) {
        changeVisable(id_layout_updating_status)
        id_status_result_image.setImageResource(R.mipmap.iv_firmware_update_lastest)
        id_status_title.text = getString(R.string.ota_is_already_latest)
        id_status_version_txt.text = "${getString(R.string.firmware_upgrade_latest_version)}${mUpgradeFirmwareVersion!!}"
        bleManager.close()
    }

    /**
     * Returns the transfer step to in progress while the device waits.
     */
    fun onWaiting(status: Int) {
        updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.resState = 1
        updatingProcessAdapter.notifyDataSetChanged()
    }

    /**
     * Updates the step of the given type, or appends it if missing. State 2 shows the fail image
     * and retry button and hides the spinner and ring. Any other state shows the turning spinner
     * and hides the ring, with the icon hidden only for the transfer step. For example
     * CONNECT_BLUETOOTH with 1 shows the upload icon and the spinner and hides retry.
     */
    private fun changeUpdatingStatus(actionType: Int, status: Int, text: String) {
        val bean = updatingProcessAdapter.findBean(actionType)
        bean?.txt = text
        bean?.resState = status
        if (bean == null) {
            updatingProcessAdapter.getDataList().add(UpdatingProcessBean(status, text, actionType))
        }
        id_updating_retry.visibility = if (status == 2) View.VISIBLE else View.INVISIBLE
        id_updating_image_update_avaiable.setImageResource(if (status == 2) R.mipmap.general_fail else R.mipmap.device_upload)

        if (status == 2) {
            id_updating_image_update_avaiable.visibility = View.VISIBLE
            id_updating_loading.stopAnimation()
            id_updating_loading.visibility = View.INVISIBLE
        } else {
            id_updating_image_update_avaiable.visibility =
                if (actionType == ACTION_TYPE__TRANSLATING_OTA) View.INVISIBLE else View.VISIBLE
        }
        id_updating_loading.visibility = if (status == 2) View.INVISIBLE else View.VISIBLE
        if (id_updating_loading.visibility == View.VISIBLE) {
            id_updating_loading.startAnimation()
        }
        if (status == 2) {
            rpb_updating_upgrade_progress.visibility = View.INVISIBLE
        } else {
            rpb_updating_upgrade_progress.visibility =
                if (id_updating_loading.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }
        updatingProcessAdapter.notifyDataSetChanged()
    }

    /**
     * Sets the connection callbacks, then queues a connection with up to 35 retries 300 ms apart
     * and a 15 second timeout. A link loss or disconnect closes the manager and scans again, so
     * the ScanResultEvent handler reconnects. After queuing, it queries progress and starts a 31
     * second countdown, which a successful connection disposes.
     */
    private fun connectBle(bledevice: BluetoothDevice) {
        bleManager.setGattCallbacks(object : BleManagerCallbacks {
            override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
                if (isFinishing) return
                changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
            }

            // A connection cancels the stage countdown and marks the connect step done; the
            // transfer then reports through OtaProcessEvent.
            override fun onDeviceConnected(device: BluetoothDevice) {
                if (isFinishing) return
                logD("设备连接", device.address)
                bleConnectCountDown.dispose()
                dismissLoading()
                changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 0, getString(R.string.ota_connecting_bluetooth_success))
            }

            override fun onLinkLossOccurred(device: BluetoothDevice) {
                if (isFinishing) return
                bleManager.close()
                startScan()
                // Progress 99 means the file was sent and the device is rebooting, so a reboot
                // step is added once and the countdown gets 120 seconds instead of 31.
                if (rpb_updating_upgrade_progress.progress == 99) {
                    updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA)?.resState = 0
                    if (updatingProcessAdapter.findBean(ACTION_TYPE__REBOOT) == null) {
                        updatingProcessAdapter.getDataList().add(
                            UpdatingProcessBean(1, getString(R.string.ota_rebooting), ACTION_TYPE__REBOOT)
                        )
                    }
                    updatingProcessAdapter.notifyDataSetChanged()
                    // the device reboots after the transfer, so allow more time before reporting failure
                    bleUnReachedCheck(120L)
                    return
                }
                bleUnReachedCheck(31L)
            }

            override fun onDeviceDisconnected(device: BluetoothDevice) {
                if (isFinishing || isDestroyed) return
                logD("断开连接", device.address)
                // Updates the step list for the current progress before reconnecting; the scan
                // restarts the 31 second countdown.
                showDisconnectNote()
                bleManager.close()
                startScan()
            }

            override fun onDeviceConnecting(device: BluetoothDevice) {
            }

            override fun onServicesDiscovered(device: BluetoothDevice, found: Boolean) {
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {
            }

            override fun onDeviceReady(device: BluetoothDevice) {
            }

            override fun onBondingRequired(device: BluetoothDevice) {
            }

            override fun onBonded(device: BluetoothDevice) {
            }

            override fun onBondingFailed(device: BluetoothDevice) {
            }

            override fun onDeviceNotSupported(device: BluetoothDevice) {
            }
        })
        bleManager.connect(bledevice).retry(35, 300).timeout(15000L).fail(object : FailCallback {
            override fun onRequestFailed(device: BluetoothDevice, status: Int) {
                if (isFinishing) return
                if (::bleConnectCountDown.isInitialized) {
                    bleConnectCountDown.dispose()
                }
                // Only this status leads to the transfer failure page; other statuses just stop
                // the countdown.
                if (status == -5) {
                    onFailed(0, 0)
                }
            }
        }).enqueue()
        loadUpgradeProgress(true)
        bleUnReachedCheck(31L)
    }

    /**
     * A progress event can come before OnProcessStart, so the transfer step and the progress ring
     * are set up here too, once per attempt. Any error dialog is closed before the new value is
     * shown.
     */
    fun onProcess(process: Int) {
        if (isFirstLoadProgress) {
            if (updatingProcessAdapter.findBean(ACTION_TYPE__TRANSLATING_OTA) == null) {
                id_updating_image_update_avaiable.visibility = View.INVISIBLE
                id_updating_loading.stopAnimation()
                id_updating_loading.visibility = View.INVISIBLE
                rpb_updating_upgrade_progress.visibility = View.VISIBLE
                rpb_updating_upgrade_progress.invalidate()
                updatingProcessAdapter.getDataList().add(
                    UpdatingProcessBean(1, getString(R.string.ota_translating), ACTION_TYPE__TRANSLATING_OTA)
                )
                isFirstLoadProgress = false
                updatingProcessAdapter.notifyDataSetChanged()
            }
        }
        dismissErrorDialog()
        upgradeProgress(process)
    }

    /**
     * Counts down [time] seconds; if the last step is still waiting by then, it is marked as failed.
     */
    private fun bleUnReachedCheck(time: Long) {
        // Only one countdown runs; a new stage cancels the old one.
        if (::bleConnectCountDown.isInitialized) {
            bleConnectCountDown.dispose()
        }
        // The interval ticks 0, 1, 2 and so on every second, and take(time) ends it after time
        // ticks. For 31 the ticks are 0 to 30, so the check runs at tick 30, about 30 seconds
        // after the call.
        bleConnectCountDown = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(time)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only the last step is looked at: a last connect step is marked failed, a last reboot
            // or transfer step fails the transfer, and a last download step is left alone.
            if (it >= time - 1L && updatingProcessAdapter.getDataList().size != 0) {
                val size = updatingProcessAdapter.getDataList().size
                runOnUiThread {
                    val actionType = updatingProcessAdapter.getDataList()[size - 1].actionType
                    if (actionType == ACTION_TYPE__CONNECT_BLUETOOTH) {
                        changeUpdatingStatus(ACTION_TYPE__CONNECT_BLUETOOTH, 2, getString(R.string.ota_connecting_bluetooth_fail))
                    } else if (actionType == ACTION_TYPE__REBOOT || actionType == ACTION_TYPE__TRANSLATING_OTA) {
                        onFailed(0, 0)
                    }
                }
            }
        }
    }

    fun onFeedbackDetails(detail: String?) {
    }
}
