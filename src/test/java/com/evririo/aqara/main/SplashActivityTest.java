/*
 * Checks where the splash screen sends a signed-in user by reading the next started activity that
 * Robolectric records, for a plain intent and for a VIEW link with from=h5. Before each test a
 * cloud server is started at the app's current base URL and an account is saved through
 * AccountManager. After each test every splash that was built is paused, stopped and destroyed,
 * the account is cleared and the cloud is stopped. nextScreen adds each controller to the shared
 * splashes list, and that list is what the teardown walks.
 */
package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.evririo.aqara.message.ui.activity.MessageCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * The splash screen moves a signed-in user on: to the main screen, or to the message center when
 * the app was opened by an "h5" link.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private CloudStandIn cloud;

    @Before
    public void signIn() throws Exception {
        // Started on the base URL the app sends its requests to, and up before any splash is
        // built.
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
        UserInfo user = new UserInfo();
        user.setUserId("user-1");
        user.setToken("token-1");
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", user);
    }

    /** The splashes the test opened: closed after it (each stays on the event bus until destroyed). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<SplashActivity>> splashes = new java.util.ArrayList<>();

    @After
    public void signOut() {
        // Torn down in lifecycle order, then cleared, because the list is static and would
        // otherwise carry destroyed controllers into later tests.
        for (org.robolectric.android.controller.ActivityController<SplashActivity> splash : splashes) {
            splash.pause().stop().destroy();
        }
        splashes.clear();
        AccountManager.Companion.getInstance().cleanData();
        cloud.stop();
    }

    @Test
    public void signedInUserMovesOnFromTheSplash() {
        assertEquals(MainActivity.class.getName(), nextScreen(new Intent()));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?from=h5"));
        assertEquals(MessageCenterActivity.class.getName(), nextScreen(link));
    }

    private static String nextScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.setClass(app, SplashActivity.class);
        // setup() runs create, start, post-create, resume and visible, so the splash's own routing
        // runs here.
        org.robolectric.android.controller.ActivityController<SplashActivity> page = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        splashes.add(page);
        Activity splash = page.get();
        // Runs work the splash posted to the main looper before looking for a started activity.
        ShadowLooper.idleMainLooper();
        // The splash may start the next screen through itself or through the application context,
        // so both shadows are checked, the activity first.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash moved on", next);
        // Only the class name is compared, so the extras and flags the splash adds do not affect
        // the result.
        return next.getComponent().getClassName();
    }
}
