/*
 * Lets the user set a numeric password for a BLE lock's fixed-period or weekly-repeating temporary
 * password, name it, and ask the view model to create it. The entity from the arguments carries
 * the schedule, which initData displays. It also collects the typed password and the chosen name.
 * The title bar's right button validates the password and opens the rename dialog, and confirming
 * the dialog calls createPeriodPassword. The view model's status LiveData then opens the success
 * screen or shows the error. BLE reports are registered in observe and released in onDestroy.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.activity.BleLockTempPasswordActivity
import com.evririo.aqara.device.lock.bean.TempPasswordBean
import com.evririo.aqara.device.lock.viewmodel.PeriodPasswordSetViewModel
import app.log.Logger
import app.device.lock.util.LockDateUtils
import app.ui.dialog.ClearableEditDialog
import app.device.lock.push.UserManagerHelper
import java.security.SecureRandom

class SetFixPasswordFragment : BaseLockSimpleFragment(), TitleBar.OnRightClickListener,
    View.OnClickListener {
    /**
     * Edited working bean: getIntentData fills it through cloneObject, then the text watcher and
     * rename dialog write the password and name into it before it reaches the view model and the
     * success screen.
     */
    private var entity: TempPasswordBean = TempPasswordBean()
    private lateinit var mRenameDialog: ClearableEditDialog
    private lateinit var periodPasswordSetViewModel: PeriodPasswordSetViewModel


    companion object {

        /**
         * Limit on the trimmed name; a 31-character name shows a toast and keeps the dialog open.
         */
        const val MAX_NAME_LENGTH = 30

        fun newInstance(
            entity: TempPasswordBean
        ): SetFixPasswordFragment {
            val args = Bundle()
            args.putParcelable("entity", entity)
            val fragment = SetFixPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_set_fix_time
    }

    override fun getIntentData(arguments: Bundle?) {
        // Missing arguments fall back to an empty bean, whose id 0 makes initRenameDialog treat it
        // as a new password.
        val e = arguments?.getParcelable<TempPasswordBean>("entity") ?: TempPasswordBean()
        entity.cloneObject(e)
    }

    override fun observe() {

        // Statuses 1 and 3 both open the success screen with the entity as now named, 2 shows the
        // view model's error text, and any other value only dismisses loading.
        periodPasswordSetViewModel.statusLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            when (it.status) {
                1 -> {
                    start(PasswordCreatSuccessFragment.newInstance(entity))
                }

                2 -> {
                    showToast(it.errorMsg)
                }

                3 -> {
                    dismissLoading()
                    start(PasswordCreatSuccessFragment.newInstance(entity))
                }
            }
        })

        periodPasswordSetViewModel.registerBleReports()
    }

    override fun initView(view: View) {
        // initData (run before observe) hands the view model the lock's did
        periodPasswordSetViewModel = ViewModelProviders.of(this).get(PeriodPasswordSetViewModel::class.java)
        requireView().findViewById<TitleBar>(R.id.title_bar)!!.setOnRightClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_random)!!.setOnClickListener(this)

        // Runs once up front so the right button starts disabled while the field is empty.
        setRightEnable()

        requireView().findViewById<EditText>(R.id.et_random_code)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Stores the raw, untrimmed text; onRightClick stores the trimmed form before the
                // dialog opens.
                entity.password = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setRightEnable()

                // The notice appears from the 11th character, matching the 10-character limit
                // onRightClick enforces.
                if (s.length > 10) {
                    requireView().findViewById<TextView>(R.id.tv_notice)!!.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_notice)!!.visibility = View.GONE
                }

            }

        })

        // Needs entity already filled by getIntentData, because it reads entity.id to decide
        // between new and edit.
        initRenameDialog()
    }

    private fun initRenameDialog() {
        mRenameDialog = ClearableEditDialog.ClearableEditBuilder(context)
            .setTitle(getString(R.string.change_name))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.confirm))
            .build()

        // Captured once, so it stays true after the next line assigns a fresh id; the
        // duplicate-name check and the create call keep treating this password as new.
        val isNewPassword = entity.id == 0

        Logger.log("BLE  ${entity.id}")
        if (isNewPassword) {
            entity.id = BleLockTempPasswordActivity.newId()
            // 新建时，设置名字默认值
            mRenameDialog.editText.setText(
                UserManagerHelper.INSTANCE.getTypeName2(
                    5,
                    entity.id
                )
            )
        } else {
            mRenameDialog.editText.setText(entity.name)
        }
        mRenameDialog.setRightClickListener(
            object : ClearableEditDialog.OnRightClickListener {
                override fun onRightClick(editTextContent: String) {
                    // Checks run in order: empty, then longer than MAX_NAME_LENGTH, then, only for
                    // new passwords, a name already in use.
                    val text = editTextContent.trim()
                    if (text.isEmpty()) {
                        showToast(getString(R.string.name_can_not_null))
                    } else if (text.length > MAX_NAME_LENGTH) {
                        showToast(
                            getString(
                                R.string.doorlock_name_cannot_exceed_fixed_characters,
                                MAX_NAME_LENGTH
                            )
                        )
                    } else if (isNewPassword && BleLockTempPasswordActivity.isNameExists(text)) {
                        showToast(getString(R.string.doorlock_name_existed))
                    } else {
                        entity.name = text
                        mRenameDialog.dismiss()
                        hideLoading5()
                        // Passes the host activity's did to the view model; the cast requires the
                        // fragment to live in BleLockTempPasswordActivity.
                        val enableBleStatusListener = (_mActivity as BleLockTempPasswordActivity).getDid()
                        periodPasswordSetViewModel.createPeriodPassword(
                            enableBleStatusListener,
                            entity,
                            isNewPassword
                        )
                    }
                }
            }
        )
    }

    private fun randomPassword() {
        // nextDouble lies in [0, 1), so the factor lies in [1, 10); e.g. 0.5 gives 5.5 × 10^7,
        // shown as 55000000, an eight-digit code.
        val value: Double = (SecureRandom().nextDouble() * 9 + 1) * 10000000
        requireView().findViewById<EditText>(R.id.et_random_code)!!.setText(value.toInt().toString())
    }

    private fun setRightEnable() {
        val text = requireView().findViewById<EditText>(R.id.et_random_code)!!.text.toString().trim()

        // Enabled only at six or more trimmed characters; e.g. "12345" keeps the button grey and
        // disabled.
        if (TextUtils.isEmpty(text) || text.length < 6) {
            requireView().findViewById<TitleBar>(R.id.title_bar)!!.tvRight.isEnabled = false
            requireView().findViewById<TitleBar>(R.id.title_bar)!!.tvRight.setTextColor(resources.getColor(R.color.color_999999))
        } else {
            requireView().findViewById<TitleBar>(R.id.title_bar)!!.tvRight.isEnabled = true
            requireView().findViewById<TitleBar>(R.id.title_bar)!!.tvRight.setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

    override fun onRightClick() {
        val passwor = requireView().findViewById<EditText>(R.id.et_random_code)!!.text.toString().trim()

        // Length is checked before simplicity, so an 11-digit code gets the length toast even if
        // it is also simple.
        if (passwor.length > 10) { // 不能超过10位
            showToast(getString(R.string.doorlock_pwdlength_lessthanorequalto10digit))
            return
        }

        if (LockDateUtils.isPwdSimple(passwor)) {
            showToast(getString(R.string.doorlock_pwd_toosimple))
            return
        }

        entity.password = passwor
        showRenameDialog()
    }

    private fun showRenameDialog() {
        if (mRenameDialog.isShowing) {
            mRenameDialog.dismiss()
        }
        mRenameDialog.show()
    }


    override fun initData() {
        // Uses the view model created in initView, so initView must already have run or the
        // lateinit access throws.
        periodPasswordSetViewModel.initStateInfo((this.activity as BleLockTempPasswordActivity).getDid())
        // repeatType 0 shows the fixed-period title and date; 1 and 2 share the weekly title, with
        // week times and repeat days on two lines; other values leave title and cell unchanged.
        when (entity.repeatType) {
            0 -> { //限时
                requireView().findViewById<TitleBar>(R.id.title_bar)!!.setTextCenter(getString(R.string.doorlock_pwd_fixedperiod))
                requireView().findViewById<CommonCell>(R.id.cell_effect_date)!!.setTvCellLeftBottom(entity.staticTimeDateTxt)
            }

            1, 2 -> {
                requireView().findViewById<TitleBar>(R.id.title_bar)!!.setTextCenter(getString(R.string.doorlock_pwd_weeklyrepeating))
                requireView().findViewById<CommonCell>(R.id.cell_effect_date)!!.setTvCellLeftBottom(entity.getWeekTimeDateText(false) + "\n" + entity.repeatDataText)
            }
        }
        // Setting the text fires the watcher, which stores the password again and refreshes the
        // right button for a prefilled value.
        requireView().findViewById<EditText>(R.id.et_random_code)!!.setText(entity.password)
    }



    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog so it does not outlive the fragment, then stops the BLE reports
        // registered in observe.
        mRenameDialog.dismiss()
        periodPasswordSetViewModel.unregisterBleReports()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.evririo.aqarahome.R.id.tv_random -> {
                randomPassword()
            }
        }
    }
}
