/*
 * Shows a non-cancelable dialog, opened through an ARouter route, that asks the user to accept the
 * terms of use and privacy policy. onCreate injects the route extras and takes an activity-scoped
 * view model. onViewCreated then sets the title, observes the confirmation result, makes the two
 * term names clickable, and wires the two buttons. Disagreeing posts false on the "agree_privacy"
 * bus channel and may navigate according to actionCancel. Agreeing posts true and saves each
 * term's type and version to preferences. A confirmation result stores the agreement flag and
 * reports to LoginStateManager.
 */
package com.drabevan.module.login.ui.widget

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.common.service.account.IAccount
import com.drabevan.common.service.web.ICommonWeb
import com.drabevan.commonui.dialog.BaseDialogFragment
import com.drabevan.external.model.event.FragmentSelectedEvent
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.external.utils.putToSP
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.ConfirmTermsBody
import com.evririo.aqara.application.repository.TermsPrivacyEntity
import com.drabevan.module.login.model.repository.TermsPrivacyRepository
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel
import androidx.core.content.ContextCompat
import app.login.LoginStateManager
import com.uber.autodispose.AutoDispose
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Other modules navigate here by this path. Extras are matched to the fields below by their
 * Autowired names.
 */
@Route(path = "/login/TermsPrivacyDialogFragment")
class TermsPrivacyDialogFragment : BaseDialogFragment() {

    /**
     * This field is filled by ARouter.inject in onCreate and opens term URLs in a web page. If it
     * stays null, the link taps do nothing.
     */
    @JvmField
    @Autowired(name = "/web/IWeb")
    var webService: ICommonWeb? = null

    @JvmField
    @Autowired(name = "/account/IAccount")
    var accountService: IAccount? = null

    /**
     * These are the terms being accepted. They are used to resolve link URLs and are saved on
     * agree. A null list is treated as empty.
     */
    @JvmField
    @Autowired(name = EXTRA_TERMS)
    var termList: List<TermsPrivacyEntity>? = null

    /**
     * Only the two strings checked in initListener trigger navigation on cancel. Any other value
     * just dismisses the dialog.
     */
    @JvmField
    @Autowired(name = EXTRA_ACTION_CANCEL)
    var actionCancel: String? = ""

    @JvmField
    @Autowired(name = EXTRA_ACTION_CONFIRM)
    var actionConfirm: String? = ""

    @JvmField
    @Autowired(name = EXTRA_ACCOUNT)
    var account: String? = ""

    /**
     * This is nullable, and only an exact true appends the upgrade text to the title.
     */
    @JvmField
    @Autowired(name = EXTRA_IS_UPDATE)
    var isUpdate: Boolean? = false

    private var isClicked = false

    /**
     * Each lazy lookup caches its first result. It must not be first read before the view exists,
     * or the cast of a null view fails.
     */
    private val tvContent: TextView by lazy { view?.findViewById<View>(R.id.tv_privacy_content) as TextView }
    private val tvTitle: TextView by lazy { view?.findViewById<View>(R.id.tv_title) as TextView }
    private val tvCancel: TextView by lazy { view?.findViewById<View>(R.id.tv_disagree) as TextView }
    private val tvConfirm: TextView by lazy { view?.findViewById<View>(R.id.tv_agree) as TextView }

    private var termsPrivacyViewModel: TermsPrivacyViewModel? = null

    companion object {
        const val EXTRA_TERMS = "extra_terms"
        const val EXTRA_ACTION_CANCEL = "extra_action_cancel"
        const val EXTRA_ACTION_CONFIRM = "extra_action_confirm"
        const val EXTRA_ACCOUNT = "extra_account"
        const val EXTRA_IS_UPDATE = "extra_is_update"
    }

    /**
     * The title is the service-policy string. When isUpdate is true, a space and the upgrade
     * string are appended.
     */
    private val contentText: String
        get() {
            val strBuilder = StringBuilder()
            strBuilder.append(getString(R.string.login_user_service_policy))
            if (isUpdate == true) {
                strBuilder.append(" ")
                strBuilder.append(getString(R.string.login_upgrade))
            }
            return strBuilder.toString()
        }

    override fun getWidth(): Int {
        // For example, a 1080 px wide screen gives a dialog width of 893 px.
        return (getScreenWidth() * 0.827).toInt()
    }

