package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;
import com.evririo.aqara.user.minepage.view.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * The main screen opens on the home page of the signed-in user, and its tabs switch the pages:
 * the last one is the Me page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CloudStandIn cloud;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
        UserInfo user = new UserInfo();
        user.setUserId("user-1");
        user.setToken("token-1");
        user.setUserType(0);
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", user);
    }

    @After
    public void signOut() {
        AccountManager.Companion.getInstance().cleanData();
        cloud.stop();
    }

    @Test
    public void opensOnTheHomePageAndTabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.pages.get(0) instanceof ServiceControlFragment);
        assertTrue(main.pages.get(0).isResumed());

        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(last, main.viewPager.getCurrentItem());
        assertTrue(main.pages.get(last) instanceof MineFragment);
        assertTrue(main.pages.get(last).isResumed());
    }
}
