package com.drabevan.module.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.login.validate.AccountTypeUtils
import app.login.validate.AccountValidatorKt
import app.login.validate.IgnoreTips
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.CommonUtils
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody
import com.drabevan.module.login.model.entity.result.SignInResult
import com.drabevan.module.login.model.repository.UserInfoRepository
import com.uber.autodispose.autoDispose
import io.reactivex.functions.Consumer

/**
 * 注册的 ViewModel: checks the account typed and asks the server whether it has signed up
 * (the answer's isSignUp is 1 when it has).
 */
class SignUpViewModel : BaseViewModel() {

    private val signUpResult by lazy {
        MutableLiveData<ApiResponseWithJava<SignInResult>>()
    }

    private val userInfoRepository by lazy {
        UserInfoRepository()
    }

    fun signUpResult(): LiveData<ApiResponseWithJava<SignInResult>> = signUpResult

    fun getSignUpResult(): LiveData<ApiResponseWithJava<SignInResult>> = signUpResult

    /**
     * The sign-up page's check before asking for a code: the account must be valid for the
     * region (explained in a toast when not) and the user agreement ticked.
     */
    fun checkAccountInput(account: String?, isAgreed: Boolean): Boolean {
        return checkAccount(account, true) && isAgreed
    }

    /**
     * Whether the account is valid for the region's account type; with showTips an invalid one is
     * explained in a toast.
     */
    fun checkAccount(account: String?, showTips: Boolean): Boolean {
        return if (showTips) {
            AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), account) {
                CommonUtils.showInfoByToast(it)
            }
        } else {
            AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), account, IgnoreTips.INSTANCE)
        }
    }

    fun checkUserSignUp(body: CheckUserSignUpBody) {
        userInfoRepository.checkUserSignUp(body)
            .autoDispose(this)
            .subscribe(Consumer {
                signUpResult.postValue(it)
            })
    }
}