    override fun getHeight(): Int {
        // For example, a height of 2340 px gives a dialog height of 1326 px.
        return (resources.displayMetrics.heightPixels * 0.567).toInt()
    }

    override fun getResLayout(): Int {
        return R.layout.login_widget_terms_privacy_dialog
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        // Touching outside the dialog does not dismiss it, so the user has to press one of the two
        // buttons.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any Autowired field is read, and onViewCreated reads them
        // later.
        ARouter.getInstance().inject(this)
        activity?.let {
            // The view model is scoped to the host activity, so confirmResult is shared with it.
            // Without an activity it stays null, and both the observer and the link taps are
            // skipped.
            termsPrivacyViewModel = ViewModelProviders.of(it).get(TermsPrivacyViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle?.text = contentText
        initObserver()
        initTermsLinks()
        initListener()
    }

    /**
     * 监听网络回调
     */
    private fun initObserver() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. On success
        // the flag is stored as true, "result_go_to_c" with code 0 is reported, and the dialog
        // closes. On error the flag is stored as false and the message and code are forwarded. A
        // result that is neither success nor error is ignored.
        termsPrivacyViewModel?.confirmResult?.observe(
            viewLifecycleOwner,
            Observer { liveData ->
                when {
                    liveData.isSuccess -> {
                        Prefer.putBoolean("agree_terms_privacy", true, "share_data")
                        LoginStateManager.getInstance().setAccountLogoutResult("result_go_to_c", 0)
                        dismissAllowingStateLoss()
                    }

                    liveData.isError -> {
                        Prefer.putBoolean("agree_terms_privacy", false, "share_data")
                        LoginStateManager.getInstance().setAccountLogoutResult(liveData.message, liveData.errorCode)
                    }
                }
            }
        )
    }

    /**
     * 设置条款协议
     */
    private fun initTermsLinks() {
        // Both quoted term names are searched for inside this sentence. The sentence is shown
        // either way, but it only gets links if both names are found.
        val contentText = getString(R.string.login_use_read_service_policy)
        val spanStr = SpannableString(contentText)
        val termOfUsage = getString(R.string.login_terms_of_usage_with_quotes)
        val privacyPolicy = getString(R.string.login_privacy_policy_with_quotes)
        val termIndex = contentText.indexOf(termOfUsage)
        val privacyIndex = contentText.indexOf(privacyPolicy)
        // 服务协议跳转
        val termSpan = object : ClickableSpan() {
            override fun onClick(p0: View) {
                // A detached fragment counts as finishing, so the link does nothing then.
                if (!isActivityFinishing) {
                    termsPrivacyViewModel?.apply {
                        // The URL is looked up by the term type "terms_use" in termList. The page
                        // opens only if the fragment still has an activity when the callback runs.
                        getTargetUrl("terms_use", termList ?: ArrayList()) { url ->
                            activity?.let { webService?.startC(it, url) }
                        }
                    }
                }
            }

            override fun updateDrawState(tp: TextPaint) {
                // A background value of 0 means no background colour. The link colour comes from
                // the resource, and the underline is removed.
                initTextPaint(tp, 0, R.color.public_color_7096e5)
            }
        }
        // 隐私保护协议
        val privacySpan = object : ClickableSpan() {
            override fun onClick(p0: View) {
                if (!isActivityFinishing) {
                    termsPrivacyViewModel?.apply {
                        // This is the same flow as the terms link, but it looks up the
                        // "user_privacy_agreement" type.
                        getTargetUrl("user_privacy_agreement", termList ?: ArrayList()) { url ->
                            activity?.let { webService?.startC(it, url) }
                        }
                    }
                }
            }

            override fun updateDrawState(tp: TextPaint) {
                initTextPaint(tp, 0, R.color.public_color_7096e5)
            }
        }
        if (termIndex != -1 && privacyIndex != -1) {
            // The span end is exclusive, so it covers exactly the found name including its quotes.
            spanStr.setSpan(termSpan, termIndex, termIndex + termOfUsage.length, 33)
            spanStr.setSpan(privacySpan, privacyIndex, privacyIndex + privacyPolicy.length, 33)
        }
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        val movementMethod = LinkMovementMethod.getInstance()
        tvContent?.movementMethod = movementMethod
        // A highlight colour of 0 hides the tint that LinkMovementMethod draws on a tapped link.
        tvContent?.highlightColor = 0
        tvContent?.setText(spanStr, TextView.BufferType.SPANNABLE)
    }

    private val isActivityFinishing: Boolean
        get() {
            return activity?.isFinishing ?: true
        }

    private fun initListener() {
        // On cancel, the dialog is dismissed first. Then the account service is told and false is
        // broadcast to "agree_privacy" listeners.
        tvCancel.clickWithFilter {
            dismissAllowingStateLoss()
            accountService?.onTermsDisagreed()
            // 发送用户选择事件
            LiveEventBus.get("agree_privacy", Boolean::class.java).post(false)
            when (actionCancel) {
                "action_cancel_login_page" -> {
                    // 退到登录页
                    val pair = ARouter.getInstance()
                        .build("/login/LoginFragment")
                        .navigation() as ISupportFragment
                    // Builds a LoginFragment instance and posts it with 2 so a listener on
                    // "fragment_select" can switch to it.
                    LiveEventBus.get("fragment_select", FragmentSelectedEvent::class.java)
                        .post(FragmentSelectedEvent(pair, 2))
                }

                "action_cancel_go_login" -> {
                    // 进到登录页
                    ARouter.getInstance().build("/api/goLogin").navigation()
                }
            }
        }

        // Agreeing does not contact the server here. It only broadcasts true and persists the
        // accepted terms.
        tvConfirm.clickWithFilter {
            isClicked = true
            dismissAllowingStateLoss()
            // 发送用户选择事件
            LiveEventBus.get("agree_privacy", Boolean::class.java).post(true)
            putTermsPrivacyListToSP()
        }
    }

    /**
     * 保存用户同意的条款
     */
    private fun putTermsPrivacyListToSP() {
        // Terms are saved as type#version entries joined by commas. For example, (terms_use, 3)
        // and (user_privacy_agreement, 5) become "terms_use#3,user_privacy_agreement#5". A null or
        // empty list writes nothing, so any earlier value is kept.
        termList?.let {
            if (it.isNotEmpty()) {
                StringBuilder().apply {
                    it.forEachIndexed { index, entity ->
                        if (index != it.size - 1) {
                            append(entity.termType)
                            append("#")
                            append(entity.version)
                            append(",")
                        } else {
                            append(entity.termType)
                            append("#")
                            append(entity.version)
                        }
                    }
                    "terms_privacy".putToSP(this.toString(), "privacy_data")
                }
            }
        }
    }

    /**
     * Sends the user's decision on each term to the server.
     */
    private fun confirm(agree: Boolean, list: List<TermsPrivacyEntity>) {
        // One body is built per entity, carrying its termId and 1 for agree or 0 for disagree. An
        // empty list sends an empty body list.
        TermsPrivacyRepository().let { termsPrivacyRepo ->
            ArrayList<ConfirmTermsBody>().let { bodyList ->
                list.forEach { entity ->
                    ConfirmTermsBody().apply {
                        this.agree = if (agree) 1 else 0
                        termId = entity.termId
                        bodyList.add(this)
                    }
                }
                // The AutoDispose scope ends the subscription along with mScopeProvider, so no
                // result is handled after that.
                termsPrivacyRepo.confirmTerms(bodyList)
                    .`as`(AutoDispose.autoDisposable(mScopeProvider))
                    .subscribe { result ->
                        when {
                            // Handling matches the view model observer: the flag is set to true,
                            // the result is reported, and the dialog closes.
                            result.isSuccess -> {
                                Prefer.putBoolean("agree_terms_privacy", true, "share_data")
                                LoginStateManager.getInstance().setAccountLogoutResult("result_go_to_c", 0)
                                dismissAllowingStateLoss()
                            }

                            // On error the flag is set to false and the server's message and code
                            // go to LoginStateManager, while the dialog stays open.
                            result.isError -> {
                                Prefer.putBoolean("agree_terms_privacy", false, "share_data")
                                LoginStateManager.getInstance().setAccountLogoutResult(result.message, result.errorCode)
                            }
                        }
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initTextPaint(textPaint: TextPaint, @ColorRes bgColor: Int, @ColorRes textColor: Int) {
        // The text colour is resolved from the resource. The background value is assigned as
        // given, and callers pass 0.
        textPaint.color = ContextCompat.getColor(requireContext(), textColor)
        textPaint.bgColor = bgColor
        textPaint.isUnderlineText = false
    }
}
