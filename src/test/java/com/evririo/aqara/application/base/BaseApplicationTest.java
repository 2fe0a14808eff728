package com.evririo.aqara.application.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.external.utils.sec.Sec;
import com.drabevan.common.service.account.IAccount;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.arms.base.util.context.AppContextHolder;

/**
 * The Application's start as the manifest names it: the arms delegates build the app component,
 * ARouter knows the app's routes, and the account service reports no signed-in user on a fresh
 * install.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startBuildsTheComponentsAndTheAccountService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        BaseApplication base = (BaseApplication) app;
        assertSame(base, BaseApplication.getInstance());
        assertSame(app, AppContextHolder.getContext());
        assertTrue(BaseApplication.launchTime > 0);
        assertSame(app, base.getAppComponent().application());
        assertSame(base.getAppComponent().appStore(), base.getAppComponent().appStore());

        IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
        assertNotNull("the account service is routed", account);
        assertFalse(account.isLogin());
        AtomicReference<String> stored = new AtomicReference<>();
        account.initAccountDb(app, json -> {
            stored.set(json);
            return null;
        });
        assertEquals("", stored.get());

        // The preferences that the account and settings read are set up at start.
        Prefer.putString("user_account", "someone", "u_cache_f");
        assertEquals("someone", Prefer.getString("user_account", "", "u_cache_f"));

        // The signed-in user's id is kept encrypted; the account service reads it back.
        Prefer.putString("user_id", Sec.encrypt("u-1", ""), "u_cache_f");
        assertEquals("u-1", account.getUserId());
    }
}
