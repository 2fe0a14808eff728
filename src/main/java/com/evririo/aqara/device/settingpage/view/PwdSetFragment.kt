/*
 * Shows a device's password security page, as a list with either a set-password or a
 * close-password item followed by a modify-password item. The page JSON gives the device, the
 * password type and the password length. It finds whether a password is on by one of three paths:
 * a camera sign request for lock type, a check against a fixed digest for custom type, or AES
 * decryption of the stored value with the install code as key. Property updates from the shared
 * DeviceViewModel repeat the check whenever the setting's dataKey changes. Item clicks open the
 * matching set, close or modify screen.
 */
package com.evririo.aqara.device.settingpage.view

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement

import org.bouncycastle.util.encoders.Hex

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import base.app.core.common.network.api.CommonDeviceAPI
import com.drabevan.external.utils.EncryptUtils
import app.device.util2.AesUtils
import app.ui.widget.item.ActionItemBean
import app.camera.util.CameraLocalStoreUtil
import app.camera.device.P2pApiException
import app.p2p.camera.P2pCameraApi

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale

class PwdSetFragment : BaseSingleLifeHelperListFragment() {

    private var baseDeviceEntity: BaseDeviceEntity? = null
    /**
     * Last state shown by updateUI: 0 means no password, anything else means a password is on; the
     * modify item is refused while it is 0.
     */
    var curState: Int = 0
    private var mDid = ""
    private var pwdType = PWD_TYPE_NONE
    /**
     * Digit count passed to SetPwdFragment; stays 6 when options is missing or not numeric.
     */
    private var pwdLen: Int = 6

    private val deviceViewModel by activityViewModels<DeviceViewModel>()

    override fun initView(view: View) {
        super.initView(view)
        baseDeviceEntity = pageJson?.let {
            JSON.parseObject(it, BaseDeviceEntity::class.java)
        }
        mDid = baseDeviceEntity?.did ?: ""
        titleBar.setTextCenter(getString(R.string.title_security_setting))
        val settingUIElement = JSON.parseObject(baseDeviceEntity?.data.toString(), SettingUIElement::class.java)
        pwdType = settingUIElement?.nextPage?.params?.type ?: PWD_TYPE_NONE
        pwdLen = settingUIElement?.nextPage?.params?.options?.toIntOrNull() ?: 6
        // Each update is a pair of key and value; only the pair whose key equals this setting's
        // dataKey is rechecked.
        deviceViewModel.propertyUpdates.observe(this, Observer {
            if (settingUIElement?.dataKey == it.first) {
                updatePwd(it.second)
            }
        })
    }

    override fun initData() {
        super.initData()
        if (pwdType == PWD_TYPE_LOCK) {
            cameraPwd {
                updateUI(it)
            }
        } else {
            queryProp()
        }
    }

    /**
     * Asks for the install code first, so that pwdKey can be set before the stored password is
     * fetched and decrypted; a missing password field becomes "". Errors go to the common HTTP
     * handler, and the chain is disposed on ON_DESTROY.
     */
    private fun queryProp() {
        CommonDeviceAPI.queryInstallCode(mDid)
            .map(InstallCodeSaver)
            .flatMap {
                deviceViewModel.fetchDeviceIds(mDid, listOf(PwdSettingLoadFragment.passwordKey))
                        .map { result -> JSON.parseObject(result).getString(PwdSettingLoadFragment.passwordKey) ?: "" }
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                { updatePwd(it) },
                {
                    handleCommonRxHttpError(it)
                }
            )
    }

    private fun updatePwd(pwd: String) {
        when (pwdType) {
            // A blank value, or one equal, ignoring case, to the MD5 hex of PWD_INIT_MD5, counts
            // as no password (0); any other value counts as set (1).
            PWD_TYPE_CUSTOM -> updateUI(if (pwd.isBlank() || pwd.lowercase(Locale.getDefault()) == EncryptUtils.encryptMD5ToString(PWD_INIT_MD5).lowercase(Locale.getDefault())) 0 else 1)
            PWD_TYPE_LOCK -> cameraPwd {
                updateUI(it)
            }
            else -> updateUI(decryptPwd(pwd))
        }
    }

