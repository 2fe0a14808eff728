/*
 * Base activity for lock screens that talk to the lock over Bluetooth. onCreate registers a
 * broadcast receiver for adapter-state and connectivity changes, subscribes to the shared BLE
 * connection-status callbacks, starts LockPushTracker and asks for location and Bluetooth
 * permissions; onDestroy undoes those steps. Connection attempts go through
 * LockScanRegLoginHelper.identify, guarded by the connecting flag and the shared login status, and
 * the outcome returns as a LockRegLoginResultEntity event on the main thread that clears the flag
 * and routes each result code to a tracker call, a dialog or a hook. Status callbacks are dropped
 * while the activity is paused, and the open hooks with empty or fixed bodies let subclasses
 * react.
 */
package com.evririo.aqara.device.lock.activity

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.log.Logger
import app.core.common.base.context.AppContext
import app.device.util2.FastClickHelper
import app.device.util2.PermissionUtils2
import app.lock.cmd.BleConnectState
import app.lock.cmd.LockErrorCode
import app.device.lock.ble.BleCorePoll
import app.device.lock.ble.BleResultListener
import app.main.common.device.lock.helper.LockPushTracker
import app.device.lock.push.LockScanRegLoginHelper
import app.ui.dialog.CustomAlertDialog
import app.ble2.BleLoginStatusHelper
import app.ble2.BleUtilsKt
import com.evririo.aqara.application.utils.DisposableUtils
import com.drabevan.blelibrary.ble.base.BleManager
import com.evririo.aqara.R
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseLockBleActivity<VM : BaseLockViewModel> : BaseLockActivity<VM>(), EasyPermissions.PermissionCallbacks {
    /**
     * Kept as a field so the very same instance that is added in onCreate can be removed in
     * onDestroy; every state it receives goes to onConnectStatusChanged.
     */
    private val connectStatusChangeListener = object : BleResultListener {
        override fun onCommandResult(resultCode: BleConnectState, totalSegmentNum: Int?, curIndex: Int?) {
            onConnectStatusChanged(resultCode)
        }
    }

    /**
     * True from doConnect starting identify until a login result event or an adapter on/off
     * broadcast clears it; while true, further doConnect calls do nothing.
     */
    var connecting = false

    override fun dismissLoadingDelayed(): Boolean {
        return true
    }

    /**
     * The safe call means nothing is removed or added when getInstance yields null.
     */
    private fun disableBleStatusListener() {
        BleCorePoll.getInstance(AppContext.get())?.removeConnectStatusChangeListener(connectStatusChangeListener)
    }

    private fun enableBleStatusListener() {
        BleCorePoll.getInstance(AppContext.get())?.addConnectStatusChangeListener(connectStatusChangeListener)
    }

    /**
     * False between onPause and onResume, so connection-status callbacks arriving in the
     * background are ignored; it starts true so callbacks before the first onResume are handled.
     */
    var resume = true
    override fun onBackPressedSupport() {
        // While the tracker reports work in progress, back presses are swallowed and the activity
        // stays open.
        if (LockPushTracker.isInProgress())
            return
        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver must be created here because onDestroy unregisters the lateinit field
        // unconditionally; the permission requests come last, after the listeners are in place.
        enableBleConnectRefresh()
        enableBleStatusListener()
        LockPushTracker.start()
        checkAndGpsPermissionEnable()
        checkAndBlePermissionEnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Throws if enableBleConnectRefresh never assigned the receiver.
        unregisterReceiver(blueToothBroadcastReceive)
        DisposableUtils.clear()
        disableBleStatusListener()
        bindLoadingCancelListener()?.compositeDisposable?.clear()
        dismissLoadingDialog()
        LockPushTracker.release()
        bindLoadingCancelListener()?.release()
    }

    override fun onPause() {
        super.onPause()
        resume = false
        LockPushTracker.pause()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            // Both request codes take the same path: identification starts only when location is
            // enabled and the adapter is open, otherwise nothing happens until another trigger
            // such as the adapter turning on.
            103 -> {
                if (LockScanRegLoginHelper.getInstance(device.did, device.model).isLocationEnabled()) {
                    if (BleManager.getInstance(AppContext.get(), true).isBleOpen()) {
                        LockScanRegLoginHelper.getInstance(device.did, device.model).identify()
                    }
                }
            }
            110 ->{
                if (LockScanRegLoginHelper.getInstance(device.did, device.model).isLocationEnabled()) {
                    if (BleManager.getInstance(AppContext.get(), true).isBleOpen()) {
                        LockScanRegLoginHelper.getInstance(device.did, device.model).identify()
                    }
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied being called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        resume = true
    }

    /**
     * The getter ignores the backing field, so every read returns the live login state and
     * assignments have no effect; it is true when either login flag reports success.
     */
    var isBleBusy: Boolean = false
        get() = BleLoginStatusHelper.getInstance().isLoginSuccess() || BleLoginStatusHelper.getInstance().isLoginSuccessII()

    var isBleOpenConfigured: Boolean = false
        get() = BleManager.getInstance(AppContext.get(), true).isBleOpen()

    var isGpsPermissionGranted: Boolean = false
        get() = PermissionUtils2.hasLocationPermissions(this)

    var isBlePermissionGranted: Boolean = false
        get() = PermissionUtils2.hasBluetoothPermissions(this)

    open fun bleClosed() {
    }

    open fun bleOpened() {
    }

    open fun netConnected() {
    }

    open fun netDisConnected() {
    }

    /**
     * Skipped while an attempt is pending or the lock is already logged in; for example two quick
     * calls start one identify with the 15000 ms default, and the second returns because
     * connecting is already true.
     */
    open fun doConnect(timeOut: Long = connectTimeout) {
        if (!connecting) {
            if (!isBleBusy) {
                connecting = true
                LockScanRegLoginHelper.getInstance(device.did, device.model).identify(timeOut)
            }
        }
    }

    open fun isAutoConnectEnabled(): Boolean {
        return true
    }

    open fun isLoginEnabled(): Boolean {
        return true
    }

    /**
     * Tells the tracker whether the link dropped with the adapter still on or because the adapter
     * is off.
     */
    open fun bleDisconnect(resultCode: BleConnectState) {
        if (isBleOpenConfigured)
            LockPushTracker.onBleDisconnected()
        else
            LockPushTracker.onBleNotOpened()
    }

    /**
     * Runs the listener only when Bluetooth permission is granted, the adapter is on, the status
     * is not idle and a login has succeeded; otherwise the click is recorded with the tracker and
     * the blocking reason reported. Example: permission granted, adapter on, status not idle, no
     * login flag set, so it reports not ready.
     */
    fun onBleActionClick(view: View?, listener: View.OnClickListener?) {
        if (FastClickHelper.isFastClick(listener))
            return
        if (!isBlePermissionGranted) {
            LockPushTracker.trackClick(view, listener)
            LockPushTracker.trackPermissionDenied(this)
        } else if (!isBleOpenConfigured) {
            LockPushTracker.trackClick(view, listener)
            LockPushTracker.onBleNotOpened()
        } else if (BleLoginStatusHelper.getInstance().bleStatus == BleLoginStatusHelper.statusIdle) {
            LockPushTracker.trackClick(view, listener)
            LockPushTracker.onBleNotReady()
        } else if (!isBleBusy) {
            LockPushTracker.trackClick(view, listener)
            LockPushTracker.onBleNotReady()
        }else{
            listener?.onClick(view)
        }
    }

    /**
     * Every state except while paused cancels loading, but only DISCONNECT and FAIL reach
     * bleDisconnect; TIMEOUT and UNCONNECT are only logged.
     */
    open fun onConnectStatusChanged(resultCode: BleConnectState) {
        if (!resume) {
            return
        }

        cancelLoading()
        if (resultCode == BleConnectState.TIMEOUT) {
            Logger.log("蓝牙数据接收超时")
        } else if (resultCode == BleConnectState.DISCONNECT || resultCode == BleConnectState.FAIL) {
            Logger.log("蓝牙断开连接")
            bleDisconnect(resultCode)
        } else if (resultCode == BleConnectState.UNCONNECT) {
            Logger.log("蓝牙未连接")
        }
    }

    open fun cancelLoading() {

    }

    private lateinit var blueToothBroadcastReceive: BroadcastReceiver

    /**
     * Also refreshes the loading-cancel listener after the receiver is registered.
     */
    fun enableBleConnectRefresh() {
        blueToothBroadcastReceive = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                    // The default 0 matches neither case, and intermediate states such as turning
                    // on or off fall through untouched.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            // When the adapter turns off, the link is gone and the shared login
                            // status goes back to idle, so the lock counts as not logged in until
                            // it logs in again.
                            BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusIdle
                            connecting = false
                            bleClosed()
                        }
                        BluetoothAdapter.STATE_ON -> {
                            // Clearing connecting first keeps a stale attempt from blocking the
                            // reconnect that doConnect starts right after.
                            connecting = false
                            bleOpened()
                            doConnect()
                        }
                    }
                }else if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
                        // A null network info counts as disconnected.
                        val info = activeNetworkInfo
                        if (info != null && info.isAvailable) {
                            netConnected()
                        } else {
                            netDisConnected()
                        }
                    }
                }
            }
        }
        val intent =  IntentFilter()
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(blueToothBroadcastReceive,intent)
        bindLoadingCancelListener()?.refresh()
    }

    fun checkAndGpsPermissionEnable(): Boolean {
        // Returns true at once when granted; otherwise the result of the permission request is
        // returned.
        return if (isGpsPermissionGranted) {
            true
        } else {
            PermissionUtils2.requestLocationPermission(this)
        }
    }

    fun checkAndBlePermissionEnable(): Boolean {
        return if (isBlePermissionGranted) {
            true
        } else {
            PermissionUtils2.requestBluetoothPermission(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the location settings opened by toOpenGPS retries identification if
        // location and the adapter are now on; the result code is not checked.
        if (requestCode == gpsRequestCode) {
            if (LockScanRegLoginHelper.getInstance(device.did, device.model).isLocationEnabled()) {
                if (BleManager.getInstance(AppContext.get(), true).isBleOpen()) {
                    LockScanRegLoginHelper.getInstance(device.did, device.model).identify()
                }
            }
        }
    }

    /**
     * Cancel only dismisses; the other button opens location settings for a result under
     * gpsRequestCode, which onActivityResult picks up.
     */
    fun toOpenGPS() {
        var builder =
                CustomAlertDialog.Builder(this).setTitle(getString(R.string.tips))
                        .setContent(getString(R.string.doorlock_location_service_not_turned_bluetooth_device_not_scanned))
                        .setLeftAndRightText(getString(R.string.cancel), getString(R.string.go_to_set))
        var dialog = builder.build();
        dialog.setLeftCallback(CustomAlertDialog.LeftClickListener { view, dialog -> dialog.dismiss() })
        dialog.setRightCallback(object : CustomAlertDialog.RightClickListener {
                            override fun onRightClick(view: View?, dialog: Dialog) {
                                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), gpsRequestCode)
                                dialog.dismiss()
                            }
                        })
        dialog.show()
    }

    // Resolves the class given as the i-th type argument of o's generic superclass.
    private fun getT(o: Any, i: Int): Class<VM>? {
        val genericSuperclass: Type? = o.javaClass.genericSuperclass
        // Returns null when the runtime class's direct superclass carries no type arguments; the
        // cast to Class is unchecked.
        if (genericSuperclass != null && genericSuperclass is ParameterizedType) {
            return genericSuperclass.actualTypeArguments[i] as Class<VM>
        }
        return null
    }

    /**
     * When login handling is disabled the event is ignored entirely, so connecting stays as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun scanLoginResultEvent(lockRegLoginResultEntity: LockRegLoginResultEntity) {
        if (!isLoginEnabled())
            return
        connecting = false
        dismissLoadingDialog()
        when (lockRegLoginResultEntity.resultCode) {
            // Data is reloaded only after a successful login and only if auto-connect is enabled.
            LockErrorCode.SUCCESS -> {
                LockPushTracker.onLoginSuccess()
                if (isAutoConnectEnabled()) {
                    initData()
                }
            }
            LockErrorCode.UN_OPEN_GPS -> {
                // The settings dialog is shown only when location permission is granted or the
                // request reports true; otherwise the request itself is the response.
                if (checkAndGpsPermissionEnable()) {
                    toOpenGPS()
                }
            }
            LockErrorCode.BLE_REJECT_OPEN -> {
                //蓝牙被拒绝开启
                bleClosed()
            }
            // Key, verification and status-code failures, like the DID and MAC failures below, are
            // all reported as login errors.
            LockErrorCode.GET_PUBKEY_ERROR, LockErrorCode.REG_APP_VERIFY_ERROR, LockErrorCode.REG_DEVICE_VERIFY_ERROR,
            LockErrorCode.LOGIN_GET_PUBKEY_ERROR, LockErrorCode.LOGIN_DEVICE_VERIFY_ERROR, LockErrorCode.STATUS_CODE_ERROR -> {
                LockPushTracker.onLoginError()
            }
            LockErrorCode.SCAN_FAIL, LockErrorCode.UN_SCAN_DEVICE -> {
                LockPushTracker.onScanError()
            }
            LockErrorCode.DID_GET_FAIL,LockErrorCode.GET_MAC_FAIL ->{
                LockPushTracker.onLoginError()
            }
            else -> {
                // Unhandled codes are only logged with their message.
                BleUtilsKt.logDebug(lockRegLoginResultEntity.message, "[BLE]")
            }
        }
    }

    companion object {
        /**
         * Default timeout for doConnect in milliseconds (15 s); gpsRequestCode ties toOpenGPS to
         * onActivityResult.
         */
        const val connectTimeout = 15000L
        const val gpsRequestCode = 1000
    }
}
