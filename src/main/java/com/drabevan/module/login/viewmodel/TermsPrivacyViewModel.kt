/*
 * Loads the user's terms and privacy entries through TermsPrivacyRepository and exposes them as
 * LiveData. It picks the logged-in or anonymous request by asking the router-provided account
 * service. It also submits agree or disagree confirmations and opens the terms dialog through the
 * router. All list requests post into the single private _termsList, which feeds termsList and the
 * two derived agree states. Each Rx stream is bound to this ViewModel through AutoDispose, and
 * results are delivered with postValue, so callbacks may run on any thread.
 */
package com.drabevan.module.login.viewmodel

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.arms.base.SingleLiveEvent
import com.drabevan.common.service.account.IAccount
import com.drabevan.common.service.app.IApp
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.model.entity.body.ConfirmTermsBody
import com.drabevan.module.login.model.entity.body.TermsPrivacyBody
import com.drabevan.module.login.model.entity.result.AgreeState
import com.evririo.aqara.application.repository.TermsPrivacyEntity
import com.drabevan.module.login.model.repository.TermsPrivacyRepository
import com.drabevan.module.login.ui.widget.TermsPrivacyDialogFragment
import com.uber.autodispose.AutoDispose.autoDisposable
import app.arms.base.util.context.AppContextHolder

class TermsPrivacyViewModel : BaseViewModel() {
    private val termsPrivacyRepository: TermsPrivacyRepository by lazy {
        TermsPrivacyRepository()
    }

    /**
     * Receives each status response from getTermsState(body).
     */
    private val getTermsPrivacyState = MutableLiveData<ApiResponseWithJava<Boolean>>()

    //协议列表数据源
    private val _termsList: MutableLiveData<ApiResponseWithJava<List<TermsPrivacyEntity>>> by lazy {
        MutableLiveData<ApiResponseWithJava<List<TermsPrivacyEntity>>>()
    }

    /**
     * The whole response is posted, failures included, so observers must check its status
     * themselves.
     */
    val confirmResult by lazy {
        MutableLiveData<ApiResponseWithJava<String>>()
    }

    //协议列表
    val termsList: LiveData<List<TermsPrivacyEntity>> = Transformations.map(_termsList) {
        // Each response posted to _termsList is unwrapped here, so termsList observers get only
        // the list and never the response status.
        it.getOrDefault()
    }

    /**
     * Every emission of termsList maps to AGREE, whatever the list holds, so this only signals
     * that a list arrived.
     */
    val getTermsState: LiveData<AgreeState> = Transformations.map(termsList) {
        AgreeState.AGREE
    }

    /**
     * Like getTermsState, this emits AGREE for every list update, including the empty list from
     * clearTerms.
     */
    val isAllTermsAgree: LiveData<AgreeState> = Transformations.map(termsList) {
        AgreeState.AGREE
    }


    //取消事件
    val cancel: SingleLiveEvent<String> by lazy {
        SingleLiveEvent<String>()
    }

    //确认事件
    val confirm: SingleLiveEvent<String> by lazy {
        SingleLiveEvent<String>()
    }

    private var appService: IApp? = null
    private var accountService: IAccount? = null

    override fun onCleared() {
        super.onCleared()
    }

    fun getTermsState(body: TermsPrivacyBody) {
        // The subscription is scoped to this ViewModel through AutoDispose, and postValue lets the
        // callback run off the main thread.
        termsPrivacyRepository.getTermsPrivacyStatue(body).`as`(autoDisposable(this@TermsPrivacyViewModel))
            .subscribe {
                getTermsPrivacyState.postValue(it)
            }
    }

    //这个上报的接口不需要处理
    fun setTermsState(body: TermsPrivacyBody) {
        // The stream is subscribed here, but its result is ignored.
        termsPrivacyRepository.setTermsPrivacy(body).`as`(autoDisposable(this@TermsPrivacyViewModel))
            .subscribe { }
    }

    private fun getAccountService(): IAccount {
        // The first successful lookup is cached in accountService; if the router returns null or a
        // non-IAccount, the cast throws.
        return (accountService ?: ARouter.getInstance().build("/account/IAccount").navigation() as IAccount).also {
            accountService = it
        }
    }