    /**
     * Returns 0 for no password, 1 for set, and -1 on a decode or decrypt error, which updateUI
     * ignores. An empty value or an unset pwdKey gives 0.
     */
    private fun decryptPwd(value: String): Int {
        var ret = 0
        if (value.isEmpty() || pwdKey.isNullOrEmpty()) {
            return ret
        }
        try {
            var data = Hex.decode(value)
            var key = Hex.decode(pwdKey)
            // Data and key are padded with zero bytes to one 16-byte AES block; a value over 16
            // bytes makes the size negative, which throws and returns -1.
            data = data.plus(ByteArray(16 - data.size))
            key = key.plus(ByteArray(16 - key.size))
            val decrypt = AesUtils.instance.decryptEcb(data, key)
            // Six zero bytes at the start of the plaintext mean no password is stored; a null
            // decrypt result never matches.
            val containsAll = decrypt?.take(6) == ByteArray(6).toList()
            ret = if (containsAll == true) {
                1
            } else {
                0
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return -1
        }

        // Flips the flag: all zeros gives 1 xor 1 = 0 (no password), and anything else gives 0 xor
        // 1 = 1 (set).
        return ret xor 1
    }

    override fun openRefresh(): Boolean = false

    override fun onItemClickListener(v: View, action: String,
                                     viewBean: RecycleActionBean) {
        if (viewBean is ActionItemBean) {
            // The item's data code shows which item was built in updateUI: 0 is set, 5 is close, 2
            // is modify.
            when (viewBean.data) {
                0 -> start(SetPwdFragment.newInstance(mDid, baseDeviceEntity?.model, 0, pwdLen, false, null))
                5 -> {
                    val fragment = if (pwdType == PWD_TYPE_LOCK) {
                        SetPwdFragment.newCloseInstance(mDid, baseDeviceEntity?.model)
                    } else {
                        PwdSettingLoadFragment.newInstance(mDid, pwdType, null)
                    }
                    start(fragment)
                }
                2 -> {
                    if (curState == 0) {
                        activity?.let { act ->
                            Toast.makeText(act, R.string.plz_open_pwd, Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    // The mode passed to SetPwdFragment for modify is 2 for lock type and 3 for
                    // the other types.
                    val type = if (pwdType == PWD_TYPE_LOCK) 2 else 3
                    val fragment = SetPwdFragment.newInstance(mDid, baseDeviceEntity?.model, type, pwdLen, false, null)
                    start(fragment)
                }
                else -> {
                }
            }
        }
    }

    override fun onItemRightClickListener(v: View, action: String,
                                          viewBean: RecycleActionBean) {

    }

    override fun configTitleBar(titleBar: TitleBar) {

    }

    /**
     * A state of -1 leaves the list and curState unchanged. A null state sets curState to 0 but
     * still builds the close item, because only a non-null 0 builds the set item.
     */
    fun updateUI(state: Int?) {
        if (state == null || state != -1) {
            curState = state ?: 0
            mShowItems.clear()
            if (state != null && state == 0) {
                val modifyPw = ActionItemBean().apply {
                    title = this@PwdSetFragment.getString(R.string.camera_set_pwd)
                    isToggleOn = true
                    data = 0
                    isClickable = true
                }
                mShowItems.add(modifyPw)
            } else {
                val modifyPw = ActionItemBean().apply {
                    title = this@PwdSetFragment.getString(R.string.title_close_pw)
                    isToggleOn = true
                    data = 5
                    isClickable = true
                }
                mShowItems.add(modifyPw)
            }
            // The modify item is always added last; unlike the first item, it does not set
            // isClickable.
            val modifyPw = ActionItemBean().apply {
                title = this@PwdSetFragment.getString(R.string.title_modify_pw)
                isToggleOn = true
                data = 2
            }
            mShowItems.add(modifyPw)
            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val PWD_TYPE_NONE = "0"
        const val PWD_TYPE_CUSTOM = "1"
        const val PWD_TYPE_LOCK = "2"
        const val PWD_INIT_MD5 = "-"
        /**
         * Held in the companion, so the last install code saved is shared by every instance of
         * this page.
         */
        var pwdKey: String? = null
        val pwdBuffer = ByteArray(6)

        /** Keeps the device's install code: the key of the stored password (decryptPwd). */
        fun saveInstallCode(value: String) {
            pwdKey = value
        }

        fun newInstance(bundle: Bundle): PwdSetFragment {
            val fragment = PwdSetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createHeaderSpaceBean(): Nothing? = null

    override fun createFooterSpaceBean(): Nothing? = null

    /**
     * Runs the sign request on the IO scheduler and reports on the main thread. Success reports 0.
     * A P2pApiException with code 1703 reports 1. Any other error reports 0. Each result is also
     * saved to CameraLocalStoreUtil as the enabled flag.
     */
    private fun cameraPwd(function: (Int) -> Unit) {
        P2pCameraApi.getInstance().requestSign(mDid, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                function.invoke(0)
                CameraLocalStoreUtil.setPasswordEnabled(activity, mDid, false)
            }) {
                if (it is P2pApiException && it.error?.code == 1703) {
                    function.invoke(1)
                    CameraLocalStoreUtil.setPasswordEnabled(activity, mDid, true)
                } else {
                    function.invoke(0)
                    CameraLocalStoreUtil.setPasswordEnabled(activity, mDid, false)
                }
            }
    }
}
