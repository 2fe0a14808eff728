/*
 * Implements the login service that other modules reach through ARouter. `init` injects the
 * account service and pulls repository objects from the `ApiFactory` component. `goLogin` opens
 * the login screen, ignoring repeats within a time window, and routes `LoginStateManager` actions
 * to caller lambdas. `autoLogin` chains a user-info query into a terms/privacy version query and
 * may show the terms dialog. The sign-in, logout and WeChat methods wrap repository calls or post
 * events on `LiveEventBus`. The only mutable state shared across calls is `triggerTime` and the
 * injected `accountService`.
 */
package com.drabevan.module.login.service

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.arms.repository.http.handler.RxErrorHandler
import com.drabevan.common.service.account.IAccount
import com.drabevan.common.service.login.ILogin
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.model.event.FragmentSelectedEvent
import com.drabevan.external.utils.getFromSP
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.model.entity.body.LogoutBody
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody
import com.drabevan.module.login.model.entity.result.SignInResult
import com.evririo.aqara.application.repository.TermsPrivacyEntity
import com.drabevan.module.account.model.entity.UserInfo
import com.drabevan.module.login.model.repository.LogoutRepository
import com.drabevan.module.login.model.repository.SignInRepository
import com.drabevan.module.login.model.repository.TermsPrivacyRepository
import com.drabevan.module.login.model.repository.UserInfoRepository
import com.drabevan.module.login.ui.widget.TermsPrivacyDialogFragment
import com.drabevan.arms.repository.base.IRepositoryManager
import com.drabevan.arms.repository.net.ApiFactory
import app.login.Action
import app.login.LoginCallbackListener
import app.login.LoginStateManager
import app.login.wechat.WeChatLoginEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/login/ILogin")
class LoginService : ILogin {

    /**
     * Filled by `ARouter.inject` inside `init`, so it stays null until `init` has run; while null,
     * `clearInfo` does nothing.
     */
    @Autowired(name = "/account/IAccount")
    @JvmField
    var accountService: IAccount? = null

    private var repositoryManager: IRepositoryManager? = null

    private var errorHandler: RxErrorHandler? = null
    /**
     * The `elapsedRealtime` value of the last accepted `goLogin`; 0 means no login screen has been
     * opened yet.
     */
    private var triggerTime: Long = 0

    override fun init(context: Context?) {
        // Runs before the context check, so the `@Autowired` field is injected even when `context`
        // is null.
        ARouter.getInstance().inject(this)

        // With a null context, `repositoryManager` and `errorHandler` keep their previous values,
        // null on the first call.
        context?.let {
            val component = ApiFactory.obtain(it)
            repositoryManager = component.repositoryManager()
            errorHandler = component.rxErrorHandler()
        }
    }

    override fun updateFirstStartCache(isFirst: Boolean) {
    }

    /**
     * Bridges the `LoginStateManager` listener interface to a Kotlin lambda, passing the action's
     * message and code in that order.
     */
    private class LoginCallbackAdapter(private val result: (String, Int) -> Unit) : LoginCallbackListener {
        override fun onLoginAction(action: Action) {
            result.invoke(action.getMessage(), action.getCode())
        }
    }

    override fun observerLoginState(result: (String, Int) -> Unit) {
        LoginStateManager.getInstance().setLoginCallback(LoginCallbackAdapter(result))
    }

