/*
 * Holds the login form state as LiveData and sends one of three login requests: password,
 * verification-code sign-up check, or WeChat openId. A MediatorLiveData recomputes whether the
 * login button is enabled from cached account and password checks whenever userName or password
 * emits. login and wxLogin() build a request body, and requestLogin routes it to a repository by
 * its type. All three post their response to signInResult. The wxLogin overload with code, appId
 * and secret chains a WeChat access-token exchange into a user-info fetch.
 */
package com.drabevan.module.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.arms.base.util.context.AppContextHolder
import app.login.validate.AccountTypeUtils
import app.login.validate.AccountValidatorKt
import app.login.validate.IgnoreTips
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.EncryptUtils
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.R
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody
import com.drabevan.module.login.model.entity.body.SignInWithWeChatBody
import com.drabevan.module.login.model.entity.result.SignInResult
import com.drabevan.module.login.model.entity.result.WeChatUserResult
import com.drabevan.module.login.model.repository.SignInRepository
import com.drabevan.module.login.model.repository.UserInfoRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 登录的 ViewModel
 */
class SignInViewModel : BaseViewModel() {

    /**
     * 账号
     */
    val userName by lazy {
        MutableLiveData<String>()
    }

    /**
     * 密码
     */
    val password by lazy {
        MutableLiveData<String>()
    }

    val openId by lazy {
        MutableLiveData<String>()
    }

    val nickName by lazy {
        MutableLiveData<String>()
    }

    /**
     * 密码是否可见
     */
    val isCanSeePwd by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Checked first in curLoginType, so it overrides the password/code mode whenever it is true.
     */
    var isWeChatLogin: Boolean = false

    val isLoginBtnEnable by lazy {
        MediatorLiveData<Boolean>()
    }

    val isLoginWithPwd by lazy {
        MutableLiveData<Boolean>(true)
    }

    val curLoginType: String
        get() {
            // Order sets precedence. With isWeChatLogin false and isLoginWithPwd null, the second
            // branch fails and the type is "login_type_verify_code".
            return when {
                isWeChatLogin -> {
                    "login_type_we_chat"
                }
                isLoginWithPwd.value == true -> {
                    "login_type_pwd"
                }
                else -> {
                    "login_type_verify_code"
                }
            }
        }

    val signInResult by lazy {
        MutableLiveData<ApiResponseWithJava<SignInResult>>()
    }

    /**
     * Both start false and change only inside the mediator sources, which run only while
     * isLoginBtnEnable has an active observer.
     */
    private var mIsAccountValidate = false
    private var mIsPasswordValidate = false

    private val signInRepository by lazy {
        SignInRepository()
    }

    private val userInfoRepository by lazy {
        UserInfoRepository()
    }

