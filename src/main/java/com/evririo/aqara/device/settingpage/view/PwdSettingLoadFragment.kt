/*
 * Shows a loading page while a new password is written to a device property and then checked.
 * onViewCreated reads the device id, type and password from the arguments. It turns the password
 * into AES-encrypted hex for type "0" or a hash for any other type, then sends it through
 * changeProp. Success is confirmed either by a DevicePropChangeEvent carrying the same value or by
 * reading the property back after 10 seconds. Failures show a toast and pop the page, and EventBus
 * registration in onCreate must happen before the change event can arrive.
 */
package com.evririo.aqara.device.settingpage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter2
import app.device.util2.HashUtils
import app.device.util2.AesUtils
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.event.DevicePropChangeEvent
import org.bouncycastle.util.encoders.Hex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/*
    密码设置
 */
class PwdSettingLoadFragment : BaseFragment<BasePresenter2<*>>() {

    companion object {

        /**
         * Bundle keys shared by newInstance and onViewCreated, so changing one side alone loses
         * the argument.
         */
        private var typeKey = "TYPE"
        private var pwdKey = "PWD"
        private var didKey = "did"

        /**
         * Name of the property that is written and then read back; dataKey defaults to it.
         */
        val passwordKey = "user_password"

        /**
         * pwd may be null: type "0" then falls back to PwdSetFragment.pwdBuffer, and other types
         * fall back to "-".
         */
        fun newInstance(did: String, type: String, pwd: String? = null): PwdSettingLoadFragment {
            val fragment = PwdSettingLoadFragment()
            Bundle().run {
                putString(typeKey, type)
                putString(pwdKey, pwd)
                putString(didKey, did)
                fragment.arguments = this
            }
            return fragment
        }

    }

    private var mDid: String? = null
    private var type: String? = null
    private var newPwd: String? = null
    private var dataKey = passwordKey
    private lateinit var deviceViewModel: DeviceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pwd_loading, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so other fragments of that activity share it;
        // activity!! throws if the fragment is detached.
        deviceViewModel = ViewModelProviders.of(activity!!).get(DeviceViewModel::class.java)
        mDid = arguments?.getString(didKey)
        type = arguments?.getString(typeKey)
        // 类型 "0" 提交加密后的密码, 其他类型提交转换后的字符串
        if ("0" == type) {
            val password = arguments?.getString(pwdKey)?.toByteArray() ?: PwdSetFragment.pwdBuffer
            newPwd = encryptPwd(password)
        } else {
            val psw = arguments?.getString(pwdKey) ?: "-"
            newPwd = HashUtils.hashString(psw)
        }
        // If encryptPwd returned null, an empty string is written while newPwd stays null for the
        // later comparisons.
        changeProp(dataKey, newPwd ?: "")
        // 10 秒后读取设备属性, 核对密码是否已生效
        val disposable = io.reactivex.Single.timer(10, TimeUnit.SECONDS).onTerminateDetach()
            .flatMap {
                return@flatMap deviceViewModel.fetchDeviceIds(mDid, mutableListOf(dataKey))
            }
            .map {
                // Parses the fetched JSON and extracts the property; any exception here reaches
                // the error branch.
                return@map JSON.parseObject(it).getString(dataKey)
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // The read-back value must equal the value written; on a match the view model's
                // cached property is updated as well.
                if (newPwd == it) {
                    showToast(getString(R.string.set_success))
                    deviceViewModel.updateDeviceProperty(dataKey, it)
                } else {
                    showToast(getString(R.string.device_lock_set_failed))
                }
                popTo()
            }, {
                showToast(getString(R.string.device_lock_set_failed))
                popTo()
            })
        disposables.add(disposable)
    }

    private fun encryptPwd(data: ByteArray): String? {
        // Both the plaintext and the hex key from PwdSetFragment must be non-empty, otherwise null
        // is returned.
        if (data.isNotEmpty() && PwdSetFragment.pwdKey?.isNotEmpty() == true) {
            val key = Hex.decode(PwdSetFragment.pwdKey)
            // copyOf(16) pads a short key with zero bytes or cuts a long one, giving a 128-bit
            // key; for example, 12 hex characters decode to 6 bytes followed by 10 zeros.
            val paddedKey = key.copyOf(16)
            val seq = AesUtils.instance.encryptEcb(data, paddedKey)
            return Hex.toHexString(seq)
        }
        return null
    }

    private fun changeProp(prop: String, value: String) {
        // Only failure is handled here; success is confirmed later by the event or the timed
        // read-back.
        val disposable = deviceViewModel.controlDevice(mDid, prop, value, false).onTerminateDetach()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                showToast(getString(R.string.device_lock_set_failed))
                popTo()
            })
        disposables.add(disposable)
    }

    private fun popTo() {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePropChange(changeEvent: DevicePropChangeEvent) {
        // Both the device id and the value must match, so changes from other devices or other
        // values are ignored.
        if (changeEvent.subjectId == mDid && changeEvent.value == newPwd) {
            showToast(getString(R.string.set_success))
            popTo()
        }
    }

    /**
     * Returning true consumes the back press, so the page closes only through popTo.
     */
    override fun onBackPressedSupport(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
