package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;

import java.util.concurrent.TimeUnit;

import app.device.util2.FastClickHelper;

import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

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

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void tryingOpenMovesTheCurtainAndUnlocksTheNextStep() throws Exception {
        home.bind(DID, MODEL);
        // The curtain's more-settings page opens it from its host.
        MoreSettingActivity host = MoreSettingPagesTest.keep(Robolectric.buildActivity(MoreSettingActivity.class).setup());
        CurtainHelper.openRangeSetting(host, MODEL, DID, CurtainMoreSettingFragment.class.getSimpleName());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CurtainSettingGuideActivity.class.getName(), started.getComponent().getClassName());
        CurtainSettingGuideActivity guide = MoreSettingPagesTest.keep(Robolectric.buildActivity(CurtainSettingGuideActivity.class, started).setup());
        ShadowLooper.idleMainLooper();
        assertEquals(1, guide.step);
        assertFalse(guide.nextStep.isEnabled());

        guide.firstView.performClick();
        assertTrue(guide.nextStep.isEnabled());
        SignedInHome.await(() -> "100".equals(home.cloud.devices.value(DID, "curtain_open_percentage")));
    }

    /**
     * The whole set-up: the direction tried (down closes the curtain), found the other way round
     * and reversed (the curtain's ctrl_ch1_status turned), the highest and the lowest point set
     * (the curtain takes set_device_mode2 1, then 2); once the curtain reports its route stored
     * (ctrl_ch0_status 1) the guide opens the curtain's page.
     */
    @Test
    public void theThreeStepsSetTheRouteAndOpenTheDevicePage() throws Exception {
        ActivityController<CurtainSettingGuideActivity> controller = Robolectric.buildActivity(CurtainSettingGuideActivity.class,
                new Intent().putExtra("device_info", home.bind(DID, MODEL))).setup();
        home.report(DID, "ctrl_ch1_status", "1");
        CurtainSettingGuideActivity guide = controller.get();
        guide.thirdView.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, "curtain_open_percentage")));
        click(guide, R.id.btn_next_step);
        // the curtain moved the other way than the button says
        tap(guide, R.id.tv_cancel);
        SignedInHome.await(() -> guide.step == 2);
        assertEquals("0", home.cloud.devices.value(DID, "ctrl_ch1_status"));
        click(guide, R.id.btn_next_step);
        SignedInHome.await(() -> guide.step == 3);
        assertEquals("1", home.cloud.devices.value(DID, "set_device_mode2"));
        home.report(DID, "ctrl_ch0_status", "1");
        click(guide, R.id.btn_next_step);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return guide.isFinishing();
        });
        assertEquals("2", home.cloud.devices.value(DID, "set_device_mode2"));
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** A click after the guide's fast-click window. */
    private static void click(CurtainSettingGuideActivity guide, int id) throws Exception {
        Thread.sleep(FastClickHelper.CLICK_INTERVAL + 100);
        guide.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(CurtainSettingGuideActivity guide, int id) throws Exception {
        SignedInHome.await(() -> guide.tipDialog != null && guide.tipDialog.getView() != null);
        guide.tipDialog.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
