package com.drabevan.module.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.login.validate.AccountTypeUtils
import app.login.validate.AccountValidatorKt
import app.login.validate.IgnoreTips
import com.drabevan.external.base.viewmodel.BaseViewModel

/**
 * 忘记密码的 ViewModel: the account typed, and whether the get-code button is enabled (the
 * account is valid for the region's account type).
 */
class ForgetPwdViewModel : BaseViewModel() {

    private val account by lazy {
        MutableLiveData<String>()
    }

    private val btnEnable by lazy {
        Transformations.map(account) {
            AccountValidatorKt.isAccountValidate(AccountTypeUtils.getRegionAccountType(), it, IgnoreTips.INSTANCE)
        }
    }

    fun account(): MutableLiveData<String> = account

    fun btnEnable(): LiveData<Boolean> = btnEnable
}
