/*
 * Runs a verification-code screen: once the enter animation ends it asks for a code for the routed
 * account. The view model's sending stream then drives a countdown on the resend button, and its
 * finished stream restores the button. When the pin entry reports a full code, the routed type
 * picks the request. Login types either sign in or bind an openId and then sign in; every other
 * type checks the code first. A successful check routes again on the same type, to the
 * set-password screen, to an unbind or to an account logout. The router fills the annotated fields
 * in onCreate, and every later request reads them.
 */
package com.drabevan.module.login.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.AccountLogoutBody
import com.drabevan.module.login.model.entity.body.BindWithCodeBody
import com.drabevan.module.login.model.entity.body.CheckCaptchaBody
import com.drabevan.module.login.model.entity.body.GetCaptchaBody
import com.drabevan.module.login.model.entity.body.SignInWithCodeBody
import com.drabevan.module.login.model.entity.body.UnBindUserBody
import com.drabevan.module.login.ui.widget.IVerificationListener
import com.drabevan.module.login.ui.widget.VerificationCodeEditText
import com.drabevan.module.login.viewmodel.CaptchaViewModel
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The router builds this fragment from this path and injects the extras named in the companion
 * object into the annotated fields.
 */
@Route(path = "/login/CheckCodeFragment")
class CheckCodeFragment : BaseFragment(), IVerificationListener.OnVerificationCodeChangedListener {

    /**
     * Each view lookup runs once, on first access, against the current view. The first access is
     * in onLazyInitView, after the layout exists, and the cast would fail if the view were still
     * null.
     */
    private val tvAccount: TextView by lazy {
        view?.findViewById<View>(R.id.tv_send_account) as TextView
    }

    private val tvSendStatus: TextView by lazy {
        view?.findViewById<View>(R.id.tv_send_to) as TextView
    }

    private val tvSend: TextView by lazy {
        view?.findViewById<View>(R.id.btn_send) as TextView
    }

    private val pinEntry: VerificationCodeEditText by lazy {
        view?.findViewById<View>(R.id.txt_pin_entry) as VerificationCodeEditText
    }

    private val tvErrorTips: TextView by lazy {
        view?.findViewById<View>(R.id.tv_autocode_error) as TextView
    }

    /**
     * The flow is chosen by comparing this value as a literal string, both in onInputCompleted and
     * in the check-success branch.
     */
    @JvmField
    @Autowired(name = EXTRA_TYPE)
    var mType: String? = ""

    /**
     * A non-empty value sends the login type down the bind-and-login path instead of quick login.
     */
    @JvmField
    @Autowired(name = EXTRA_OPEN_ID)
    var openId: String? = ""

    @JvmField
    @Autowired(name = EXTRA_NICK_NAME)
    var nickName: String? = ""

    // 是否是注册跳转过来
    @JvmField
    @Autowired(name = EXTRA_SIGN_UP)
    var isSignUp: Boolean = false

    /**
     * Captcha requests turn a null account into an empty string, but the sign-in and check bodies
     * receive it unchanged.
     */
    @JvmField
    @Autowired(name = EXTRA_ACCOUNT)
    var mAccount: String? = ""

    private val termsPrivacyViewModel: TermsPrivacyViewModel by viewModels()
    private val captchaViewModel: CaptchaViewModel by viewModels()

    companion object {
        const val EXTRA_ACCOUNT = "extra_account"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_OPEN_ID = "extra_open_id"
        const val EXTRA_NICK_NAME = "extra_nick_name"
        const val EXTRA_SIGN_UP = "extra_sign_up"
    }

