/*
 * A fragment where the user types a new password twice and submits it, as a sign-up or as a
 * password reset depending on the routed type. ARouter injects the account, verify code, type and
 * region service in onCreate. onLazyInitView then sets the hints and listeners. Typed text is
 * copied into SetPwdViewModel LiveData, and observers set up in initObserver update the confirm
 * button's tint and the visibility of both fields. confirm validates the two fields, hashes the
 * password and sends one request; the result handlers show toasts and navigate away on success.
 */
package com.drabevan.module.login.ui.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion
import com.evririo.aqara.common.ui.ClearableEditText
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.isPasswordFormatValid
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.NewPwdBody
import com.drabevan.module.login.model.entity.body.SignUpBody
import app.login.validate.EditValidator as EditExt
import com.drabevan.module.login.viewmodel.SetPwdViewModel
import com.drabevan.external.utils.EncryptUtils

@Route(path = "/login/SetPwdFragment")
class SetPwdFragment : BaseFragment(), TextView.OnEditorActionListener {
    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_ACCOUNT = "extra_account"
        const val EXTRA_VERIFY_CODE = "extra_verify_code"
        const val EXTRA_OPEN_ID = "extra_open_id"
        const val EXTRA_NICK_NAME = "extra_nick_name"

        const val MODE_ZERO = 0
        const val MODE_ONE = 1
    }

    /**
     * Each view is looked up on first access and then cached; reading one before the fragment has
     * a view makes the cast of null throw.
     */
    private val ivEyeNew by lazy { view?.findViewById<ImageView>(R.id.iv_eye_new) as ImageView }
    private val ivEyeAgain by lazy { view?.findViewById<ImageView>(R.id.iv_eye_again) as ImageView }
    private val edNewPwd by lazy { view?.findViewById<ClearableEditText>(R.id.et_new_pwd) as ClearableEditText }
    private val edNewPwdAgain by lazy { view?.findViewById<ClearableEditText>(R.id.et_new_pwd_again) as ClearableEditText }
    private val btnConfirm by lazy { view?.findViewById<AppCompatButton>(R.id.btn_confirm) as AppCompatButton }

    /**
     * lateinit, so reading it before ARouter injection in onCreate throws; it is sent unchanged in
     * both request bodies.
     */
    @Autowired(name = EXTRA_VERIFY_CODE)
    lateinit var verifyCode: String

    @Autowired(name = EXTRA_ACCOUNT)
    lateinit var mAccount: String

    /**
     * Nullable; when no region service is injected, the region code in both request bodies is
     * null.
     */
    @Autowired(name = "/region/RegionService")
    @JvmField
    var regionService: IRegion? = null

    internal var mNewPwd: String? = null

    /**
     * Expected values are "forget_pwd", "change_pwd", "register" and "type_captcha_register"; any
     * other value keeps the layout's own hints, and confirm then sends nothing.
     */
    @Autowired(name = EXTRA_TYPE)
    @JvmField
    var curActionType: String? = ""

    @Autowired(name = EXTRA_OPEN_ID)
    @JvmField
    var openId: String? = ""

    @Autowired(name = EXTRA_NICK_NAME)
    @JvmField
    var nickName: String? = ""

    /**
     * Turns EditText edits into LiveData that initListener forwards to the view model.
     */
    private val mEditExt: EditExt = EditExt()

    private val setPwdViewModel by createViewModelLazy(
        SetPwdViewModel::class,
        ViewModelStoreSupplier(FragmentSupplier(this)),
        null
    )

    override fun getResLayoutId(): Int = R.layout.login_fragment_set_pwd

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onLazyInitView and confirm, which read the injected type, account and
        // code.
        ARouter.getInstance().inject(this)
        hideTitleShadow()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The keyboard opens only after the enter animation, with focus on the first field.
        showSoftInput(edNewPwd)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initHint(curActionType)
        initListener()
        // The button starts with the disabled look until the view model reports otherwise.
        updateConfirmUI(false)
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        super.initObserver(savedInstanceState)
        setPwdViewModel.run {
            // This only changes the tint; the button stays clickable, so confirm still does its
            // own validation.
            isConfirmEnable.observe(this@SetPwdFragment, Observer {
                updateConfirmUI(it)
            })
            // set pwd change
            setPwdResult.handleResultWithDialog(success = {
                Toast.makeText(requireActivity(), getString(R.string.login_reset_pwd_success), Toast.LENGTH_SHORT).show()
                if (TextUtils.equals(curActionType, "change_pwd")) {
                    // A changed password clears the whole task and opens the login route fresh.
                    ARouter.getInstance().build("/api/goLogin")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
                } else {
                    // Any other successful reset returns to LoginFragment in the current stack.
                    popTo(LoginFragment::class.java, false)
                }
            }, error = { _, msg ->
                if (!msg.isNullOrBlank()) {
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            })

            // Sign-up outcomes are handled by PwdSubmitAction, which gets both the view model and
            // this fragment.
            signUpResult.handleResultWithDialog(PwdSubmitAction(setPwdViewModel, this@SetPwdFragment))
            // The sign-in result uses its own errorAction, which shows the message in place of the
            // default error handling for that result.
            signInWithPwdResult.handleResultWithDialog(SignInResultAction(setPwdViewModel, this@SetPwdFragment), error = { _, msg ->
                if (!msg.isNullOrBlank()) {
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            })
            // Both eye states are observed separately, but the click handlers always set them
            // together.
            isCanSeeNewPwd.observe(this@SetPwdFragment, Observer {
                switchPwdStatus(ivEyeNew, edNewPwd, it)
            })
            isCanSeeAgainNewPwd.observe(this@SetPwdFragment, Observer {
                switchPwdStatus(ivEyeAgain, edNewPwdAgain, it)
            })
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // In the forgot-password flow, Back skips any screens in between and returns straight to
        // LoginFragment.
        if (TextUtils.equals(curActionType, "forget_pwd")) {
            popTo(LoginFragment::class.java, false)
            return true
        }
        return super.onBackPressedSupport()
    }

    private fun initHint(type: String?) {
        Logs.d("current set pwd type $type")
        // Reset flows get "new password" hints, and both register flows get plain "password"
        // hints.
        when (type) {
            "forget_pwd",
            "change_pwd" -> {
                edNewPwd.hint = getString(R.string.login_account_input_hint_new_pwd)
                edNewPwdAgain.hint = getString(R.string.login_plz_input_new_pwd_again)
            }
            "register",
            "type_captcha_register" -> {
                edNewPwd.hint = getString(R.string.login_account_input_hint_input_pwd)
                edNewPwdAgain.hint = getString(R.string.login_plz_input_pwd_again)
            }
        }
    }

    private fun initListener() {
        mEditExt.run {
            // The raw, untrimmed text of each field is pushed into the view model on every change.
            createTextChange(edNewPwd, false).observe(this@SetPwdFragment, Observer {
                setPwdViewModel.newPassword.value = it
            })
            createTextChange(edNewPwdAgain, false).observe(this@SetPwdFragment, Observer {
                setPwdViewModel.newPasswordAgain.value = it
            })
        }
        btnConfirm.clickWithFilter {
            confirm()
        }
        // Either eye flips both fields, based on its own current state with null read as false, so
        // the first tap shows both passwords.
        ivEyeNew.clickWithFilter {
            setPwdViewModel.run {
                val value = isCanSeeNewPwd.value ?: false
                isCanSeeNewPwd.value = !value
                isCanSeeAgainNewPwd.value = !value
            }
        }
        // Mirrors the first eye handler, using the second field's state as the base.
        ivEyeAgain.clickWithFilter {
            setPwdViewModel.run {
                val value = isCanSeeAgainNewPwd.value ?: false
                isCanSeeAgainNewPwd.value = !value
                isCanSeeNewPwd.value = !value
            }
        }
        edNewPwdAgain.setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The IME "next" key on the second field submits the form by running the confirm click
        // listener.
        if (actionId == EditorInfo.IME_ACTION_NEXT && v == edNewPwdAgain) {
            btnConfirm.callOnClick()
            return true
        }
        return false
    }

    private fun confirm() {
        if (isPwdValidate()) {
            // The hash is taken from the second field; after isPwdValidate passes, it equals the
            // first field once both are trimmed. This line hashes the text as typed, as the sign-in
            // page does, and so does mNewPwd. The result is lowercased before it is sent.
            val targetPassword = EncryptUtils.encryptMD5ToString(edNewPwdAgain.text.toString()).toLowerCase()
            // Both request bodies get the same account, region, hash and code; only the endpoint
            // differs by type.
            when (curActionType) {
                "type_captcha_register",
                "register" -> {
                    setPwdViewModel.signUp(SignUpBody(mAccount, regionService?.getRegionCode(), targetPassword, verifyCode))
                }
                "forget_pwd",
                "change_pwd" -> {
                    setPwdViewModel.setPwd(NewPwdBody(mAccount, regionService?.getRegionCode(), targetPassword, verifyCode))
                }
            }
            // The keyboard is hidden only after validation passes, including when the type matches
            // no branch.
            hideSoftInput()
        }
    }

    private fun isPwdValidate(): Boolean {
        // Checks run in order: empty, mismatch, then format. Only the last two show a toast, and
        // an empty field fails silently. Trimming applies only to these checks, so "abc123 " and
        // "abc123" count as equal.
        val pwd = edNewPwd.text.toString().trim()
        val pwdAgain = edNewPwdAgain.text.toString().trim()
        // mNewPwd is set before any check runs, so it keeps the last second entry (as typed, the
        // text the sign-up hashes) even when validation fails.
        mNewPwd = edNewPwdAgain.text.toString()

        // either pwd is empty
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) return false

        // pwd not same
        if (!TextUtils.equals(pwd, pwdAgain)) {
            Toast.makeText(requireActivity(), getString(R.string.login_account_input_hint_pwd_different), Toast.LENGTH_SHORT).show()
            return false
        }

        // pwd format check
        if (!pwd.isPasswordFormatValid() || !pwdAgain.isPasswordFormatValid()) {
            Toast.makeText(requireActivity(), getString(R.string.login_pwd_format_error), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * HideReturnsTransformationMethod shows the text in plain form and
     * PasswordTransformationMethod masks it; the eye icon is swapped to match.
     */
    private fun switchPwdStatus(ivEye: ImageView, editText: EditText, isCanSee: Boolean) {
        if (isCanSee){
            ivEye.setBackgroundResource(R.mipmap.login_sign_eye_on_icon)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            ivEye.setBackgroundResource(R.mipmap.login_sign_eye_off_icon)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * The enabled look uses a state selector with MULTIPLY, and the disabled look uses a flat
     * color drawn with SRC_ATOP.
     */
    private fun updateConfirmUI(isEnable: Boolean) {
        if (isEnable) {
            btnConfirm.setBackgroundTintList(resources.getColorStateList(R.color.login_bg_tint_trans_gray_selector))
            btnConfirm.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY)
        } else {
            btnConfirm.setBackgroundTintList(resources.getColorStateList(R.color.public_color_ECEFF1))
            btnConfirm.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP)
        }
    }

}
