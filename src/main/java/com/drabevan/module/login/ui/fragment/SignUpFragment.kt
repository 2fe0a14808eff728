/*
 * Runs the account sign-up screen, which doubles as the account-binding screen: the user enters a
 * phone number or email, accepts the terms and asks for a verification code. ARouter injects the
 * services and extras in onCreate, and a non-empty openId switches the screen into bind mode,
 * which changes the title, the toolbar, the initial account type and the navigation type. Text
 * changes go through EditExt, whose validity LiveData and the agree checkbox together enable the
 * button. A click asks SignUpViewModel whether the account is registered, and the observed result
 * either opens CheckCodeFragment or shows a toast. The terms links and the terms-list observer
 * share curTermsType, so a link tapped before the list has loaded still opens its page once the
 * list arrives.
 */
package com.drabevan.module.login.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.common.service.region.IRegion
import com.drabevan.common.service.web.ICommonWeb
import com.evririo.aqara.common.ui.ClearableEditText
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.ClickSpanListener
import com.drabevan.external.utils.ClickUtils
import com.drabevan.external.utils.ColorUtils
import com.drabevan.external.utils.MoreClickSpan
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.res.ResUtils
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody
import com.drabevan.module.login.model.entity.result.SignInResult
import app.login.validate.AccountTypeUtils
import app.login.validate.EditValidator as EditExt
import com.drabevan.module.login.viewmodel.SignUpViewModel
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel
import me.yokeyword.fragmentation.ISupportFragment
import org.jetbrains.anko.textColor

/**
 * @desc : 注册的界面
 */
@Route(path = "/login/SignUpFragment")
class SignUpFragment : BaseFragment(), TextView.OnEditorActionListener {
    /**
     * Injected by ARouter in onCreate and used to open the terms pages; being lateinit, it must
     * not be read before that injection.
     */
    @Autowired(name = "/web/IWeb")
    lateinit var webService: ICommonWeb

    /**
     * Every use goes through a safe call, so without the service there is no region selector, the
     * email hint is shown and the toolbar text is set to null.
     */
    @Autowired(name = "/region/RegionService")
    @JvmField
    var regionService: IRegion? = null

    /**
     * Its presence alone turns on bind mode through isBindAccount, and it is forwarded unchanged
     * to CheckCodeFragment together with nickName.
     */
    @Autowired(name = EXTRA_OPEN_ID)
    @JvmField
    var openId: String? = ""

    @Autowired(name = EXTRA_NICK_NAME)
    @JvmField
    var nickName: String? = ""

    /**
     * Used only to prefill the account field in onResume, and only while that field is empty.
     */
    @Autowired(name = EXTRA_ACCOUNT)
    @JvmField
    var account: String? = ""

    /** 账号是否通过验证 */
    private var isAccountValidate: Boolean = false
    /**
     * Holds the (account type, text) pair LiveData and the derived validity LiveData that the
     * button state follows.
     */
    private var mEditExt: EditExt = EditExt()
    /**
     * Pending terms type, set when a link is tapped while the loaded list is empty; the terms
     * observer consumes it and clears it, and empty means nothing is pending.
     */
    private var curTermsType = ""

    /**
     * Keys of the ARouter extras; goCheckVerifyCode writes the same key values as literal strings.
     */
    companion object {
        const val EXTRA_OPEN_ID = "extra_open_id"
        const val EXTRA_NICK_NAME = "extra_nick_name"
        const val EXTRA_ACCOUNT = "extra_account"
    }

    /**
     * Does not request a code directly: it first asks whether the account is registered, and the
     * result observed in initObserver decides where to go next.
     */
    private fun getCaptcha() {
        signUpViewModel.checkUserSignUp(CheckUserSignUpBody(edAccount.text.toString()))
    }

    /**
     * Lazy views are looked up on first access and then reused, so the first read has to happen
     * after the view exists, as onLazyInitView does.
     */
    private val edAccount: ClearableEditText by lazy {
        view?.findViewById<View>(R.id.ed_account) as ClearableEditText
    }

