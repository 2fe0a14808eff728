/*
 * Puts a signed-in user into AccountManager and confirms it through IAccount from ARouter. It then
 * navigates "/api/cleanUserInfo" and expects the same IAccount to report signed out. Finally it
 * navigates "/api/goLogin" with the application as context and reads the started activity from the
 * application's shadow.
 */
package com.drabevan.module.login.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The routes that the app opens when the session is gone: "/api/cleanUserInfo" forgets the stored
 * user and "/api/goLogin" opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteServiceTest {

    @Test
    public void signedOutRoutesClearTheUserAndOpenSignIn() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("user-1");
        user.setToken("token-1");
        // Stores a token, user id and account, so isLogin is true before the route runs.
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", user);
        IAccount account = ARouter.getInstance().navigation(IAccount.class);
        assertTrue(account.isLogin());

        ARouter.getInstance().build("/api/cleanUserInfo").navigation();
        // The same IAccount instance now reports signed out.
        assertFalse(account.isLogin());

        Application app = RuntimeEnvironment.getApplication();
        testsupport.SignedInUser.routeFromThisTest();
        ARouter.getInstance().build("/api/goLogin").navigation(app);
        // Runs the posted main-thread work, so a start request made there is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        // Takes the next recorded start request, or null if there is none, which the next
        // assertion reports.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the sign-in screen is opened", next);
        assertEquals(LoginWrapperActivity.class.getName(), next.getComponent().getClassName());
    }
}