    // The router is queried on every call; a cached service is kept only while the router still provides one
    private fun getAppService(): IApp? {
        val service = ARouter.getInstance().build("/app/IApp").navigation()
        // Example: if the router returns an IApp, an already cached service is kept and returned.
        // If it returns anything else, the cache is cleared and null is returned.
        appService = if (service is IApp) appService ?: service else null
        return appService
    }


    fun clearTerms() {
        Logs.d("clear terms")
        // Posting an empty success makes termsList emit an empty list, replacing whatever was
        // loaded before.
        _termsList.postValue(ApiResponseWithJava.success("", "", arrayListOf()))
    }

    fun getTermsNotLogin(vararg termsType: String) {
        // Each response replaces the current list, so the last request to finish decides what
        // termsList shows.
        termsPrivacyRepository.getTermsNotLogin(*termsType).`as`(autoDisposable(this)).subscribe {
            _termsList.postValue(it)
        }
    }

    private fun getString(resId:Int):String{
        return AppContextHolder.getContext().getString(resId)
    }

    /**
     * The dialog comes from the router and must be a TermsPrivacyDialogFragment, or the cast
     * throws. The terms and action strings travel as router extras.
     */
    fun showTermsPrivacyDialog(
        childFragmentManager: FragmentManager,
        isUpdate:Boolean = false,
        terms:List<TermsPrivacyEntity>? = arrayListOf()
    ) {
        (ARouter.getInstance()
            .build("/login/TermsPrivacyDialogFragment")
            .withObject("extra_terms", terms)
            .withBoolean("extra_is_update", isUpdate)
            .withString("extra_action_cancel", "action_cancel_login_page")
            .withString("extra_action_confirm", "action_confirm")
            .navigation() as TermsPrivacyDialogFragment).show(
            childFragmentManager,
            "termsPrivacyDialog"
        )
    }


    fun confirmTerms(isAgree: Boolean, termsList: List<TermsPrivacyEntity>) {
        // Every entry gets the same agree flag; for example, isAgree=true with two terms builds
        // two bodies, each with agree=1.
        val list = arrayListOf<ConfirmTermsBody>().apply {
            termsList.forEach {
                add(
                    ConfirmTermsBody().apply {
                        agree = if (isAgree) 1 else 0
                        termId = it.termId
                    }
                )
            }
        }
        // With no terms, no request is sent and confirmResult is not updated.
        if(list.isEmpty()) {
            Logs.e("confirm data is empty")
                return
        }

        termsPrivacyRepository.confirmTerms(list).`as`(autoDisposable(this@TermsPrivacyViewModel))
            .subscribe {
                confirmResult.postValue(it)
            }
    }

    private fun getTermsLogged(vararg termsType: String) {
        termsPrivacyRepository.getTermsLogged(*termsType).`as`(autoDisposable(this))
            .subscribe {
                _termsList.postValue(it)
            }
    }

    fun initTermsPrivacyStatus(
        owner: LifecycleOwner,
        childFragmentManager: FragmentManager,
        termsType: String? = ""
    ) {
    }

    fun checkTerms(vararg termsType: String) {
        (ARouter.getInstance().build("/account/IAccount").navigation() as? IAccount)?.apply {
            if (this.isLogin()) {
                getTermsLogged(*termsType)
            } else {
                getTermsNotLogin(*termsType)
            }
        }
    }

    fun getTargetUrl(
        termsType: String,
        termsList: List<TermsPrivacyEntity>,
        result: (String) -> Unit
    ) {
        // For an empty list or a blank type, result is never called.
        if (termsList.isEmpty() || termsType.isBlank()) {
            return
        }
        // The first entry whose type matches and whose content is non-empty wins. For example,
        // type "privacy" with entries [privacy/"" , privacy/"x"] calls result("x") once, and no
        // match means no call.
        termsList.firstOrNull {
            TextUtils.equals(termsType, it.termType) && !TextUtils.isEmpty(it.content)
        }?.run {
            result(content)
        }
    }

    companion object{
        const val GO_MAIN_ACTION = "go_main"
        const val GO_TO_B_ACTION = "go_to_b"
        const val CANCEL_ACTION = "cancel"
        const val CONFIRM_ACTION = "confirm"
    }

}
