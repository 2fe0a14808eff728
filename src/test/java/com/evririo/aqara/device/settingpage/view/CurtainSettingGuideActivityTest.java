package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.device.common.CurtainHelper;

/**
 * The curtain's range set-up guide, opened as the curtain pages open it (CurtainHelper, from their
 * host): its
 * next step waits until the user has tried a direction, and trying "open" drives the curtain fully
 * open through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainSettingGuideActivityTest {

    private static final String DID = "lumi.158d0003c0ffee";

    private static final String MODEL = "lumi.curtain.hagl04";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void tryingOpenMovesTheCurtainAndUnlocksTheNextStep() throws Exception {
        home.bind(DID, MODEL);
        // The curtain's more-settings page opens it from its host.
        MoreSettingActivity host = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        CurtainHelper.openRangeSetting(host, MODEL, DID, CurtainMoreSettingFragment.class.getSimpleName());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CurtainSettingGuideActivity.class.getName(), started.getComponent().getClassName());
        CurtainSettingGuideActivity guide = Robolectric.buildActivity(CurtainSettingGuideActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, guide.step);
        assertFalse(guide.nextStep.isEnabled());

        guide.firstView.performClick();
        assertTrue(guide.nextStep.isEnabled());
        SignedInHome.await(() -> "100".equals(home.cloud.devices.value(DID, "curtain_open_percentage")));
    }
}
