package com.drabevan.common.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account type service behind the route /app/IAccountType: which kinds of account the app's
 * region signs in with, so inputs that name an account can be checked.
 */
public interface IAccountType extends IProvider {

    /** Accounts are phone numbers or e-mails. */
    boolean isPhoneOrEmailAccount();

    /** Accounts are e-mails only. */
    boolean isEmailOnlyAccount();
}
