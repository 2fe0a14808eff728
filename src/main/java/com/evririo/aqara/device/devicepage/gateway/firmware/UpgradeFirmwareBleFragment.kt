/*
 * Drives a firmware update over Bluetooth LE: it downloads the package, streams it to the device,
 * shows a timed progress bar while the device installs, and then checks the version the device
 * reports. Control moves through LiveData observers set up in bindObservers and Rx subscriptions
 * disposed at ON_DESTROY, and each step updates the hosting activity's state and progress bar. The
 * phase flag dataSending is shared by these callbacks and decides how a join event, a dropped link
 * or the back key is handled. The BLE manager, view model and OTA manager all come from one
 * CommonBleManager instance.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.common.ui.dialog.CommonDialog
import com.evririo.aqara.R
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean
import com.evririo.aqara.device.devicepage.subdevice.sleeping.CommonBleManager
import app.ble.frame.BleOtaState
import app.ble.frame.DeviceJoinState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import y.a.a.a.p3.d.b
import java.util.concurrent.TimeUnit

class UpgradeFirmwareBleFragment : Fragment() {

    /**
     * Created once per fragment instance; bleViewModel and otaManager are derived from it, so all
     * three act on the same device link.
     */
    private val mAqaraBleManager by lazy {
        CommonBleManager()
    }

    private val bleViewModel by lazy {
        mAqaraBleManager.bleAccessViewModel()
    }

    private val otaManager by lazy {
        mAqaraBleManager.otaManager()
    }

    /**
     * Re-read on each access, so after the activity is recreated it points at the new host; the
     * fragment must be attached to an UpgradeFirmwareActivity or the cast throws.
     */
    private val mActivity: UpgradeFirmwareActivity
        get() = activity as UpgradeFirmwareActivity
    private val upgradeFirmwareDepository: UpgradeFirmwareDepository by lazy {
        UpgradeFirmwareDepository()
    }
    /**
     * Read only once, so a retained fragment keeps the firmware data from the activity it was
     * first attached to.
     */
    private val mFirmwareBean: FirmwareBean by lazy {
        mActivity.mainFirmware
    }
    // 0:正在发送数据 -1:准备发送数据 1:发送数据结束
    private var dataSending = -1

    private var firmwareVersion = ""

    // 升级包数据
    private var otaDataBytes: ByteArray? = byteArrayOf()

    /**
     * Holds only the most recently started timer; observeOtaState disposes it when a result
     * arrives, which cancels the upgrade timeout.
     */
    private var timeoutDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, its lazy managers and dataSending alive across configuration
        // changes, which the lifecycle-bound observers rely on.
        retainInstance = true
        bindObservers()
        firmwareVersion = mFirmwareBean.upgradeFirmware.firmwareVersion
        if (!mAqaraBleManager.isConnected()) {
            val toastMsg = getString(R.string.doorlock_bluetooth_disconnected)
            showReconnectDialog(toastMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        otaDataBytes = null
        otaManager.release()
    }

    /**
     * Returns true, so the back press is consumed, only while dataSending is 0 (after LastOtaInfo
     * and before startUpgrade); the confirm button then closes the activity and abandons the
     * transfer.
     */
    fun backIntercept(): Boolean {
        if (dataSending == 0) {
            CommonDialog.Builder(mActivity)
                .withTitle(getString(R.string.doorlock_exit_update_interrupt_process))
                .withLeftTextAndOnDialogLeftClickListener(getString(R.string.cancel), DialogDismissListener())
                .withRightTextAndOnDialogRightClickListener(
                    getString(R.string.ConfirmEnd), object :
                    CommonDialog.OnRightClickListener {
                        override fun onClick(
                            view: View?,
                            mDialog: Dialog?
                        ) {
                            mDialog?.dismiss()
                            ActivityCompat.finishAfterTransition(mActivity)
                        }
                    })
                .build().show()
        }
        return dataSending == 0
    }

    private fun showReconnectDialog(message: String) {
        // Drops the current link first, so the reconnect button starts from a fresh connection.
        bleViewModel.bleManager().disconnect()
        CommonDialog.Builder(mActivity)
            .withTitle(message)
            .withLeftTextAndOnDialogLeftClickListener(getString(R.string.cancel), object :
                CommonDialog.OnLeftClickListener {
                override fun onClick(
                    view: View?,
                    mDialog: Dialog?
                ) {
                    mDialog?.dismiss()
                    updateUiState(UpgradeFirmwareActivity.State.FAILED)
                }
            })
            .withRightTextAndOnDialogRightClickListener(
                getString(R.string.doorlock_reconnect), object :
                CommonDialog.OnRightClickListener {
                    override fun onClick(
                        view: View?,
                        mDialog: Dialog?
                    ) {
                        mDialog?.dismiss()
                        // The failure callback opens this same dialog again, so attempts repeat
                        // until a connect succeeds or the user cancels, which marks the update
                        // FAILED.
                        bleViewModel.connect(mAqaraBleManager.device()) {
                            val msg =
                                getString(R.string.view_bluetooth_connect_failed)
                            showReconnectDialog(msg)
                        }
                    }
                })
            .build().show()
    }

    private fun observeOtaState() {
        // Called when the device rejoins after a transfer; the result is checked against
        // firmwareVersion: installed means FINISH, retryable means the stored package is sent
        // again, anything else or a stream error means FAILED.
        otaManager.queryOtaResult()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                timeoutDisposable?.dispose()
                if (it.isUpgraded(firmwareVersion)) {
                    updateUiState(UpgradeFirmwareActivity.State.FINISH)
                } else if (it.canRetry(firmwareVersion)) {
                    otaDataBytes?.run { bleOtaSendData(this) }
                } else {
                    updateUiState(UpgradeFirmwareActivity.State.FAILED)
                }
            }, {
                updateUiState(UpgradeFirmwareActivity.State.FAILED)
            })
    }

    private fun startUpgrade() {
        // Moving to phase 1 makes a later disconnect call reconnectBle instead of showing the
        // reconnect dialog.
        dataSending = 1
        updateUiState(UpgradeFirmwareActivity.State.UPGRADING)
        mActivity.mRpbUpgradeProgress.progress = 0
        // The bar is simulated: 100 ticks from 0 to 99 spread over upgradeTakesTime seconds; for
        // 50 seconds the period is 50 * 1000 / 100 = 500 ms, so 99 is reached after about 49.5 s.
        Observable.intervalRange(0, 100, 0, (mFirmwareBean.upgradeFirmware.upgradeTakesTime * 1000.0f / 100).toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                mActivity.mRpbUpgradeProgress.progress = it.toInt()
            }, {})
        // If no OTA result arrives within 300 seconds the state becomes TIMEOUT; observeOtaState
        // cancels this timer.
        startTimeout(300) {
            updateUiState(UpgradeFirmwareActivity.State.TIMEOUT)
        }
    }

    fun devUpdate() {
        if (!mAqaraBleManager.isConnected()) {
            val toastMsg = getString(R.string.doorlock_bluetooth_disconnected)
            showReconnectDialog(toastMsg)
            return
        }
        // Resetting to -1 means the next BleOptionComplete join event starts a fresh download
        // instead of a result query.
        dataSending = -1
        updateUiState(UpgradeFirmwareActivity.State.LOADING)
        upgradeFirmwareDepository.downloadFile(mFirmwareBean.upgradeFirmware.downloadUrl) {
            mActivity.mRpbUpgradeProgress.progress = it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({
                otaDataBytes = it
                mActivity.mRpbUpgradeProgress.progress = 100
                mActivity.mTvUpgradeState.text = "下载成功，开始数据传输..."
                // A one-second pause lets the status text show before the transfer starts.
                startTimeout(1) {
                    bleOtaSendData(it)
                }
            }, {
                updateUiState(UpgradeFirmwareActivity.State.FAILED)
                val msg = getString(R.string.empty_no_network)
                val toast = Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT)
                toast.show()
            })
    }

    private fun updateUiState(state: UpgradeFirmwareActivity.State) {
        mActivity.updateUiState(state)
    }

    private fun bindObservers() {
        // The observers follow the fragment's lifecycle, not the activity's, so the retained
        // fragment keeps them across activity recreation.
        otaManager.otaState().observe(this, Observer {
            // LastOtaInfo marks the start of the transfer phase (0); OtaSuccess schedules
            // startUpgrade after one second.
            when (it) {
                is BleOtaState.LastOtaInfo -> {
                    dataSending = 0
                }
                is BleOtaState.OtaInProgress -> {
                    mActivity.mRpbUpgradeProgress.progress = it.progress
                }
                is BleOtaState.OtaSuccess -> {
                    mActivity.mTvUpgradeState.text = "传输成功，即将开始升级..."
                    startTimeout(1) {
                        startUpgrade()
                    }
                }
                is BleOtaState.OtaError -> {
                    updateUiState(UpgradeFirmwareActivity.State.FAILED)
                }
            }
        })
        mAqaraBleManager.joinState().observe(this, Observer {
            when (it) {
                is DeviceJoinState.BleOptionComplete -> {
                    // With dataSending at -1 nothing has been sent yet, so the join starts the
                    // download; in phases 0 and 1 it is treated as the device coming back after
                    // the transfer, and the result is queried.
                    if (dataSending == -1) {
                        devUpdate()
                    } else {
                        observeOtaState()
                    }
                }
            }
        })
        bleViewModel.connectionState().observe(this, Observer {
            if (it == b.e) {
                val toastMsg = getString(R.string.doorlock_bluetooth_connection_successful)
                val toast = Toast.makeText(requireActivity(), toastMsg, Toast.LENGTH_SHORT)
                toast.show()
            } else if (it is b.b && it.e() != -1) {
                // Only b.b states with e() other than -1 reach here; before the upgrade phase the
                // user must confirm a reconnect, during it the fragment reconnects on its own.
                if (dataSending < 1) {
                    val toastMsg = getString(R.string.doorlock_bluetooth_disconnected)
                    showReconnectDialog(toastMsg)
                } else {
                    reconnectBle()
                }
            }
        })
    }

    /**
     * Sends only while connected; otherwise the reconnect dialog is shown and the send is not
     * retried automatically.
     */
    private fun bleOtaSendData(otaDataBytes: ByteArray) {
        updateUiState(UpgradeFirmwareActivity.State.TRANSPORT)
        mActivity.mRpbUpgradeProgress.progress = 0
        if (mAqaraBleManager.isConnected()) {
            otaManager.sendOtaData(firmwareVersion, otaDataBytes)
        } else {
            val toastMsg = getString(R.string.doorlock_bluetooth_disconnected)
            showReconnectDialog(toastMsg)
        }
    }

    private fun startTimeout(second: Long, block: () -> Unit) {
        // Runs block on the main thread after the delay; errors are dropped by the empty consumer.
        timeoutDisposable = Single.timer(second, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(ActionConsumer(block), Consumer {})
    }

    fun reconnectBle() {
        val toast = Toast.makeText(requireActivity(), getString(R.string.view_bluetooth_disconnecting), Toast.LENGTH_LONG)
        toast.show()
        // On failure only a toast is shown; no further attempt is made.
        bleViewModel.connect(mAqaraBleManager.device(), 300) {
            val toast = Toast.makeText(requireActivity(), getString(R.string.view_bluetooth_connect_failed), Toast.LENGTH_LONG)
            toast.show()
        }
    }

    fun uploadOtaVersion() {
        // Reads the version from the device and reports it with the device id and name; the
        // outcome is not acted on.
        otaManager.queryDevVersion()
            .flatMap {
                upgradeFirmwareDepository.uploadDeviceVersion(mFirmwareBean.did, mFirmwareBean.deviceName, it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({

            }, {

            })
    }

}
