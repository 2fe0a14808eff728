package com.drabevan.common.service.app

import android.content.Context
import app.login.validate.AccountTypeUtils
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The account type service behind "/app/IAccountType": the region's account type as
 * AccountTypeUtils gives it (17 phone or e-mail, 16 e-mail only).
 */
@Route(path = "/app/IAccountType")
class AccountTypeService : IAccountType {

    override fun init(context: Context?) {
    }

    override fun isPhoneOrEmailAccount(): Boolean = AccountTypeUtils.getRegionAccountType() == 17

    override fun isEmailOnlyAccount(): Boolean = AccountTypeUtils.getRegionAccountType() == 16
}
