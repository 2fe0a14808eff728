/*
 * Runs the password sign-in screen. The account and password fields feed SignInViewModel's
 * userName and password through EditValidator text-change LiveData. The view model's
 * isLoginBtnEnable, isCanSeePwd and signInResult drive the button tint, the password visibility
 * and what follows a sign-in. Listeners are attached in onLazyInitView, once the view exists,
 * because each view field resolves through view on first use. A successful result gets the typed
 * account and is reported to LoginStateManager as "go_main"; a failure toasts its message and goes
 * to ErrorReportAction.
 */
package com.drabevan.module.login.ui.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.login.LoginStateManager
import app.login.validate.EditValidator as EditExt
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.login.R
import com.drabevan.module.login.viewmodel.SignInViewModel
import com.evririo.aqara.common.ui.ClearableEditText
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The password sign-in page ("/login/LoginFragment"): account and password go to SignInViewModel;
 * a signed-in answer reports "go_main" to the login state, as the sign-in after sign-up does in
 * SetPwdFragment. It also leads to the forget-password and sign-up pages.
 */
@Route(path = "/login/LoginFragment")
class LoginFragment : BaseFragment() {

    /**
     * Each view is found on first access and cast to a non-null type, so reading one while view is
     * null throws instead of returning null.
     */
    private val edAccount by lazy { view?.findViewById<ClearableEditText>(R.id.et_account) as ClearableEditText }
    private val edPwd by lazy { view?.findViewById<ClearableEditText>(R.id.et_pwd) as ClearableEditText }
    private val ivEye by lazy { view?.findViewById<ImageView>(R.id.iv_eye) as ImageView }
    private val btnSignIn by lazy { view?.findViewById<AppCompatButton>(R.id.btn_sign_in) as AppCompatButton }
    private val tvForgetPwd by lazy { view?.findViewById<TextView>(R.id.tv_forget_pwd) as TextView }
    private val tvSignUp by lazy { view?.findViewById<TextView>(R.id.tv_sign_up) as TextView }

    private val mEditExt: EditExt = EditExt()

    /**
     * viewModels() scopes the view model to this fragment, so its sign-in state lives as long as
     * the fragment does.
     */
    private val signInViewModel: SignInViewModel by viewModels()

    override fun getResLayoutId(): Int = R.layout.login_fragment_login

    override fun isDarkMode(): Boolean = true

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initListener()
        // The button starts in its disabled tint until isLoginBtnEnable emits.
        updateSignInUI(false)
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        super.initObserver(savedInstanceState)
        signInViewModel.run {
            isLoginBtnEnable.observe(this@LoginFragment, Observer {
                updateSignInUI(it)
            })
            isCanSeePwd.observe(this@LoginFragment, Observer {
                if (it) {
                    ivEye.setBackgroundResource(R.mipmap.login_sign_eye_on_icon)
                    edPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    ivEye.setBackgroundResource(R.mipmap.login_sign_eye_off_icon)
                    edPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            })
            // On success the result is given userName's current value before "go_main" is set with
            // code 0; on error a blank or null message shows no toast, but the code and message
            // are still reported.
            signInResult.handleResultWithDialog(success = {
                it.setAccount(userName.value)
                LoginStateManager.getInstance().setAccountLogoutResult("go_main", 0)
            }, error = { code, msg ->
                if (!msg.isNullOrBlank()) {
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
                ErrorReportAction(code, msg)
            })
        }
    }

    private fun initListener() {
        mEditExt.run {
            // The second argument is true for the account field and false for the password field.
            createTextChange(edAccount, true).observe(this@LoginFragment, Observer {
                signInViewModel.userName.value = it
            })
            createTextChange(edPwd, false).observe(this@LoginFragment, Observer {
                signInViewModel.password.value = it
            })
        }
        ivEye.clickWithFilter {
            // A null value counts as hidden, so the first tap sets true and shows the password.
            signInViewModel.isCanSeePwd.value = signInViewModel.isCanSeePwd.value != true
        }
        btnSignIn.clickWithFilter {
            // login runs, and the keyboard is hidden, only when isDataValidate passes; otherwise
            // the tap does nothing here.
            if (signInViewModel.isDataValidate()) {
                signInViewModel.login()
                hideSoftInput()
            }
        }
        tvForgetPwd.clickWithFilter {
            // The typed account is sent as extra_account, or an empty string when none is typed,
            // because ForgetPwdFragment's injection fails without that argument.
            start(ARouter.getInstance().build("/login/ForgetPwdFragment")
                .withString("extra_account", signInViewModel.userName.value ?: "")
                .navigation() as ISupportFragment)
        }
        tvSignUp.clickWithFilter {
            start(ARouter.getInstance().build("/login/SignUpFragment").navigation() as ISupportFragment)
        }
    }

    /**
     * The enabled state multiplies the selector tint over the background; the disabled state
     * paints flat ECEFF1 over it with SRC_ATOP. Only the look changes here, and clicks are still
     * gated by isDataValidate.
     */
    private fun updateSignInUI(isEnable: Boolean) {
        if (isEnable) {
            btnSignIn.setBackgroundTintList(resources.getColorStateList(R.color.login_bg_tint_trans_gray_selector))
            btnSignIn.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY)
        } else {
            btnSignIn.setBackgroundTintList(resources.getColorStateList(R.color.public_color_ECEFF1))
            btnSignIn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP)
        }
    }
}