    init {
        // The enabled state is recomputed only when userName or password emits; isLoginWithPwd is
        // read at that moment, not observed.
        isLoginBtnEnable.addSource(userName) {
            // Passes IgnoreTips.INSTANCE, whereas isDataValidate and login pass a lambda that
            // shows the message as a toast.
            mIsAccountValidate = AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), it, IgnoreTips.INSTANCE)
            // Example: valid account, invalid password and isLoginWithPwd false gives true; the
            // same input with isLoginWithPwd true or null gives false.
            isLoginBtnEnable.value = mIsAccountValidate && (mIsPasswordValidate || isLoginWithPwd.value == false)
        }

        isLoginBtnEnable.addSource(password) {
            mIsPasswordValidate = AccountValidatorKt.isPasswordValidate(it)
            isLoginBtnEnable.value = mIsAccountValidate && (mIsPasswordValidate || isLoginWithPwd.value == false)
        }
    }

    /**
     * Re-checks the current values directly rather than trusting the cached flags, and reports the
     * first failure as a toast.
     */
    fun isDataValidate(): Boolean {
        // 账号不合法，直接返回
        if (!AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), userName.value) {
                CommonUtils.showInfoByToast(it)
            }
        ) {
            Logs.e("account not validate")
            return false
        }

        // 如果是密码登录，但是密码不合法
        if (isLoginWithPwd.value == true && !AccountValidatorKt.isPasswordValidate(password.value)) {
            CommonUtils.showInfoByToast(
                AppContextHolder.getContext().getString(R.string.login_pwd_format_error)
            )
            return false
        }
        return true
    }

    /**
     * Values are read once up front, so later edits do not affect this request.
     */
    fun login() {
        val account = userName.value
        val pwd = password.value

        // 账号不合法，直接返回
        if (!AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), account) {
                CommonUtils.showInfoByToast(it)
            }
        ) {
            return
        }

        // 如果时密码登录，但是密码为空，不发送请求
        if (isLoginWithPwd.value == true && TextUtils.isEmpty(pwd)) {
            return
        }

        // 正常密码登录或验证码登录
        if (isLoginWithPwd.value == true) {
            pwd?.let {
                // Inside apply, this is the body, so this@SignInViewModel names the ViewModel that
                // scopes autoDispose. The password is sent as a lowercase MD5 hex string.
                SignInWithPwdBody(account, EncryptUtils.encryptMD5ToString(it).toLowerCase()).apply {
                    requestLogin(this)
                        .autoDispose(this@SignInViewModel)
                        .subscribe(
                            Consumer {
                                // postValue hands the response to the main thread; if several are
                                // posted before it runs, observers see only the latest.
                                signInResult.postValue(it)
                            }
                        )
                }
            }
        } else {
            // Code mode sends only the account; the password field is ignored.
            CheckUserSignUpBody(
                userName = account
            ).apply {
                requestLogin(this)
                    .autoDispose(this@SignInViewModel)
                    .subscribe(
                        Consumer {
                            signInResult.postValue(it)
                        }
                    )
            }
        }
    }

    /**
     * Only openId is sent; nickName is not part of this request.
     */
    fun wxLogin() {
        // 没有有效的 openId
        if (openId.value.isNullOrEmpty()) {
            return
        }

        SignInWithWeChatBody(
            openId = openId.value
        ).apply {
            requestLogin(this)
                .autoDispose(this@SignInViewModel)
                .subscribe(
                    Consumer {
                        signInResult.postValue(it)
                    }
                )
        }
    }

    /**
     * Any body other than the three supported types throws IllegalArgumentException. The public
     * callers in this class only pass those three.
     */
    private fun requestLogin(body: Any): Flowable<ApiResponseWithJava<SignInResult>> = when (body) {
        is SignInWithPwdBody -> {
            signInRepository.signInWithPwd(body)
        }
        is CheckUserSignUpBody -> {
            userInfoRepository.checkUserSignUp(body)
        }
        is SignInWithWeChatBody -> {
            signInRepository.signInWithWeChat(body)
        }
        else -> {
            throw IllegalArgumentException("login body is not password or verify code body")
        }
    }

    // 先换取 access_token 和 openid，再获取微信用户信息
    fun wxLogin(code: String? = "", appId: String? = "", secret: String? = "") {
        // All three values are required. A call with no arguments resolves to the parameterless
        // wxLogin, so these defaults never reach this check that way.
        if (code.isNullOrEmpty() || appId.isNullOrEmpty() || secret.isNullOrEmpty()) {
            return
        }
        signInRepository.getWeChatAccessToken(code, appId, secret)
            .flatMap {
                if (!it.isSuccess) {
                    // Copies the failed status into a WeChatUserResult response so both branches
                    // of flatMap emit the same type.
                    Flowable.just(ApiResponseWithJava.copyStatus<WeChatUserResult>(it))
                } else {
                    val accessToken = it.data.accessToken
                    val openid = it.data.openId
                    // A successful response can still lack either value, so this case is turned
                    // into an apiError with code -1 instead of calling the user-info endpoint.
                    if (accessToken.isNullOrEmpty() || openid.isNullOrEmpty()) {
                        Flowable.just(
                            ApiResponseWithJava.apiError(
                                -1,
                                "Access_token or openid parameter error!",
                                null
                            )
                        )
                    } else {
                        signInRepository.getWeChatUserInfo(accessToken, openid)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe()
    }
}