    override fun autoLogin(scopeProvider: ScopeProvider, result: (Boolean, Any) -> Unit, context: Context?) {
        // Query the user info, then the current terms and privacy versions;
        // show the dialog when they differ from the stored ones
        UserInfoRepository()
            .queryUserInfo()
            .flatMap(TermsPrivacyMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The dialog is considered only for a successful, non-null terms list, and is
                // always shown in non-update mode.
                if (it.isSuccess) {
                    it.data?.let { data ->
                        val spTermsPrivacyList = getTermsPrivacyListFromSP()
                        // An empty stored list makes `isUpdateTermPrivacy` return true, so a first
                        // run with nothing saved shows the dialog.
                        if (isUpdateTermPrivacy(spTermsPrivacyList, data)) {
                            showTermsPrivacyDialog(context, false, it.data)
                        }
                    }
                }
                // The response is passed on unchanged, so the consumer's verdict does not depend
                // on whether the dialog appeared.
                it
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(TermsPrivacyConsumer(result))
    }

    /**
     * On a failed user-info response, `copyStatus` wraps that status in a list-typed response, so
     * the chain keeps one type and skips the terms request.
     */
    private object TermsPrivacyMapper : Function<ApiResponseWithJava<UserInfo>, Flowable<ApiResponseWithJava<List<TermsPrivacyEntity>>>> {
        override fun apply(it: ApiResponseWithJava<UserInfo>): Flowable<ApiResponseWithJava<List<TermsPrivacyEntity>>> {
            return if (it.isSuccess) {
                TermsPrivacyRepository().getTermsLogged("terms_use", "user_privacy_agreement")
            } else {
                Flowable.just(ApiResponseWithJava.copyStatus(it))
            }
        }
    }

    private class TermsPrivacyConsumer(private val result: (Boolean, Any) -> Unit) : Consumer<ApiResponseWithJava<List<TermsPrivacyEntity>>> {
        override fun accept(it: ApiResponseWithJava<List<TermsPrivacyEntity>>) {
            // Reports true only for a finished, successful response; a loading emission yields
            // false. The second argument is always an empty string.
            result.invoke(!it.isLoading && it.isSuccess, "")
        }
    }

    /**
     * Stored terms and privacy versions as (termType, version) pairs.
     * */
    private fun getTermsPrivacyListFromSP(): MutableList<Pair<String, String>> {
        // Expected format is comma-separated `type#version` entries; for example,
        // `terms_use#3,user_privacy_agreement#5` yields two pairs. An entry that does not split
        // into exactly two parts on `#` is dropped.
        val termsPrivacyStr = getFromSP("terms_privacy", "", "privacy_data") as String
        val terms = mutableListOf<Pair<String, String>>()
        if (termsPrivacyStr.isNotEmpty()) {
            termsPrivacyStr.split(",").forEach {
                val ts = it.split("#")
                if (ts.size == 2) {
                    terms.add(ts[0] to ts[1])
                }
            }
        }
        return terms
    }

    private fun showTermsPrivacyDialog(ctx: Context?, isUpdate: Boolean = false, terms: List<TermsPrivacyEntity> = mutableListOf()) {
        // Any other context, including null, silently skips the dialog, because a fragment manager
        // is needed to show it.
        if (ctx is FragmentActivity) {
            val fr = ARouter.getInstance()
                .build("/login/TermsPrivacyDialogFragment")
                .withObject("extra_terms", terms)
                .withBoolean("extra_is_update", isUpdate)
                .withString("extra_action_cancel", "action_cancel_go_login")
                .withString("extra_action_confirm", "action_confirm")
                .navigation() as TermsPrivacyDialogFragment
            fr.show(ctx.supportFragmentManager, "termsPrivacyDialog")
        }
    }

    /**
     * Returns true when either list is null or empty. Otherwise it returns true on the first
     * server entry whose type matches a stored type but whose version differs. Types present on
     * only one side are ignored. For example, stored (`terms_use`, `3`) against server `terms_use`
     * version `4` gives true; if the server sends only `user_privacy_agreement`, the result is
     * false.
     */
    private fun isUpdateTermPrivacy(terms: List<Pair<String, String>>?, serverTerms: List<TermsPrivacyEntity>?): Boolean {
        if (!terms.isNullOrEmpty() && !serverTerms.isNullOrEmpty()) {
            for (item in terms) {
                for (entity in serverTerms) {
                    if (entity.termType == item.first && entity.version != item.second) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    override fun accountLogout(result: (String, Int) -> Unit) {
        // Same forwarding as `observerLoginState`, through a separate adapter class.
        LoginStateManager.getInstance().setLoginCallback(ActionResultCallback(result))
    }

    override fun goLogin(context: Context?, flags: Int?, result: (String, Int) -> Unit) {
        // Repeated login requests within the filter duration are ignored
        val toLoginTime = SystemClock.elapsedRealtime()
        // A negative difference is clamped to 0.
        var duration = toLoginTime - triggerTime
        if (duration <= 0) duration = 0
        Logs.d("filter current time $toLoginTime $triggerTime $duration")
        // For example, with `triggerTime` 10000, a call at 12000 gives 2000 and is ignored,
        // leaving `triggerTime` unchanged; a call at 15001 gives 5001 and is accepted. A
        // difference of exactly 0 or a first call is also accepted.
        if (duration > FILTER_DURATION || duration == 0L || triggerTime == 0L) {
            triggerTime = toLoginTime
            goLoginActivity(flags)
            // The result callback is registered only when the screen is actually opened; filtered
            // calls never see the result.
            observerLoginState(result)
        } else {
            Logs.d("filter same login action")
        }
    }

    private class ActionResultCallback(private val result: (String, Int) -> Unit) : LoginCallbackListener {
        override fun onLoginAction(action: Action) {
            result.invoke(action.getMessage(), action.getCode())
        }
    }

    /**
     * A null `flags` sets no intent flags. A negative value starts a new, cleared task. Any other
     * value is used as the flags. `withTransition(0, 0)` disables the enter and exit animations.
     */
    private fun goLoginActivity(flags: Int? = -1) {
        val postCard = ARouter.getInstance().build("/login/LoginActivity").withTransition(0, 0)
        flags?.let {
            if (it < 0) {
                postCard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else {
                postCard.withFlags(it)
            }
        }
        postCard.navigation()
    }

    override fun login(account: String, pwd: String, scopeProvider: ScopeProvider): LiveData<ApiResponseWithJava<String>> {
        val repository = SignInRepository()
        // Returned immediately and filled later; `postValue` allows the subscriber to run off the
        // main thread.
        val data = MutableLiveData<ApiResponseWithJava<String>>()
        repository.signInWithPwd(SignInWithPwdBody(account, pwd)).`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(SignInResultConsumer(data))
        return data
    }

    private class SignInResultConsumer(private val data: MutableLiveData<ApiResponseWithJava<String>>) : Consumer<ApiResponseWithJava<SignInResult>> {
        override fun accept(it: ApiResponseWithJava<SignInResult>) {
            // Error code, message and status are copied, and the `SignInResult` payload is
            // serialised to a JSON string so callers receive plain text.
            data.postValue(ApiResponseWithJava(it.errorCode, it.message, "", JsonsKt.toJson(it.data), it.status))
        }
    }

    override fun logout(userId: String, clientId: String): Flowable<ApiResponseWithJava<String>> {
        val repository = LogoutRepository()
        // Cold stream: no request is sent and nothing reaches `LoginStateManager` until the caller
        // subscribes.
        return repository.logout(LogoutBody(userId, clientId)).map(LogoutResponseMapper)
    }

    private object LogoutResponseMapper : Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>> {
        override fun apply(it: ApiResponseWithJava<String>): ApiResponseWithJava<String> {
            val isLoading: Boolean = it.isLoading as Boolean
            // Loading emissions are skipped, so `LoginStateManager` is told only about finished
            // logout responses; every emission still passes downstream unchanged.
            if (!isLoading) {
                LoginStateManager.getInstance().setLogoutResult(it.message, it.errorCode)
            }
            return it
        }
    }

    override fun clearInfo() {
        accountService?.clearAccount()
    }

    override fun autoWeChatLogin(code: String?, appId: String?, secret: String?) {
        // A null or empty code posts nothing.
        if (code.isNullOrEmpty()) {
            return
        }
        // The code-based variant fills code, appId and secret and leaves the last two fields
        // empty; the `openId` variant below does the reverse.
        LiveEventBus.get("we_chat_login", WeChatLoginEvent::class.java).post(WeChatLoginEvent(code, appId, secret, "", ""))
    }

    override fun autoWeChatLogin(openId: String?, nickName: String?) {
        if (openId.isNullOrEmpty()) {
            return
        }

        LiveEventBus.get("we_chat_login", WeChatLoginEvent::class.java).post(WeChatLoginEvent("", "", "", openId, nickName))
    }

    override fun goSignUp(activity: FragmentActivity?) {
        // The fragment is created here, then handed through the `fragment_select` event for a
        // subscriber to display.
        val findFragment = ARouter.getInstance().build("/login/SignUpFragment").navigation() as ISupportFragment
        LiveEventBus.get("fragment_select", FragmentSelectedEvent::class.java).post(FragmentSelectedEvent(findFragment))
    }

    private companion object {
        /**
         * Milliseconds, compared with differences of `SystemClock.elapsedRealtime`.
         */
        private const val FILTER_DURATION = 5000
    }
}