    private val tvAgree: TextView by lazy {
        view?.findViewById<View>(R.id.tv_agree) as TextView
    }

    /*
     * 国际区号前缀提示.
     */
    private val tvPhonePrefixHint: TextView by lazy {
        view?.findViewById<View>(R.id.tv_phone_prefix_hint) as TextView
    }

    private val cbAgree: AppCompatCheckBox by lazy {
        view?.findViewById<View>(R.id.cb_agree) as AppCompatCheckBox
    }


    private val btnGetVerifyCode: AppCompatButton by lazy {
        view?.findViewById<View>(R.id.btn_get_verify_code) as AppCompatButton
    }

    private val signUpTitle: TextView by lazy {
        view?.findViewById<View>(R.id.tv_sign_up_title) as TextView
    }

    private val signUpViewModel: SignUpViewModel by viewModels()
    private val termsPrivacyViewModel: TermsPrivacyViewModel by activityViewModels()

    /**
     * Both link ranges are found with indexOf in the formatted text; for example, if the agreement
     * text has length 5 and starts at index 10, its span covers 10 to 15, end exclusive.
     */
    private fun generateAgreeString(): SpannableString {
        val strHdAccess = ResUtils.getString(_mActivity, R.string.login_agree_user_agreement)
        val strTechnologyPrivacyPolicy = ResUtils.getString(_mActivity, R.string.login_agree_privacy_polocy)
        val clickString =
            SpannableString(getString(R.string.login_agree, strHdAccess, strTechnologyPrivacyPolicy))
        clickString.setSpan(object : MoreClickSpan(
            ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_6284db),
            ColorUtils.getColor(
                AppContextHolder.getContext(), R.color.public_color_7096e5
            )
        ) {
            // A loaded but empty list records the pending type and reloads the terms, a non-empty
            // list resolves the URL at once, and a null value does nothing except hide the
            // keyboard.
            override fun onClick(widget: View) {
                val termsList = termsPrivacyViewModel.termsList.value
                if (termsList?.isEmpty() == true) {
                    curTermsType = "terms_use"
                    termsPrivacyViewModel.checkTerms(
                        "user_privacy_agreement"
                        , "terms_use"
                    )
                } else {
                    termsList?.let {
                        termsPrivacyViewModel.getTargetUrl("terms_use", termsList) {
                            webService.openUrl(_mActivity, it)
                        }
                    }
                }
                hideSoftInput()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }, clickString.toString().indexOf(strHdAccess), clickString.toString()
            .indexOf(strHdAccess) + strHdAccess.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Same flow as the agreement span, but for the privacy type; both spans request the same
        // pair of terms types.
        clickString.setSpan(object : MoreClickSpan(
            ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_6284db),
            ColorUtils.getColor(
                AppContextHolder.getContext(), R.color.public_color_7096e5
            )
        ) {
            override fun onClick(widget: View) {
                val termsList = termsPrivacyViewModel.termsList.value
                if (termsList?.isEmpty() == true) {
                    curTermsType = "user_privacy_agreement"
                    termsPrivacyViewModel.checkTerms(
                        "user_privacy_agreement"
                        , "terms_use"
                    )
                } else {
                    termsList?.let {
                        termsPrivacyViewModel.getTargetUrl(
                            "user_privacy_agreement",
                            termsList
                        ) {
                            webService.openUrl(_mActivity, it)
                        }
                    }
                }
                hideSoftInput()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }, clickString.toString().indexOf(strTechnologyPrivacyPolicy), clickString.toString()
            .indexOf(strTechnologyPrivacyPolicy) + strTechnologyPrivacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return clickString
    }

    override fun getResLayoutId(): Int {
        return R.layout.login_fragment_sign_up
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        super.initObserver(savedInstanceState)
        // Null or empty lists are ignored. A pending type is opened once and then cleared, so
        // later list updates, such as the reload in onResume, do not reopen the page.
        termsPrivacyViewModel.termsList.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty()) {
                return@Observer
            }
            if (curTermsType.isNotBlank()) {
                termsPrivacyViewModel.getTargetUrl(curTermsType, it) { url ->
                    webService.openUrl(_mActivity, url)
                }
                curTermsType = ""
            }
        })

