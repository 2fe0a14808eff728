package com.evririo.aqara.device.settingpage.view.zigbee3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.settingpage.view.MoreSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sensor set-up guide, started from a device's more-settings page with the new value of a
 * property: while it waits for the sensor to wake up it sends the value to the device again, and it
 * closes once the device reports that value (a report of another value keeps it waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureSensorGuideActivityTest {

    private static final String DID = "lumi.158d000aa11bb2";

    private static final String MODEL = "lumi.motion.agl04";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void resendsTheValueAndClosesWhenTheDeviceReportsIt() throws Exception {
        home.bind(DID, MODEL);
        MoreSettingActivity host = keep(Robolectric.buildActivity(MoreSettingActivity.class).setup());
        ConfigureSensorGuideActivity.start(host, DID, MODEL, "detect_time", "60");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfigureSensorGuideActivity.class.getName(), started.getComponent().getClassName());
        ConfigureSensorGuideActivity guide = keep(Robolectric.buildActivity(ConfigureSensorGuideActivity.class, started).setup());
        ShadowLooper.idleMainLooper();

        EventBus.getDefault().post(new DevicePropChangeEvent("detect_time", 1L, "30", DID, null));
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isFinishing());

        // The value goes to the device again on the 7th second of the count-down.
        long end = System.currentTimeMillis() + 30_000;
        while (!"60".equals(home.cloud.devices.value(DID, "detect_time"))) {
            assertTrue("the value was not sent again", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(guide.isFinishing());

        EventBus.getDefault().post(new DevicePropChangeEvent("detect_time", 2L, "60", DID, null));
        ShadowLooper.idleMainLooper();
        assertTrue(guide.isFinishing());
    }

    /** A report of the value right after one of another property closes it too. */
    @Test
    public void closesWhenTheValueFollowsAnotherReport() throws Exception {
        home.bind(DID, MODEL);
        MoreSettingActivity host = keep(Robolectric.buildActivity(MoreSettingActivity.class).setup());
        ConfigureSensorGuideActivity.start(host, DID, MODEL, "detect_time", "60");
        ConfigureSensorGuideActivity guide = keep(Robolectric.buildActivity(ConfigureSensorGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup());
        ShadowLooper.idleMainLooper();

        EventBus.getDefault().post(new DevicePropChangeEvent("battery", 1L, "95", DID, null));
        EventBus.getDefault().post(new DevicePropChangeEvent("detect_time", 1L, "60", DID, null));
        ShadowLooper.idleMainLooper();
        assertTrue(guide.isFinishing());
    }
}
