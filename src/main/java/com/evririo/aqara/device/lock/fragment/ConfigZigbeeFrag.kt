/*
 * Drives the screen shown while a lock is bound to a gateway. It reads the device and gateway
 * values from the arguments, starts a looping animation, asks ConfigZigbeeViewModel to add the
 * device, and then waits for a numeric status. A one-shot 60-second timer runs alongside: a status
 * cancels the timer, and if the timer fires first it pops the screen as a failure. For models that
 * DeviceModelUtils.isLunarModel accepts, a second path through CommonBleManager can also complete
 * the bind. Back presses and the title bar both lead to one confirmation dialog, and onDestroy
 * tears down the connection, reports, timer and dialogs.
 */
package com.evririo.aqara.device.lock.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import app.ble.frame.DeviceJoinState
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment
import com.evririo.aqara.device.devicepage.subdevice.sleeping.CommonBleManager
import app.camera.p2p.DeviceModelUtils
import com.evririo.aqara.device.lock.activity.BleLockSelectWifiActivity
import com.evririo.aqara.device.lock.ble.ConfigZigbeeViewModel
import app.device.lock.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_config_zigbee.*

import java.util.concurrent.TimeUnit

/**
 * The primary constructor stores the given bundle as the fragment arguments, and the no-argument
 * constructor supplies an empty bundle so the system can recreate the fragment.
 */
class ConfigZigbeeFrag(bundle: Bundle) : AddDeviceBaseFragment<IBasePresenter<IBaseView>>() {

    constructor() : this(Bundle())

    init {
        arguments = bundle
    }

    companion object {
        /**
         * Each value goes under a string key that initView reads back, so the keys here and there
         * must match exactly.
         */
        fun newInstance(
            did: String,
            gatewayDid: String,
            model: String,
            deviceName: String,
            baseDeviceEntity: BaseDeviceEntity,
            isHome: Boolean): ConfigZigbeeFrag {
            val bundle = Bundle()
            bundle.putString("did", did)
            bundle.putString("gatewayDid", gatewayDid)
            bundle.putString("model", model)
            bundle.putString("deviceName", deviceName)
            bundle.putBoolean("isHome", isHome)
            bundle.putParcelable("device_info", baseDeviceEntity)
            return ConfigZigbeeFrag(bundle)
        }
    }

    /**
     * Arguments are read from getArguments(), which the constructor fills from the supplied bundle,
     * so the values are restored when the system recreates the fragment.
     */
    val myBundle: Bundle
        get() = arguments ?: Bundle()

    private lateinit var mViewModel: ConfigZigbeeViewModel
    private var animation: AnimationDrawable? = null
    /**
     * The identifiers default to empty strings, and initView replaces any missing argument with ""
     * rather than null.
     */
    private var deviceId = ""
    private var gatewayDid = ""
    private var model = ""
    private var deviceName = ""
    private var isHome = false
    private var baseDeviceEntity: BaseDeviceEntity? = null
    /**
     * Set in initView to true when the passed entity already has a non-empty parentDeviceId; the
     * flag is forwarded to toAddDevice.
     */
    private var isReplace = false
    private var gatewayDialog: CustomAlertDialog? = null
    private var backDialog: CustomAlertDialog? = null
    /**
     * Handle to the pending timeout; cancelTimeOut sets it back to null once it disposes it.
     */
    private var dispose: Disposable? = null