        // In bind mode the flow always continues, with "login" for an account whose isSignUp() is
        // 1 and "register" otherwise. In sign-up mode such an account only gets a toast and stays
        // on this screen.
        handleResultWithDialog(signUpViewModel.getSignUpResult()) {
            if (isBindAccount()) {
                goCheckVerifyCode(
                    edAccount.text.toString(),
                    if (it.isSignUp() == 1) "login" else "register"
                )
            } else {
                if (it.isSignUp() != 1) {
                    goCheckVerifyCode(edAccount.text.toString(), "register")
                } else {
                    val s = getString(R.string.login_account_already_registered)
                    Toast.makeText(requireActivity(), s, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initToolbar() {
        super.initToolbar()
        // Bind mode hides the region button with INVISIBLE, which keeps its layout space.
        // Otherwise the button gets the region icon, whose bounds must be set because
        // setCompoundDrawables draws only with explicit bounds.
        tvToolbarRight?.let {
            if (isBindAccount()) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                ResUtils.getDrawable(_mActivity, R.mipmap.login_region).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }.let { drawable ->
                    it.setCompoundDrawables(drawable, null, null, null)
                }
                it.setOnClickListener {
                    regionService?.showRegionSelector();
                }
                it.textColor = ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_7096e5)
            }

        }
    }

    override fun onBackPressedSupport(): Boolean {
        // In bind mode a cancel event is posted on the LiveEventBus key before the default back
        // handling runs.
        if (isBindAccount()) {
            LiveEventBus.get("cancel_we_chat_login", Boolean::class.java).post(true)
        }
        return super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any autowired field is read, which happens from
        // onLazyInitView and onResume onward.
        ARouter.getInstance().inject(this)
        hideTitleShadow()
    }

    override fun onEditorAction(host: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Pressing the keyboard's Next action in the account field acts like tapping the button;
        // callOnClick runs the attached listener, and checkAccountInput still gates the request.
        return if (actionId == EditorInfo.IME_ACTION_NEXT &&
            host == edAccount
        ) {
            btnGetVerifyCode.callOnClick()
            true
        } else {
            false
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The keyboard opens only after the enter animation, so it shows once the transition has
        // finished.
        showSoftInput(edAccount)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // initView builds the spans and title, the listeners are attached next, and the LiveData
        // observers are registered last.
        initView()
        initListener()
        initGetVerifyCodeBtnStatus()
        initEditObserver()
        ClickUtils.expandClickArea(cbAgree, 80)
    }

    override fun onResume() {
        super.onResume()
        // A phone region selects the phone hint; a missing service or a non-phone region falls
        // back to the email hint.
        val isPhoneEdit = regionService?.isPhoneRegion() ?: false
        edAccount.hint =
            getString(if (isPhoneEdit) R.string.login_account_input_hint else R.string.login_account_input_hint_email)
        // On resume an empty field is filled with the injected account, then the validation pair is
        // rebuilt from it.
        if (edAccount.text.isNullOrEmpty()) edAccount.setText(account)
        // The country-code prefix shows only for phone regions outside bind mode.
        tvPhonePrefixHint.visibility = if (isPhoneEdit && !isBindAccount()) View.VISIBLE else View.GONE

        // Bind mode forces account type 17 here, while the text-change path in initEditObserver
        // always uses the default type.
        mEditExt.accountLiveData.value = Pair(
            if (isBindAccount()) 17 else AccountTypeUtils.getDefAccountType(),
            edAccount.text.toString()
        )
        // The terms list is requested again on every resume; the observer acts on it only when a
        // link tap is pending.
        termsPrivacyViewModel.checkTerms(
            "user_privacy_agreement",
            "terms_use"
        )
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The region name is read again each time the fragment becomes visible.
        tvToolbarRight?.text = regionService?.getRegionName()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 前往验证验证码页面
     */
    private fun goCheckVerifyCode(account: String, type: String) {
        // Opens the code page with SINGLETOP. extra_sign_up is true only when the latest sign-up
        // result's isSignUp() is 1; a missing result or missing data gives false.
        start(
            ARouter.getInstance().build("/login/CheckCodeFragment")
                .withString("extra_account", account)
                .withString("extra_type", type)
                .withString("extra_open_id", openId)
                .withString("extra_nick_name", nickName)
                .withBoolean(
                    "extra_sign_up",
                    (signUpViewModel.getSignUpResult().value as ApiResponseWithJava<SignInResult>?)?.data?.isSignUp() == 1
                )
                .navigation() as ISupportFragment,
            ISupportFragment.SINGLETOP
        )
    }


    /*动态监听输入框内容变化*/
    private fun initGetVerifyCodeBtnStatus() {
        // Observed with the fragment as owner. It stores validity for the checkbox listener, and
        // the button is enabled only when the account is valid and the box is checked.
        mEditExt.isAccountValidateLiveData.observe(this,
            Observer<Boolean> { this.isAccountValidate = it; updateBtnStatus(it && cbAgree.isChecked); })
    }

    /*监听输入框变化*/
    private fun initEditObserver() {
        // Every text change rebuilds the pair with the default account type, which makes EditExt
        // revalidate.
        mEditExt.createTextChange(edAccount).observe(this,
            Observer<String> {
                mEditExt.accountLiveData.value = Pair(AccountTypeUtils.getDefAccountType(), it)
            })
    }

    private fun initListener() {
        /**
         * Get verification code
         */
        btnGetVerifyCode.clickWithFilter {
            // checkAccountInput receives the account text and the checkbox state; only a true
            // result sends the registration check.
            if (signUpViewModel.checkAccountInput(edAccount.text.toString(), cbAgree.isChecked)) {
                getCaptcha()
            }
        }

        /**
         * CheckBox clicked
         */
        cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            updateBtnStatus(isAccountValidate && isChecked)
        }

        // Routes keyboard actions to onEditorAction above.
        edAccount.setOnEditorActionListener(this@SignUpFragment)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // A transparent highlight removes the tap background on the spans, and ClickSpanListener
        // handles touches on the link ranges.
        tvAgree.highlightColor = Color.TRANSPARENT
        tvAgree.setLinkTextColor(resources.getColorStateList(R.color.login_selector_blue_text_click))
        tvAgree.setOnTouchListener(ClickSpanListener())
        tvAgree.text = generateAgreeString()
        if (isBindAccount()) {
            signUpTitle.text = getString(R.string.login_user_bind_title)
        } else {
            signUpTitle.text = getString(R.string.login_account_sign_up)
        }
    }

    private fun isBindAccount(): Boolean {
        // A null or empty openId means plain sign-up.
        return !openId.isNullOrEmpty()
    }

    /**
     * The enabled state multiplies the selector tint over the blue button image. The disabled
     * state uses DST mode, so the tint has no effect on the gray image. isEnabled is set last, in
     * both cases.
     */
    private fun updateBtnStatus(isEnable: Boolean) {
        if (isEnable) {
            btnGetVerifyCode.backgroundTintMode = PorterDuff.Mode.MULTIPLY
            btnGetVerifyCode.backgroundTintList = resources.getColorStateList(R.color.login_bg_tint_trans_gray_selector)
            btnGetVerifyCode.setBackgroundResource(R.mipmap.login_buttonxxhdpi)
        } else {
            btnGetVerifyCode.backgroundTintMode = PorterDuff.Mode.DST
            btnGetVerifyCode.setBackgroundResource(R.mipmap.login_button_gray)
        }
        btnGetVerifyCode.isEnabled = isEnable
    }
}
