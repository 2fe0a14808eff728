/*
 * Shows the sign-in and sign-up entry screen, with both buttons gated behind a terms and privacy
 * dialog. A click records clickType and opens the dialog. An "agree_privacy" event carrying true
 * then starts LoginFragment or SignUpFragment, chosen by clickType. The terms list is requested on
 * first lazy init and pushed into the dialog as it arrives. A sticky "account_logout" event shows
 * a notice dialog, and onDestroy resets that event to false.
 */
package com.drabevan.module.login.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.GravityCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.login.R
import com.drabevan.module.login.ui.widget.TermsPrivacyDialogFragment
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/login/LoginGuideFragment")
class LoginGuideFragment : BaseFragment() {

    // 登录导航页
    private val btnSignIn by lazy { view?.findViewById<View>(R.id.btn_sign_in) as AppCompatButton }
    private val btnSignUp by lazy { view?.findViewById<View>(R.id.btn_sign_up) as AppCompatButton }
    /**
     * Holds which button opened the terms dialog, so the agree event knows where to navigate.
     */
    private var clickType = 0 // 0: none, 1: signIn, 2: signUp
    private var accountLogoutDialog: CustomAlertDialog? = null
    private var termsPrivacyDialog: TermsPrivacyDialogFragment? = null

    /**
     * Scoped to the activity, so the fetched terms list outlives this fragment's view.
     */
    private val termsPrivacyViewModel: TermsPrivacyViewModel by activityViewModels()

    private fun goLogin() {
        // 导航到登录
        ARouter.getInstance()
            .build("/login/LoginFragment")
            .navigation().apply {
                start(this as ISupportFragment)
            }
    }

    private fun goSignUp() {
        // 导航到注册
        ARouter.getInstance()
            .build("/login/SignUpFragment")
            .navigation().apply {
                start(this as ISupportFragment)
            }
    }

    private fun initListener() {
        btnSignIn.clickWithFilter {
            clickType = CLICK_SIGN_IN
            showTermsPrivacyDialog()
        }
        btnSignUp.clickWithFilter {
            clickType = CLICK_SIGN_UP
            showTermsPrivacyDialog()
        }
    }

    override fun getResLayoutId(): Int = R.layout.login_fragment_guide


    override fun initObserver(savedInstanceState: Bundle?) {
        // 协议列表
        termsPrivacyViewModel.termsList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) return@observe
            // Only a dialog that already exists gets this update; a dialog built later reads
            // termsList.value instead.
            termsPrivacyDialog?.termList = list
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        // Sticky observation replays the last posted value, so a logout posted before this
        // fragment existed still shows the notice. This observer is not bound to a lifecycle,
        // which is why onDestroy removes it by hand.
        LiveEventBus.get("account_logout", Boolean::class.java)
            .observeStickyForever(accountLogout)

        // Bound to this fragment's lifecycle; a false value, or a clickType with no matching
        // branch, does nothing.
        LiveEventBus.get("agree_privacy", Boolean::class.java)
            .observe(this) {
                if (it) {
                    when (clickType) {
                        CLICK_SIGN_IN -> {
                            goLogin()
                        }

                        CLICK_SIGN_UP -> {
                            goSignUp()
                        }
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Replacing the sticky value with false stops the next sticky observer from replaying the
        // old logout, because accountLogout ignores false.
        LiveEventBus.get("account_logout", Boolean::class.java)
            .post(false)

        LiveEventBus.get("account_logout", Boolean::class.java)
            .removeObserver(accountLogout)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initListener()
        // The answer comes back through termsList, which is observed in initObserver.
        termsPrivacyViewModel.checkTerms(
            "user_privacy_agreement",
            "terms_use"
        )
    }

    /**
     * Kept in one property so the instance registered in onCreate is the same one removed in
     * onDestroy.
     */
    private val accountLogout = Observer<Boolean> {
        if (it) {
            showAccountLogoutDialog()
        }
    }

    private fun showAccountLogoutDialog() {

        // Built once and reused, so repeated logout events do not create more dialogs.
        if (accountLogoutDialog == null) {
            accountLogoutDialog = CustomAlertDialog.Builder(_mActivity)
                .withTitle(getString(R.string.login_account_logout_tips))
                .withTitleGravity(GravityCompat.START)
                .withOkTextAndListener(
                    getString(R.string.login_hint_i_know),
                    View.OnClickListener {
                        accountLogoutDialog?.dismiss()
                    }
                )
                .build()
        }

        // Skips showing when the dialog is already visible or the host activity is finishing.
        if (accountLogoutDialog?.isShowing == true) return
        activity?.let {
            if (it.isFinishing) return
            accountLogoutDialog?.show()
        }
    }


    // 隐私协议
    private fun showTermsPrivacyDialog() {
        // A fresh dialog is built on every click and carries the current terms list, which is
        // still null if checkTerms has not yet answered.
        termsPrivacyDialog = ARouter.getInstance()
            .build("/login/TermsPrivacyDialogFragment")
            .withObject("extra_terms", termsPrivacyViewModel.termsList.value)
            .withBoolean("extra_is_update", false)
            .withString("extra_action_confirm", "action_confirm")
            .navigation() as TermsPrivacyDialogFragment
        termsPrivacyDialog?.show(childFragmentManager, "termsPrivacyDialog")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val CLICK_NONE = 0
        const val CLICK_SIGN_IN = 1
        const val CLICK_SIGN_UP = 2
    }
}
