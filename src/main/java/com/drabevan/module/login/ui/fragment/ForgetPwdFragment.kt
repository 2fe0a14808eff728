/*
 * Runs the forgot-password screen: the user types an account, and ForgetPwdViewModel decides
 * whether the verify-code button is enabled. Pressing the button asks SignUpViewModel whether the
 * account is registered. A registered account opens the code-check screen with type "forget_pwd";
 * an unregistered one gets a dialog that offers sign-up. Typed text flows from edAccount through
 * EditExt into forgetPwdViewModel.account(), and btnEnable() feeds back into updateBtnStatus.
 * Router fields are injected in onCreate, before onLazyInitView reads account.
 */
package com.drabevan.module.login.ui.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.region.IRegion
import com.evririo.aqara.common.ui.ClearableEditText
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody
import app.login.validate.EditValidator as EditExt
import com.drabevan.module.login.viewmodel.ForgetPwdViewModel
import com.drabevan.module.login.viewmodel.SignUpViewModel
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/login/ForgetPwdFragment")
class ForgetPwdFragment : BaseFragment(), TextView.OnEditorActionListener {

    companion object {
        const val EXTRA_ACCOUNT_KEY = "extra_account"
    }

    /**
     * Set by ARouter injection in onCreate. If it stays null, onResume falls back to the email
     * hint.
     */
    @JvmField
    @Autowired(name = "/region/RegionService")
    var regionService: IRegion? = null

    /**
     * Filled from the "extra_account" argument by injection. Reading it before it has been set
     * throws UninitializedPropertyAccessException.
     */
    @Autowired(name = EXTRA_ACCOUNT_KEY)
    lateinit var account: String

    private var unRegisterDialog: SecondaryConfirmationDialog? = null
    /**
     * The lookup runs once and is cached. It must first be touched while the view exists;
     * otherwise the cast of a null view fails.
     */
    private val edAccount by lazy { view?.findViewById<View>(R.id.ed_account) as ClearableEditText }

    private val btnVerifyCode by lazy { view?.findViewById<View>(R.id.btn_get_verify_code) as AppCompatButton }
    private var editExt = EditExt()

    private val signUpViewModel by viewModels<SignUpViewModel>()

    /**
     * Passing null as the factory producer makes the default ViewModel factory build the instance.
     */
    private val forgetPwdViewModel by createViewModelLazy(
        ForgetPwdViewModel::class,
        OwnerViewModelStoreProvider(FragmentProvider(this)),
        null
    )

    private fun initAccount(account: String) {
        edAccount.setText(account)
    }

    private fun getCaptcha() {
        hideSoftInput()
        // Sends the raw field text. The answer arrives through signUpResult(), which initResult
        // handles.
        signUpViewModel.checkUserSignUp(CheckUserSignUpBody(edAccount.text.toString()))

    }

    private fun goSignUp() {
        // The "extra_account" key equals EXTRA_ACCOUNT_KEY, so the sign-up screen opens pre-filled
        // with what the user typed.
        val signUpFragment = ARouter.getInstance().build("/login/SignUpFragment")
            .withString("extra_account", edAccount.text.toString())
            .navigation() as ISupportFragment
        start(signUpFragment)
    }


    private fun goCheckVerifyCode(account: String, type: String) {
        val verifyCodeFragment = ARouter.getInstance()
            .build("/login/CheckCodeFragment")
            .withString("extra_account", account)
            .withString("extra_type", type)
            .navigation() as ISupportFragment
        start(verifyCodeFragment, 1)
    }

    private fun initEditObserver() {
        // Each emitted text value is pushed into the account LiveData, and btnEnable() is derived
        // from that LiveData.
        editExt.createTextChange(edAccount, true)
            .observe(this, Observer {
                forgetPwdViewModel.account().value = it
            })
    }

