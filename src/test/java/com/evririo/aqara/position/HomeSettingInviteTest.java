package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.evririo.aqara.position.share.InviteMemberFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The home settings, opened the way the app opens them (the position service's openHomeSetting):
 * the invite button opens the invite page over them, and its back returns to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingInviteTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void closeSettings() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void inviteOpensOverSettingsAndBackReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(loadedHome(createHome("Flat")));
        Intent page = shadowOf(app).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(PositionActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        HomeSettingFragment settings = find(activity, HomeSettingFragment.class);
        await(() -> settings.mTvInvite.isEnabled());

        settings.mTvInvite.performClick();
        ShadowLooper.idleMainLooper();
        InviteMemberFragment invite = find(activity, InviteMemberFragment.class);
        assertTrue(invite.isVisible());

        invite.onLeftClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(settings.isVisible());
        assertFalse(activity.isFinishing());
    }
}
