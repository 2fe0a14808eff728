/*
 * Tracks a per-account, per-type cooldown countdown for verification codes and forwards code,
 * login, bind, unbind and logout calls from the repositories to LiveData. The countdown survives
 * restarts: a JSON list of CaptchaAccount entries is kept in Prefer under "lastAccount" in the
 * "captcha" store. initCurrentAccounts has to run before getCaptcha, because it loads that list
 * and picks or creates curCaptchaAccount, keyed "account#type". getCaptcha either resumes a
 * running countdown or requests a new code. startCountDown posts the remaining seconds to sending,
 * stamps each tick into curCaptchaAccount, rewrites the stored list and finally posts finished.
 */
package com.drabevan.module.login.viewmodel

import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.module.login.model.entity.CaptchaAccount
import com.drabevan.module.login.model.entity.body.AccountLogoutBody
import com.drabevan.module.login.model.entity.body.BindWithCodeBody
import com.drabevan.module.login.model.entity.body.CheckCaptchaBody
import com.drabevan.module.login.model.entity.body.GetCaptchaBody
import com.drabevan.module.login.model.entity.body.SignInWithCodeBody
import com.drabevan.module.login.model.entity.body.UnBindUserBody
import com.drabevan.module.login.model.entity.result.SignInResult
import com.drabevan.module.login.model.repository.CaptchaRepository
import com.drabevan.module.login.model.repository.LogoutRepository
import com.drabevan.module.login.model.repository.SignInRepository
import com.drabevan.module.login.model.repository.UserInfoRepository
import app.login.LoginStateManager
import com.uber.autodispose.AutoDispose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class CaptchaViewModel : BaseViewModel() {

    /** 验证码发送事件 */
    val sending: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /** 验证码发送结束事件 */
    val finished: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 校验验证码结果 */
    val checkCaptchaResult: MutableLiveData<ApiResponseWithJava<String>> by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    /** 登录结果 */
    val signInWithCodeResult: MutableLiveData<ApiResponseWithJava<SignInResult>> by lazy {
        MutableLiveData<ApiResponseWithJava<SignInResult>>()
    }

    /** 登出结果 */
    val accountLogoutResult: MutableLiveData<ApiResponseWithJava<String>> by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    private val signInRepository: SignInRepository by lazy { SignInRepository() }
    private val userInfoRepository: UserInfoRepository by lazy { UserInfoRepository() }
    private val captchaRepository: CaptchaRepository by lazy { CaptchaRepository() }
    private val logoutRepository: LogoutRepository by lazy { LogoutRepository() }

    /** 验证码 Job */
    private var timeJob: Job? = null

    /** 保存计数的倒计时数据 */
    private val captchaAccounts = mutableListOf<CaptchaAccount>()

    /** 当前账号的计数对象 */
    private var curCaptchaAccount: CaptchaAccount = CaptchaAccount()

    /**
     * 开启倒计时
     */
    private fun startCountDown() {
        // A second call cancels the earlier job before replacing timeJob, so only one countdown
        // runs at a time.
        timeJob?.cancel()
        // The job is kept so that a later call and onCleared can cancel it. countTimes is read
        // when the flow starts, so a resumed countdown begins at the remaining time: if countTimes
        // returns 42, the flow emits 42 down to 0, one value per second.
        timeJob = viewModelScope.launch {
            flow {
                (countTimes downTo 0).forEach {
                    emit(it)
                    delay(1000)
                }
            }.flowOn(Dispatchers.Main) // 指定上下文
                .onCompletion {
                    // onCompletion runs when the flow ends and also when the job is cancelled, so
                    // the list is saved and finished is posted in both cases.
                    updateLastCountData()
                    finished.postValue(true)
                }.onStart {
                    updateLastCountData()
                    sending.postValue(countTimes)
                }.collect {
                    // Stamping the tick time with the remaining count lets countTimes and
                    // isValidCount later work out how much time is left; when curCaptchaAccount is
                    // an element of captchaAccounts, the rewrite below stores this tick.
                    curCaptchaAccount.lastTimestamp = SystemClock.elapsedRealtime()
                    curCaptchaAccount.lastCountNum = it
                    updateLastCountData()
                    sending.postValue(it)
                }
        }
    }


    /**
     * 保存数据
     */
    private fun updateLastCountData() {
        // The whole list replaces the stored value; hasCurrentAccount parses it back.
        Prefer.putString(
            "lastAccount", JsonsKt.toJson(captchaAccounts), "captcha"
        )
    }


    override fun onCleared() {
        super.onCleared()
        // Cancelling here ends the countdown with the view model, and onCompletion still saves the
        // latest state.
        timeJob?.cancel()
    }

    /**
     * 读取账号缓存，返回与当前账号匹配的计数对象
     *
     * @param account 账号
     * @param captchaType 验证码类型
     */
    private fun hasCurrentAccount(account: String, captchaType: String): CaptchaAccount? {
        // On a fresh install nothing is stored yet, so the empty default makes this return null.
        val lastAccount = Prefer.getString("lastAccount", "", "captcha")
        if (lastAccount.isBlank()) {
            return null
        }
        try {
            // Parsed entries are appended to whatever captchaAccounts already holds.
            captchaAccounts.addAll(JsonsKt.toList(lastAccount, CaptchaAccount::class.java))
        } catch (e: Throwable) {
            e.printStackTrace()
            // When the stored JSON cannot be parsed, null is returned, so the caller treats the
            // account as new.
            return null
        }
        if (captchaAccounts.isEmpty()) {
            return null
        }
        // Keying on both values gives one account a separate countdown per type; for example,
        // account "abc" with type "reg" becomes "abc#reg".
        val targetAccount = "${account}#${captchaType}"
        var foundAccount: CaptchaAccount? = null
        // The loop has no early exit, so if several entries match, the last one wins.
        captchaAccounts.forEach {
            if (TextUtils.equals(it.account, targetAccount)) {
                foundAccount = it
            }
        }
        return foundAccount
    }

    /**
     * 保存一些数据
     *
     * @param account 账号
     * @param json 保存的 json
     */
    private fun saveData(account: String, json: String) {
        Prefer.putString("lastAccount", json, "captcha")
        // The account is also stored on its own under "lastPhone".
        Prefer.putString("lastPhone", account, "captcha")
    }


    /**
     * 初始化当前账号的计数对象
     */
    fun initCurrentAccounts(account: String, captchaType: String) {
        val targetAccount = "${account}#${captchaType}"
        // 新安装情况下无法获取本地缓存账号
        val cachedAccount: CaptchaAccount? = hasCurrentAccount(account, captchaType)
        // Null here covers three cases: no stored data, unparseable data, or no entry with this
        // key.
        if (cachedAccount == null) {
            curCaptchaAccount.account = "${account}#${captchaType}"
            curCaptchaAccount.type = captchaType
            // A zero timestamp with a zero count means no countdown is running; getCaptcha's
            // lastTimestamp != 0 test then sends a new request.
            curCaptchaAccount.lastTimestamp = 0
            curCaptchaAccount.lastCountNum = 0
            // 检查是否存在数据，避免重复插入，导致出现多个重复的值
            val index = captchaAccounts.indexOfFirst { lc ->
                TextUtils.equals(lc.account, targetAccount)
            }
            // The list is checked first so that the same key is not stored twice.
            if (index == -1) {
                captchaAccounts.add(curCaptchaAccount)
            } else {
                captchaAccounts[index].lastTimestamp = curCaptchaAccount.lastTimestamp
                captchaAccounts[index].lastCountNum = curCaptchaAccount.lastCountNum
            }
            // The list is saved so that the new entry is found next time.
            saveData(account, JsonsKt.toJson(captchaAccounts))
        } else {
            // 不等于空对象，就将拉取下来的结果赋值过去
            curCaptchaAccount = cachedAccount
            // 倒计时已经结束的情况
            if (!isValidCount(cachedAccount)) {
                // An expired countdown is set to zero remaining, so isValidCount is false and
                // getCaptcha requests a fresh code.
                curCaptchaAccount.lastTimestamp = SystemClock.elapsedRealtime()
                curCaptchaAccount.lastCountNum = 0
            }
        }
    }

    /**
     * 获取验证码的倒计时
     */
    private var countTimes: Int = 60
        get() {
            // The field stays at 60, the full countdown length used when nothing is running.
            var time = field
            val nowTimestamp = SystemClock.elapsedRealtime()
            // 有缓存数据，计时已经开始一段时间了
            if (isValidCount(curCaptchaAccount)) {
                // Integer division drops partial seconds: with lastCountNum 45 stamped 12.9 s ago,
                // usedTime is 12 and time is 33.
                val usedTime = (nowTimestamp - curCaptchaAccount.lastTimestamp) / 1000
                time = curCaptchaAccount.lastCountNum - usedTime.toInt()
                // A timestamp later than now gives a negative usedTime and so a result above
                // lastCountNum; this caps it at the full 60.
                if (time > 60) {
                    time = 60
                }
            }
            return time
        }


    /**
     * 获取验证码
     *
     * @param captchaBody 获取验证码的对象
     */
    fun getCaptcha(captchaBody: GetCaptchaBody) {
        val nowTimestamp = SystemClock.elapsedRealtime()
        // The countdown resumes without a new request only while it is still running, its
        // timestamp is set, and that timestamp is not later than now, which rules out a stale
        // value after elapsedRealtime restarts on reboot. Example: count 30 stamped 10 s ago gives
        // 10 < 30, so it resumes at 20.
        if ((nowTimestamp - curCaptchaAccount.lastTimestamp) / 1000 < curCaptchaAccount.lastCountNum && curCaptchaAccount.lastTimestamp != 0L
            && nowTimestamp >= curCaptchaAccount.lastTimestamp) {
            startCountDown()
        } else {
            // The AutoDispose binding ties the request's subscription to this view model.
            captchaRepository.getCaptcha(captchaBody).`as`(AutoDispose.autoDisposable(this))
                .subscribe { response ->
                    if (response.isError()) {
                        // A failed request clears the cooldown so the next call tries again; a
                        // response that is neither error nor success changes nothing.
                        curCaptchaAccount.lastTimestamp = 0
                        curCaptchaAccount.lastCountNum = 0
                    } else if (response.isSuccess()) {
                        startCountDown()
                    }
                }

        }
    }

    /**
     * 校验验证码
     *
     * @param body 校验验证码的对象
     */
    fun checkCaptcha(body: CheckCaptchaBody) {
        // Every response is posted unfiltered, and the observer decides what to show.
        captchaRepository.checkCaptcha(body).`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                checkCaptchaResult.postValue(response)
            }
    }


    /**
     * 解绑
     */
    fun unbindUser(body: UnBindUserBody) {
        // The unbind response is subscribed to but not passed on.
        userInfoRepository.unBindUser(body).`as`(AutoDispose.autoDisposable(this))
            .subscribe { }
    }


    /**
     * 登录
     *
     * @param signInWithCodeBody 登录的对象
     */
    fun loginWithCode(signInWithCodeBody: SignInWithCodeBody) {
        signInRepository.signInWithCode(signInWithCodeBody).`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                signInWithCodeResult.postValue(response)
            }
    }


    /**
     * 微信绑定并登录
     *
     * @param bindWithCodeBody 绑定并登录的对象
     */
    fun weChatBindAndLogin(bindWithCodeBody: BindWithCodeBody) {
        // This posts into the same LiveData as loginWithCode, so one observer handles both sign-in
        // paths.
        signInRepository.weChatBindAndLogin(bindWithCodeBody).`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                signInWithCodeResult.postValue(response)
            }
    }


    /**
     * 检查验证码时间是否有效
     */
    private fun isValidCount(account: CaptchaAccount): Boolean {
        val nowTimestamp = SystemClock.elapsedRealtime()
        // This is true while fewer whole seconds than lastCountNum have passed since the stamp:
        // count 60 stamped 59.9 s ago gives 59 < 60, which is true.
        return (nowTimestamp - account.lastTimestamp) / 1000 < account.lastCountNum
    }

    /**
     * 账号登出
     */
    fun accountLogout(body: AccountLogoutBody) {
        logoutRepository.accountLogout(body)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                accountLogoutResult.postValue(response)
                // Loading states still reach accountLogoutResult, but only a settled response
                // updates the login state manager.
                if (!response.isLoading()) {
                    LoginStateManager.getInstance().setLoginResult(response.message, response.errorCode)
                }
            }
    }
}