    private fun initListener() {
        btnVerifyCode.clickWithFilter {
            // If the account fails this check, no request is sent.
            if (signUpViewModel.checkAccount(edAccount.text.toString(), true)) {
                getCaptcha()
            }
        }
        edAccount.setOnEditorActionListener(this)
    }

    private fun initPwdBtnStatus() {
        forgetPwdViewModel.btnEnable()
            .observe(this, Observer { result ->
                updateBtnStatus(result)
            })
    }

    /**
     * The first lambda handles a successful reply, where isSignUp equal to 1 means the account
     * exists. The second handles error codes; every code other than 801 is ignored here.
     */
    private fun initResult() = signUpViewModel.signUpResult().handleResultWithDialog({
        if (1 == it.isSignUp) {
            goCheckVerifyCode(edAccount.text.toString(), "forget_pwd")
        } else {
            showUnRegisterDialog()
        }
    }, { code, _ ->
        when (code) {
            // 801: the account has not signed up
            801 -> {
                showUnRegisterDialog()
            }
        }
    })

    private fun showUnRegisterDialog() {
        // One dialog instance is kept and reused. Its content and listeners are set again on every
        // show.
        if (unRegisterDialog == null) {
            unRegisterDialog = SecondaryConfirmationDialog()
        }
        unRegisterDialog!!.setContentInfo(getString(R.string.login_unregistered_popups))
            .setGravity(Gravity.CENTER)
            .setUIType(1001)
            .setConfirmClickListener(getString(R.string.login_sign_up)) { dialog, _ ->
                unRegisterDialog?.dismiss()
                // The dialog is dismissed before navigating, so it does not stay over the sign-up
                // screen.
                goSignUp()
            }
            .setCancelClickListener(getString(R.string.public_cancel)) { dialog, _ ->
                unRegisterDialog?.dismiss()
            }
            .show(requireFragmentManager(), "unregister_dialog")
    }

    private fun updateBtnStatus(enable: Boolean) {
        if (enable) {
            // MULTIPLY blends the selector's tint with the coloured background to give pressed and
            // normal looks.
            btnVerifyCode.backgroundTintMode = PorterDuff.Mode.MULTIPLY
            btnVerifyCode.backgroundTintList =
                resources.getColorStateList(R.color.login_bg_tint_trans_gray_selector)
            btnVerifyCode.setBackgroundResource(R.mipmap.login_buttonxxhdpi)
        } else {
            // DST keeps only the drawable itself, so any tint left from the enabled state has no
            // visible effect on the gray image.
            btnVerifyCode.backgroundTintMode = PorterDuff.Mode.DST
            btnVerifyCode.setBackgroundResource(R.mipmap.login_button_gray)
        }
        // Disabling the button also stops the click filter and callOnClick from starting a
        // request.
        btnVerifyCode.isEnabled = enable
    }

    override fun getResLayoutId(): Int {
        return R.layout.login_fragment_forget_pwd
    }

    override fun initViewModel() {
        // Only touching the property here forces the lazy ViewModel to be created before the
        // observers attach.
        forgetPwdViewModel
        initEditObserver()
        initPwdBtnStatus()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        hideTitleShadow()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard's Next action on the account field acts as a button press and runs the same
        // validation path; returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_NEXT && v == edAccount) {
            btnVerifyCode.callOnClick()
            return true
        }
        return false
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The keyboard is raised only after the enter animation, so it does not appear while the
        // screen is still animating in.
        showSoftInput(edAccount)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initListener()
        initResult()
        initAccount(account)
    }


    override fun onResume() {
        super.onResume()
        // The hint is recomputed on every resume, so it follows the current region. A null service
        // or false support picks the email hint.
        edAccount.setHint(
            getString(
                if (regionService != null && regionService?.isPhoneAccountSupported() == true) R.string.login_account_input_hint
                else R.string.login_account_input_hint_email
            )
        )
    }

    override fun isDarkMode(): Boolean {
        return true
    }

}
