/*
 * Collects a lock password in two passes using two instances of this fragment. The first instance
 * has an empty mPassword: it takes a 6 to 10 digit entry, rejects entries that are too long or
 * that LockDateUtils.isTooSimple flags, and starts a second instance carrying that entry. The
 * second instance asks for the password again and, if both entries match, passes the save to the
 * host BLE activity, which calls either setPassword or changePassword on the view model. Status
 * codes from the view model's live data then decide whether a notice, a success screen or a
 * failure screen follows.
 */
package com.evririo.aqara.device.lock.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.device.common.DoorlockErrors
import app.device.util2.FastClickHelper
import app.device.lock.util.LockDateUtils
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import com.evririo.aqara.device.lock.bean.UserManageEntity
import com.evririo.aqara.device.lock.viewmodel.AddPasswordViewModel
import com.evririo.aqara.R
import kotlinx.android.synthetic.main.fragment_add_password.*
import java.util.Locale

class BleLockAddPasswordFragment : BaseLockFragment<AddPasswordViewModel>() {
    private var mPassword: String? = null
    /**
     * Falls back to 2 both here and when the value is forwarded in setPasswordNext.
     */
    private var mUserPermission: Int? = 2
    private var mDid: String? = null
    private var userManagerEntity: UserManageEntity? = null
    private var name: String? = null
    private var groupId: Long? = null
    var isChange: Boolean? = false
    /**
     * Set only in getIntentData, so that must run before the confirm click or a status 3 result
     * reads it.
     */
    private lateinit var typeName: String

