package com.evririo.aqara.user.minepage.usercenter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.login.ILogin;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import kotlin.Unit;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The verified account steps of the account security page: a code is sent to the account and
 * checked, then the step goes on by its type, "change_pwd" (set a new password) or
 * "account_logout" (delete the account; once the account is closed the stored user is forgotten and
 * the sign-in screen opens). The steps are the login module's verification pages
 * ("/login/CheckCodeFragment" with the account and the type).
 */
public class AccountStepActivity extends BaseActivity<Object> {

    public static final String EXTRA_ACCOUNT = "extra_account";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String TYPE_CHANGE_PWD = "change_pwd";
    public static final String TYPE_ACCOUNT_LOGOUT = "account_logout";

    public static void launchChangePwd(Activity activity, String account) {
        start(activity, account, TYPE_CHANGE_PWD);
    }

    public static void startAccountLogout(Activity activity, String account) {
        start(activity, account, TYPE_ACCOUNT_LOGOUT);
    }

    private static void start(Activity activity, String account, String type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccountStepActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_no_title_bar);
        ISupportFragment step = (ISupportFragment) ARouter.getInstance().build("/login/CheckCodeFragment")
                .withString(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT))
                .withString(EXTRA_TYPE, getIntent().getStringExtra(EXTRA_TYPE))
                .navigation();
        loadRootFragment(R.id.layout_container, step);
        if (TYPE_ACCOUNT_LOGOUT.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            // the code page reports the closed account to the login service's account-logout callback
            ARouter.getInstance().navigation(ILogin.class).accountLogout((message, code) -> {
                if (code == 0) {
                    onRelogin();
                }
                return Unit.INSTANCE;
            });
        }
    }
}
