/*
 * Runs the screen for joining a lock to a Wi-Fi network. The user picks a network, which arrives
 * as an event-bus message in onWifiSelected, and then enters or reuses a saved password. btn_next
 * sends the name, password, auth type and region URL to the view model, but only through the
 * hosting BLE activity's onBleActionClick wrapper. The view model's connectStatusLiveData then
 * moves the screen between four views: the form, the connecting panel with its progress steps, the
 * failure view and the success view. While the connecting panel is visible, both the system back
 * key and the title bar's left button open a quit dialog instead of closing the screen.
 */
package com.evririo.aqara.device.lock.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import app.core.common.base.context.AppContext
import app.device.util2.WifiConfigUtils
import app.device.lock.push.OtaUpdateHelper
import app.locale.RegionHelper

import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.event.WifiFinishEvent
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.bean.WifiScanResultEntity
import com.evririo.aqara.device.lock.viewmodel.ManualWifiSetViewModel

import kotlinx.android.synthetic.main.activity_wifi_set_lock.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view-model type argument sets the type of viewModel, whose connect call and status LiveData
 * this fragment uses.
 */
class ManualWifiSetFrag : BaseLockFragment<ManualWifiSetViewModel>(), View.OnClickListener {

    /**
     * Holds the network chosen in onWifiSelected. It stays null until then, and while it is null
     * btn_next returns without connecting.
     */
    private var wifiScanResultEntity: WifiScanResultEntity? = null
    /**
     * Holds the state of the tick option. retryBut does nothing unless it is true.
     */
    private var isCheck: Boolean = false
    /**
     * Built on first use and then reused. It is also dismissed when a failure or the final
     * connected status arrives, so it does not stay on top of the result view.
     */
    private var mQuitDialog: CustomAlertDialog? = null
    /**
     * Read from the "isHome" argument. When true, the title bar shows a skip action that closes
     * the activity.
     */
    private var isHome: Boolean = false
    /**
     * Started in showConnecting, and stopped in showBindSuccess and onDestroy.
     */
    private var animation: AnimationDrawable? = null
    /**
     * Uses the main looper so the delayed success callback touches views on the UI thread.
     * onDestroy clears it so a pending callback cannot run after the fragment is gone.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Updates the stored flag, the ring icon and the retry text colour together, so the look
     * always matches isCheck.
     */
    private fun changeCheck(isCheck: Boolean) {
        this.isCheck = isCheck
        tv_check_setting.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(if (isCheck) R.mipmap.ring_on else R.mipmap.ring_off), null, null, null)
        retryBut.setTextColor(resources.getColor(if (isCheck) R.color.red_ff3838 else R.color.color_999999))
    }

    /**
     * 展示加载界面
     */
    private fun showLoadingView(loadingVisable: Boolean) {
        id_connecting.visibility = if (loadingVisable) View.VISIBLE else View.GONE
        layout_not_support_5ghz.visibility = if (loadingVisable) View.GONE else View.VISIBLE
        wifi_set_scroll_view.visibility = if (loadingVisable) View.GONE else View.VISIBLE
        btn_next.visibility = if (loadingVisable) View.GONE else View.VISIBLE
        titleBar?.setTextCenter(if (loadingVisable) AppContext.get().getString(R.string.doorlock_configure_wifi) else AppContext.get().getString(R.string.title_wifi_select))
        id_root_fail_layout.visibility = View.GONE
        id_root_success_layout.visibility = View.GONE
    }

    private fun showFail(errorMsg: String) {
        mQuitDialog?.dismiss()
        // This runs before the fail layout is shown, because showLoadingView hides that layout.
        showLoadingView(false)
        id_root_fail_layout.visibility = View.VISIBLE
        id_root_success_layout.visibility = View.GONE
        tv_fail_reason.text = errorMsg

    }

    /**
     * Stores the name and password for this device model so onWifiSelected can fill them in later.
     * Nothing is saved if either is empty, and the auth type falls back to "WPA2" when no network
     * entity is set.
     */
    private fun saveCacheWifiInfo() {
        val wifiName = wifiScanResultEntity?.ssid ?: ""
        val wifiPassword = et_pwd.text.toString().trim()
        val wifiAuthType = wifiScanResultEntity?.auth ?: "WPA2"
        if (wifiName.isEmpty() || wifiPassword.isEmpty()) {
            return
        }
        WifiConfigUtils.INSTANCE.saveWifiInfo(wifiName, "", wifiPassword, wifiAuthType, mBaseDevice.model, false)
    }

    /**
     * Handles status 2. The 200 ms delay is posted on mHandler so onDestroy can cancel it, and the
     * credentials are cached only on this success path.
     */
    private fun showConnected() {
        mHandler.postDelayed({
            mQuitDialog?.dismiss()
            saveCacheWifiInfo()
            showBindSuccess()
        }, 200)
    }

    /**
     * Handles status 1. It shows the second step and its connecting line, which showConnecting
     * hid, and resizes the line between the two circles.
     */
    private fun showBinded() {
        view_line_1.visibility = View.VISIBLE
        tv_content_2.visibility = View.VISIBLE
        iv_circle_2.visibility = View.VISIBLE

        tv_content_1.setTextColor(resources.getColor(R.color.color_80000000))
        tv_content_1.text = getString(R.string.doorlock_connect_wifi)
        tv_content_2.setTextColor(resources.getColor(R.color.color_80000000))
        iv_circle_1.setImageDrawable(resources.getDrawable(R.drawable.shape_blue_circle_bg))
        iv_circle_2.setImageDrawable(resources.getDrawable(R.drawable.shape_blue_circle_bg))
        view_line_1.setBackgroundColor(resources.getColor(R.color.color_7096E5))
        val lineParta = view_line_1.layoutParams as ConstraintLayout.LayoutParams
        lineParta.width = resources.getDimensionPixelSize(R.dimen.pxh5)
        lineParta.height = resources.getDimensionPixelSize(R.dimen.px58)
        view_line_1.layoutParams = lineParta

    }

    /**
     * Handles status 0. It starts the frame animation set as the image background and shows only
     * the first step, hiding the second step until status 1 arrives.
     */
    private fun showConnecting() {
        image.setBackgroundResource(R.drawable.find_wifi_anim)
        animation = image.background as AnimationDrawable
        animation?.run {
            animation?.start()
        }
        tv_content_1.setTextColor(resources.getColor(R.color.color_80000000))
        iv_circle_1.setImageDrawable(resources.getDrawable(R.drawable.shape_blue_circle_bg))
        view_line_1.visibility = View.GONE
        tv_content_2.visibility = View.GONE
        iv_circle_2.visibility = View.GONE
    }

    /**
     * Reuses the dialog if it already exists. The left action keeps waiting. The right action
     * opens the main activity when an OTA is being prepared, and otherwise finishes the activity.
     */
    private fun showQuiteDialog() {
        if (mQuitDialog != null) {
            mQuitDialog?.show()
            return
        }
        mQuitDialog = CustomAlertDialog.Builder(activity)
                .setTitle(getString(R.string.doorlock_wifi_set_dialog))
                .setLeftText(getString(R.string.doorlock_bind_continue)) { mQuitDialog?.dismiss() }
                .setRightText(getString(R.string.ConfirmEnd)) {
                    mQuitDialog?.dismiss()
                    if (OtaUpdateHelper.instance.isPrepareOTA()) {
                        OtaUpdateHelper.instance.openMainActivity(_mActivity)
                    } else {
                        _mActivity.finish()
                    }
                }.build()

        mQuitDialog?.show()
    }

    private fun showBindSuccess() {
        // This must come before the success layout is made visible, since showLoadingView hides
        // it.
        showLoadingView(false)
        id_root_fail_layout.visibility = View.GONE
        id_root_success_layout.visibility = View.VISIBLE
        // These buttons are hidden here even though initView makes the right one visible.
        title_bar_success.tvRight.visibility = View.GONE
        title_bar_success.ivLeft.visibility = View.GONE
        id_add_success_txt.text = getString(R.string.doorlock_bind_wifi_success)
        animation?.run {
            animation?.stop()
        }
    }

    /**
     * Only the connecting state is intercepted. In any other view, back falls through to the base
     * behaviour.
     */
    override fun onBackPressedSupport(): Boolean {
        if (id_connecting.visibility == View.VISIBLE) {
            showQuiteDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_config_success -> {
                EventBus.getDefault().post(WifiFinishEvent())
                _mActivity.finish()
            }
            R.id.tv_check_setting -> {
                changeCheck(!isCheck)
            }
            // Does nothing until the tick option is set. When the host is a BaseLockBleActivity,
            // opening the network list goes through its BLE wrapper; otherwise the list opens
            // directly.
            R.id.retryBut -> {
                if (!isCheck) {
                    return
                }
                showLoadingView(false)
                if (_mActivity is BaseLockBleActivity<*>) {
                    (_mActivity as BaseLockBleActivity<*>).onBleActionClick(v) { start(ManualWifiListFrag()) }
                } else {
                    start(ManualWifiListFrag())
                }
            }
            R.id.iv_eye -> {
                // The tag must hold the String "true" or "false", or this cast or parse fails. A
                // "true" tag means the password is currently shown, so this click hides it, and
                // then the tag is flipped.
                val isEye = (iv_eye.tag as String).toBoolean()
                if (isEye) {
                    iv_eye.setImageResource(R.mipmap.sign_eye_off_icon)
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    iv_eye.setImageResource(R.mipmap.sign_eye_on_icon)
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()

                }
                iv_eye.tag = (!isEye).toString()
                // Moves the cursor back to the end of the text after the transformation is
                // swapped.
                et_pwd.setSelection(et_pwd.text.length)
            }
            // Tapping the network field opens the list only when the host is a
            // BaseLockBleActivity.
            R.id.wifi_edit -> {
                if (_mActivity is BaseLockBleActivity<*>) {
                    (_mActivity as BaseLockBleActivity<*>).onBleActionClick(titleBar.ivRight) { start(ManualWifiListFrag()) }
                }
            }
            R.id.layout_not_support_5ghz -> {

            }
            // Nothing happens outside a BaseLockBleActivity. Inside the wrapper, a missing network
            // ends the lambda early, which is why the later !! cannot be reached with a null
            // value.
            R.id.btn_next -> {
                if (_mActivity is BaseLockBleActivity<*>) {
                    (_mActivity as BaseLockBleActivity<*>).onBleActionClick(titleBar.ivRight) {
                        val name = wifiScanResultEntity?.ssid ?: return@onBleActionClick
                        val p = viewModel
                        p.connect(name, et_pwd.text.toString().trim(), RegionHelper.getCurrentFastlinkUrl(), wifiScanResultEntity!!.auth)
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The registration is checked first so that unregistering never runs on a subscriber that
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mHandler.removeCallbacksAndMessages(null)
        animation?.run {
            stop()
        }
    }

    /**
     * Runs on the main thread because it writes to views. The name is set before the password so
     * the et_pwd watcher sees a non-empty wifi_edit and re-evaluates btn_next. With no saved entry
     * for this SSID and model, the password field is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiSelected(wifiScanResultEntity: WifiScanResultEntity) {
        this.wifiScanResultEntity = wifiScanResultEntity
        wifi_edit.setText(wifiScanResultEntity.ssid)
        val wifiConfig = WifiConfigUtils.INSTANCE.getWifiInfoByName(wifiScanResultEntity.ssid, mBaseDevice.model)
        if (wifiConfig != null) {
            et_pwd.setText(wifiConfig.password)
        } else {
            et_pwd.setText("")
        }

    }


    /**
     * Maps status codes to views: -1 shows failure with the message, 0 shows connecting, 1 shows
     * the bound step, 2 leads to success after a delay, and any other value finishes the activity.
     */
    override fun observe() {
        viewModel.connectStatusLiveData.observe(this, Observer { t ->
            when (t.status) {
                -1 -> {
                    showFail(t.message)
                }
                0 -> {
                    showLoadingView(true)
                    showConnecting()
                }
                1 -> {
                    showBinded()
                }
                2 -> {
                    showConnected()
                }
                else -> {
                    _mActivity.finish()
                }
            }
        })
        // Passes the device id and name to the view model.
        viewModel.mDid = mBaseDevice.did
        viewModel.mDeviceName = mBaseDevice.deviceName
    }

    /**
     * Public entry point that forwards a failure to the view model. Any resulting status then
     * reaches the observer above.
     */
    fun setWifiConfigFail() {
        viewModel.setWifiConfigFail()
    }


    override fun initView(view: View) {
        // Routes all seven clickable views to the onClick dispatcher.
        arrayOf(wifi_edit, iv_eye, layout_not_support_5ghz, btn_next, retryBut, tv_check_setting, btn_config_success).forEach {
            it.setOnClickListener(this)
        }
        retryBut.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Starts unticked, which leaves retry disabled.
        changeCheck(false)
        wifi_edit.setHintTextColor(resources.getColor(R.color.black))
        wifi_edit.hint = getString(R.string.wifi_select)

        if (isHome) {
            titleBar?.tvRight?.visibility = View.VISIBLE
            titleBar?.tvRight?.text = getString(R.string.common_skip)
            titleBar?.setOnRightClickListener(object : TitleBar.OnRightClickListener {
                override fun onRightClick() {
                    activity?.finish()
                }
            })
        } else {
            titleBar?.tvRight?.visibility = View.GONE
        }
        // Both success title-bar actions return RESULT_OK with wifi_set_status 1 to the caller
        // before finishing.
        title_bar_success.tvRight.text = getString(R.string.finish)
        title_bar_success.tvRight.visibility = View.VISIBLE
        title_bar_success.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                val intent = Intent()
                intent.putExtra("wifi_set_status", 1)
                _mActivity.setResult(Activity.RESULT_OK, intent)
                _mActivity.finish()
            }
        })
        title_bar_success.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                val intent = Intent()
                intent.putExtra("wifi_set_status", 1)
                _mActivity.setResult(Activity.RESULT_OK, intent)
                _mActivity.finish()
            }
        })
        // Enables btn_next only when both the network name and the password are non-empty. It runs
        // only on password edits, so a change to the name alone does not re-check this.
        et_pwd.addTextChangedListener(object : TextWatcher {
            @SuppressLint("ResourceType")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (wifi_edit.getText().isNotEmpty()) {
                        if (it.isNotEmpty()) {
                            btn_next.setBackgroundResource(R.drawable.round_btn_fill_2_blue_line_selector)
                            btn_next.setTextColor(resources.getColorStateList(R.drawable.color_blue_white_selector))
                            btn_next.isEnabled = true
                        } else {
                            btn_next.setBackgroundResource(R.drawable.round_btn_gray_blue_shape)
                            btn_next.setTextColor(resources.getColor(R.color.white))
                            btn_next.isEnabled = false
                        }
                    } else {
                        btn_next.setBackgroundResource(R.drawable.round_btn_gray_blue_shape)
                        btn_next.setTextColor(resources.getColor(R.color.white))
                        btn_next.isEnabled = false
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

        })
    }

    override fun getIntentData(arguments: Bundle?) {
        // Defaults to false when there are no arguments or the key is missing.
        isHome = arguments?.getBoolean("isHome") ?: false
    }

    /**
     * The left title button follows the same rule as onBackPressedSupport, except that outside the
     * connecting state it finishes the activity directly.
     */
    override fun configTitle(titleBar: TitleBar) {
        super.configTitle(titleBar)
        titleBar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                if (id_connecting.visibility == View.VISIBLE) {
                    showQuiteDialog()
                } else {
                    _mActivity.finish()
                }
            }
        })
    }

    /**
     * Returning true enables the event-bus subscription that onWifiSelected relies on. onDestroy
     * unregisters it.
     */
    override fun enableEventBus(): Boolean {
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_set_lock
    }


    companion object {
        /**
         * Puts isHome under "isHome", which getIntentData reads back, and puts the device under
         * "device_info".
         */
        fun newInstance(isHome: Boolean = false, device: BaseDeviceEntity): ManualWifiSetFrag {
            return ManualWifiSetFrag().apply {
                arguments = Bundle().apply {
                    putBoolean("isHome", isHome)
                    putParcelable("device_info", device)
                }
            }
        }
    }
}