    override fun initView(view: View) {
        setRightEnable()
        title_bar.tvCenter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setRightEnable()
                // Input is capped at 10 characters. Typing an 11th digit into 1234567890 resets
                // the text to 1234567890 and moves the cursor to 10. That setText fires this
                // callback again at length 10, which matches neither branch, so the notice stays
                // visible.
                if (s.length > 10) {
                    tv_notice.visibility = View.VISIBLE
                    tv_notice.text = getString(R.string.doorlock_pwdlength_lessthanorequalto10digit)
                    et_password.setText(s.subSequence(0, 10).toString())
                    et_password.setSelection(10)
                } else if (s.length < 10) {
                    tv_notice.visibility = View.GONE
                }
            }
        })
    }

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        mPassword = bundle?.getString("mPassword")
        mUserPermission = bundle?.getInt("userPermission")
        mDid = bundle?.getString("did")
        name = bundle?.getString("name")
        // Defaults to 1 when the key is missing, matching the groupId fallback used everywhere
        // else in this class.
        groupId = bundle?.getLong("groupId", 1)
        isChange = bundle?.getBoolean("isChange", false)
        // This entity also drives typeName below. The size of its passwordList, or 1 when the
        // entity or list is null, becomes the two-digit suffix, so three entries give a suffix of
        // 03.
        userManagerEntity = bundle?.getSerializable("userManageEntity") as UserManageEntity?
        // Label made of the password title and a two-digit number
        typeName = String.format(
            Locale.getDefault(), "%s%02d"
            , getString(R.string.password)
            , userManagerEntity?.passwordList?.size ?: 1
        )
    }

    override fun observe() {
        // newInstance defaults the password to an empty string, so an empty value marks the first
        // pass and a non-empty value marks the confirmation pass.
        if (TextUtils.isEmpty(mPassword)) {
            setFirstPasswordView()
        } else {
            setConfirmPasswordView()
        }
    }

    private fun setRightEnable() {
        val password = et_password.text.toString().trim()
        // The button is enabled only for a trimmed entry of at least 6 characters. The watcher
        // calls this on every keystroke.
        if (!TextUtils.isEmpty(password) && password.length >= 6) {
            title_bar.tvRight.isEnabled = true
            title_bar.tvRight.setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            title_bar.tvRight.isEnabled = false
            title_bar.tvRight.setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    private fun setFirstPasswordView() {
        title_bar.setTextViewRight(getString(R.string.next_step))
        title_bar.tvRight.setOnClickListener {
            // Repeated taps within FastClickHelper's window are ignored.
            if (FastClickHelper.isFastClick(this)) return@setOnClickListener
            hideSoftInput()
            val password = et_password.text.toString().trim()
            // This checks the trimmed text, separately from the cap the text watcher applies.
            if (password.length > 10) {
                tv_notice.visibility = View.VISIBLE
                tv_notice.text = getString(R.string.doorlock_pwdlength_lessthanorequalto10digit)
            } else if (LockDateUtils.isTooSimple(password)) {
                tv_notice.visibility = View.VISIBLE
                tv_notice.text = getString(R.string.doorlock_pwd_toosimple)
            } else {
                setPasswordNext()
            }
        }
        tv_title.text = getString(R.string.doorlock_pwdenter_6_10digit)
    }

    /**
     * Starts a new instance whose mPassword is the current entry, which puts that instance into
     * confirmation mode. It is also reached from status 2 in initData.
     */
    private fun setPasswordNext() {
        val pwd = et_password.text.toString().trim()
        start(
            newInstance(
                pwd,
                mUserPermission ?: 2, mDid,
                userManagerEntity,
                name,
                groupId ?: 1,
                isChange ?: false,
                mBaseDevice
            )
        )
    }

    private fun setConfirmPasswordView() {
        title_bar.setTextViewRight(getString(R.string.complete))
        title_bar.tvRight.setOnClickListener {
            // The click does nothing unless the host activity is a BaseLockBleActivity.
            if (_mActivity is BaseLockBleActivity<*>) {
                val baseLockBleActivity = _mActivity as BaseLockBleActivity<*>
                if (FastClickHelper.isFastClick(this)) return@setOnClickListener
                // When BLE is busy the button is greyed out. It is enabled again on a mismatch or
                // on a status 3 or 4 result.
                if (baseLockBleActivity.isBleBusy) {
                    title_bar.tvRight.isEnabled = false
                    title_bar.tvRight.setTextColor(resources.getColor(R.color.color_999999))
                }
                hideSoftInput()
                val password = et_password.text.toString().trim()
                if (mPassword == password) {
                    // The save is not called directly: it is wrapped in a listener handed to the
                    // activity's onBleActionClick.
                    baseLockBleActivity.onBleActionClick(it, View.OnClickListener {
                        if (isChange == true) {
                            // When editing, the first entry of the passwordList is also passed.
                            // mDid!! throws if no did was supplied.
                            viewModel.changePassword(
                                mDid!!,
                                name ?: getString(R.string.doorlock_add_use_title)
                                , password,
                                mUserPermission,
                                userManagerEntity,
                                groupId ?: 1,
                                typeName,
                                userManagerEntity?.passwordList?.get(0)
                            )
                        } else {
                            viewModel.setPassword(
                                mDid!!,
                                name ?: getString(R.string.doorlock_add_use_title)
                                , password,
                                mUserPermission,
                                userManagerEntity,
                                groupId ?: 1,
                                typeName
                            )
                        }
                    })
                } else {
                    // On a mismatch the notice is shown and the button is re-enabled so the user
                    // can try again.
                    tv_notice.visibility = View.VISIBLE
                    tv_notice.text = getString(R.string.doorlock_twospwdisinconisitent)
                    title_bar.tvRight.isEnabled = true
                    title_bar.tvRight.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }
        }
        tv_title.text = getString(R.string.doorlock_pleaseenteragain)
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_add_password
    }

    override fun initData() {
        // Every result dismisses the loading indicator. Status 1 shows the
        // same-as-temporary-password notice, 2 moves to the confirmation step, 3 opens the success
        // screen and 4 opens the failure screen.
        viewModel.getIsSameTempLiveData().observe(this, Observer {
            dismissLoading()
            when (it.status) {
                1 -> {
                    tv_notice.visibility = View.VISIBLE
                    tv_notice.text = getString(R.string.doorlock_pwdisthesameasthetemppwd)
                }
                2 -> setPasswordNext()
                3 -> {
                    title_bar.tvRight.isEnabled = true
                    title_bar.tvRight.setTextColor(resources.getColor(R.color.colorPrimary))
                    // The boolean argument is true only when the returned userGroupId is 1 and the
                    // entity is marked isNew.
                    start(
                        AddFingerSuccessFragment.newInstance(
                            RemoteLocalFingerPasswordsEntity.Factory.create(
                                mDid!!,
                                2,
                                it.userGroupId,
                                mUserPermission
                                    ?: 2,
                                it.userId, typeName, it.userCode,
                                "", true, name ?: ""
                            ), getString(R.string.add_password),
                            it.userGroupId.toInt() == 1 && userManagerEntity?.isNew == true,
                            mBaseDevice

                        )
                    )
                }
                4 -> {
                    title_bar.tvRight.isEnabled = true
                    title_bar.tvRight.setTextColor(resources.getColor(R.color.colorPrimary))
                    // The error code is narrowed to a byte before the DoorlockErrors message
                    // lookup.
                    start(
                        AddVerifyFailFragment.newInstance(
                            getString(R.string.add_password), DoorlockErrors.INSTANCE.getErrorMessage(it.errorCode.toByte())
                        )
                    )
                }
            }
        })
        // Registers this fragment with the view model after the observer is attached.
        viewModel.setFragment(this)
    }

    /**
     * Restores the first-pass button action, button label and title on this instance.
     */
    fun retry() {
        setFirstPasswordView()
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown only when this fragment is on top, so a fragment covered by
        // another one does not request it.
        if (getTopFragment() == this) {
            showSoftInput(et_password)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(
            password: String = "", userPermission: Int = 2, did: String?, userManageEntity: UserManageEntity?, name: String?, groupId: Long,
            isChange: Boolean = false, baseDeviceEntity: BaseDeviceEntity
        ): BleLockAddPasswordFragment {
            // These argument keys must match the ones read in getIntentData, or the values come
            // back as nulls or defaults.
            val fragment = BleLockAddPasswordFragment()
            val args = Bundle()
            args.putString("mPassword", password)
            args.putInt("userPermission", userPermission)
            args.putString("did", did)
            args.putString("name", name)
            args.putLong("groupId", groupId)
            args.putBoolean("isChange", isChange)
            args.putSerializable("userManageEntity", userManageEntity)
            args.putParcelable("device_info", baseDeviceEntity)
            fragment.arguments = args
            return fragment
        }
    }
}