    /**
     * Every captcha and check request carries this service's region code, and it is empty whenever
     * the service is null.
     */
    @JvmField
    @Autowired(name = "/region/RegionService")
    var regionService: IRegion? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before onEnterAnimationEnd and onLazyInitView, because both read
        // the injected fields.
        ARouter.getInstance().inject(this)
        hideTitleShadow()
    }

    override fun getResLayoutId(): Int = R.layout.login_fragment_check_code

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        showSoftInput(pinEntry)
        // The current account and type are registered before the first code request, and the
        // interpolation turns a null type into the text "null".
        captchaViewModel.initCurrentAccounts(mAccount.orEmpty(), "${mType}")
        captchaViewModel.getCaptcha(GetCaptchaBody(mAccount.orEmpty(), regionService?.getRegionCode().orEmpty()))
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initView()
        initTermsPrivacyObserver()
        initListener()
    }

    private fun initListener() {
        // A resend builds the same body as the first request, and the countdown keeps the button
        // disabled between sends.
        tvSend.clickWithFilter {
            captchaViewModel.getCaptcha(GetCaptchaBody(mAccount.orEmpty(), regionService?.getRegionCode().orEmpty()))
        }
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        // Each emission carries the remaining seconds, so a value of 42 shows the second-count
        // string formatted with 42 and leaves the button disabled.
        captchaViewModel.sending.observe(this.viewLifecycleOwner, Observer<Int> {
            tvSendStatus.text = getString(R.string.login_has_send_to)
            updateLoadingSecond(it)
        })
        // Any emission, true or false, restores the send status and re-enables the button.
        captchaViewModel.finished.observe(this.viewLifecycleOwner, Observer<Boolean> {
            resetSendUI()
        })
        // The code is read back from the pin entry, since the success callback gets none. Password
        // types go to set-password, unbind and account_logout send their own requests, other types
        // only hide the keyboard, and a null account skips the action.
        captchaViewModel.checkCaptchaResult.handleResultWithDialog(
            success = {
                updateErrorTipsVisible(false)
                val code = pinEntry.text.toString()
                val phoneCode = regionService?.getRegionCode().orEmpty()
                when (mType) {
                    "change_pwd", "type_captcha_register", "register", "forget_pwd" ->
                        mAccount?.let { goSetPassword(it, code, mType) }
                    "unbind" -> mAccount?.let { captchaViewModel.unbindUser(UnBindUserBody(it, phoneCode, code)) }
                    "account_logout" -> mAccount?.let { captchaViewModel.accountLogout(AccountLogoutBody(it, phoneCode, code)) }
                }
                hideSoftInput()
            },
            error = { code, _ ->
                if (code == 811) {
                    // Only error code 811 clears the entry and shows the tips; other codes are
                    // left to the dialog handling.
                    updateCaptchaErrorUI()
                }
            }
        )
        captchaViewModel.signInWithCodeResult.handleResultWithDialog(
            success = {},
            error = { code, _ -> // 处理错误响应的逻辑
                if (code == 811) {
                    // Sign-in success does nothing here; only code 811 is handled locally, in the
                    // same way as the check.
                    updateCaptchaErrorUI()
                }
            }
        )

        captchaViewModel.accountLogoutResult.handleResultWithDialog(success = {})
    }


    /**
     * The pin entry calls this once the code is complete, and the keyboard is hidden before any
     * request goes out.
     */
    override fun onInputCompleted(seq: CharSequence?) {
        hideSoftInput()
        when (mType) {
            "login" -> {
                if (openId.isNullOrEmpty()) {
                    // Quick login sends the raw sequence, while the bind path trims it first.
                    captchaViewModel.loginWithCode(SignInWithCodeBody(mAccount, seq.toString(), true)) //快捷登录
                } else {
                    val nonSpaceCode = seq.toString().trim()
                    captchaViewModel.weChatBindAndLogin(BindWithCodeBody(openId, account = mAccount, authCode = nonSpaceCode, nickName = nickName)) //绑定手机号并登录
                }
            }
            else -> captchaViewModel.checkCaptcha(CheckCaptchaBody(mAccount, regionService?.getRegionCode(), seq.toString(), false))
        }
    }

    /**
     * A count of zero means characters were removed rather than typed, so a backspace hides the
     * error tips.
     */
    override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (count <= 0) {
            updateErrorTipsVisible(false)
        }
    }

    override fun initViewModel() {
    }

    private fun initView() {
        tvAccount.text = mAccount
        pinEntry.isCursorVisible = true
        // Registering this fragment is what routes onVerCodeChanged and onInputCompleted calls
        // here.
        pinEntry.setOnVerificationCodeChangedListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun updateLoadingSecond(seconds: Int) {
        // The gray style plus the disabled state block resends until finished calls resetSendUI.
        tvSend.setTextColor(ContextCompat.getColor(applicationContext, R.color.public_color_999999))
        tvSend.background = resources.getDrawable(R.drawable.login_shape_rect_radius_4_gray)
        tvSend.text = getString(R.string.login_user_vertify_second, seconds)
        tvSend.isEnabled = false
    }

    private fun resetSendUI() {
        tvSendStatus.text = getString(R.string.login_send_to)
        tvSend.setTextColor(ContextCompat.getColor(applicationContext, android.R.color.white))
        tvSend.text = getString(R.string.login_get_auth_code_full)
        tvSend.background = resources.getDrawable(R.drawable.login_shape_rect_radius_4_blue)
        tvSend.isEnabled = true
    }

    private fun updateErrorTipsVisible(isVisible: Boolean) {
        tvErrorTips.isVisible = isVisible
    }

    private fun updateCaptchaErrorUI() {
        pinEntry.setText("")
        // The entry is emptied and focus is requested through the host activity, so the user can
        // type again at once.
        pinEntry.requestInput(_mActivity)
        updateErrorTipsVisible(true)
    }

    /**
     * The extra names are written as literals and must match those SetPwdFragment reads. The built
     * object is cast to ISupportFragment and pushed onto the fragment stack with start.
     */
    private fun goSetPassword(account: String, verifyCode: String, type: String?) {
        val fragment = ARouter.getInstance()
            .build("/login/SetPwdFragment")
            .withString("extra_verify_code", verifyCode)
            .withString("extra_type", type)
            .withString("extra_account", account)
            .withString("extra_open_id", openId)
            .withString("extra_nick_name", nickName)
            .navigation() as ISupportFragment
        start(fragment)
    }

    override fun isDarkMode(): Boolean = true

    /**
     * Every type uses the fixed tag "login_type_sign_up", whatever the value of mType.
     */
    private fun initTermsPrivacyObserver() {
        termsPrivacyViewModel.initTermsPrivacyStatus(
            this,
            childFragmentManager,
            "login_type_sign_up"
        )
    }
}