    /**
     * Created on first use, which only happens in initBindGateway.
     */
    private val mSleepingBleViewModel: CommonBleManager by lazy {
        CommonBleManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_config_zigbee, container, false)
    }

    /**
     * Setup waits until here because title_bar and image are synthetic references into the
     * inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        deviceId = myBundle.getString("did") ?: ""
        gatewayDid = myBundle.getString("gatewayDid") ?: ""
        model = myBundle.getString("model") ?: ""
        deviceName = myBundle.getString("deviceName") ?: ""
        isHome = myBundle.getBoolean("isHome")
        baseDeviceEntity = myBundle.getParcelable("device_info") as BaseDeviceEntity?
        isReplace = !TextUtils.isEmpty(baseDeviceEntity?.parentDeviceId)
        title_bar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() = showBackDialog()
        })
        // The cast on the next line only works if find_gateway_anim is an animation-list drawable;
        // any other drawable type throws ClassCastException.
        image.setBackgroundResource(R.drawable.find_gateway_anim)
        animation = image.background as AnimationDrawable
        animation?.start()
        mViewModel = ViewModelProviders.of(this).get(ConfigZigbeeViewModel::class.java)
        // Every status first stops the timeout and closes the back dialog, so a late timer or a
        // stale dialog cannot act after the result. Status 0 opens the success screen, 1 shows a
        // failure toast and pops, 2 shows the gateway dialog, and any other value only stops the
        // timer and closes the dialogs.
        mViewModel.statusLiveData.observe(viewLifecycleOwner, Observer {
            cancelTimeOut()
            dismissBack()
            backDialog?.dismiss()
            when(it) {
                0 -> {
                    if (baseDeviceEntity == null) {
                        baseDeviceEntity = BaseDeviceEntity()
                    }
                    // The parent fields let the success screen show the gateway this lock joined;
                    // a fresh entity is created first when none came in the arguments.
                    baseDeviceEntity!!.parentDeviceId = gatewayDid
                    baseDeviceEntity!!.parentModel = model
                    baseDeviceEntity!!.parentDeviceName = deviceName
                    openFragment(BindSuccessFragment.newInstance(baseDeviceEntity!!, isHome), true)
                }
                1 -> {
                    ToastUtils.showToast(AppContext.get().getString(R.string.doorlock_bind_fail))
                    pop()
                }
                2 -> {
                    showGatewayLowDialog()
                }
            }
        })
        // Reports are registered and the timer is started before the add request, so the 60-second
        // window covers the whole request.
        mViewModel.registerBleReports()
        timeOutCheck()
        mViewModel.toAddDevice(deviceId, gatewayDid, model, isReplace)
        if (DeviceModelUtils.isLunarModel(baseDeviceEntity?.model)) {
            initBindGateway()
        }
    }

    /**
     * Only a still-active timer is disposed and cleared, so calling this again after a cancel or
     * after the timer fired does nothing.
     */
    private fun cancelTimeOut() {
        if (dispose?.isDisposed == false) {
            dispose?.dispose()
            dispose = null
        }
    }

    private fun dismissBack() {
        if (backDialog?.isShowing == true) {
            backDialog?.dismiss()
        }
    }
    
    /**
     * FetchDeviceInfo feeds the fetched info into bindGateway. BindGatewaySuccess and DataError
     * then end the screen the same way as status 0 and status 1 do.
     */
    private fun initBindGateway() {
        mSleepingBleViewModel.startBle()
        mSleepingBleViewModel.joinStateLiveData().observe(viewLifecycleOwner, Observer {
            when (it) {
                is DeviceJoinState.FetchDeviceInfo -> {
                    mSleepingBleViewModel.bindGateway(deviceId, gatewayDid, it.info)
                }

                is DeviceJoinState.BindGatewaySuccess -> {
                    if (baseDeviceEntity == null) {
                        baseDeviceEntity = BaseDeviceEntity()
                    }
                    baseDeviceEntity!!.parentDeviceId = gatewayDid
                    baseDeviceEntity!!.parentModel = model
                    baseDeviceEntity!!.parentDeviceName = deviceName
                    openFragment(BindSuccessFragment.newInstance(baseDeviceEntity!!, isHome), true)
                }
                is DeviceJoinState.DataError -> {
                    ToastUtils.showToast(AppContext.get().getString(R.string.doorlock_bind_fail))
                    pop()
                }

            }
        })
    }

    /**
     * The dialog is built once and reused. The left button only closes it, and the right button
     * finishes the host activity, first launching the Wi-Fi selection screen when isHome is true.
     */
    private fun showBackDialog() {
        if (backDialog == null) {
            backDialog = CustomAlertDialog.Builder(context)
                    .setTitle(getString(R.string.doorlock_gateway_bind_back))
                    .setLeftText(getString(R.string.doorlock_bind_continue), object :
                            View.OnClickListener {
                        override fun onClick(v: View) {
                            backDialog?.dismiss()
                        }
                    })
                    .setRightText(getString(R.string.ConfirmEnd), object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            backDialog?.dismiss()
                            if (isHome) {
                                BleLockSelectWifiActivity.launcher.start(activity!!, baseDeviceEntity, isHome, -1, false)
                            }
                            _mActivity.finish()
                        }
                    }).build()
        }
        backDialog?.show()
    }

    /**
     * A new dialog is built on every call and replaces the stored reference; confirming it pops
     * this screen.
     */
    private fun showGatewayLowDialog() {
        gatewayDialog = CustomAlertDialog.Builder(context)
                .setTitle(getString(R.string.doorlock_update_hub_try_again))
                .setOkText(getString(R.string.doorlock_sure), object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        gatewayDialog?.dismiss()
                        pop()
                    }
                }).build()
        gatewayDialog?.show()
    }

    @SuppressLint("AutoDispose")
    private fun timeOutCheck() {
        // An initial delay of 60 s with take(1) makes the interval emit exactly once, so it acts
        // as a single delay. When it fires, it shows the failure toast and pops the screen.
        dispose = Observable.interval(60, 1, TimeUnit.SECONDS).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    cancelTimeOut()
                    ToastUtils.showToast(AppContext.get().getString(R.string.doorlock_bind_fail))
                    pop()
                }
    }

    /***
     * return true:消耗此次返回事件
     */
    override fun onBackPressedSupport(): Boolean {
        showBackDialog()
        return true
    }

    /**
     * Stops the Zigbee connection and the BLE reports, cancels the timer and closes any dialog
     * still showing. The dialog references are nulled so that a later showBackDialog builds a new
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.stopZigbeeConnect()
        mViewModel.unregisterBleReports()
        cancelTimeOut()
        dismissBack()
        gatewayDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        backDialog = null
        gatewayDialog = null
        animation?.stop()
    }
}
