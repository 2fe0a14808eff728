package com.evririo.aqara.device.devicepage.subdevice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.dimmer.DimmerFragment;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenBrightnessFullScreenFragment;
import com.evririo.aqara.device.devicepage.subdevice.light.ConstantCurrentDriverFragment;
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.MultiChannelDeviceControlFragment;
import com.evririo.aqara.service.mainpage.subpage.ColorTempPanelFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device page (DeviceActivity.createIntent, as the device lists open it) for the dimmer, light
 * and relay models: each control page shows what the cloud holds and writes to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityLightPagesTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private DeviceActivity open(BaseDeviceEntity device) {
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), device);
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        testsupport.OpenedPages.track(controller);
        return controller.get();
    }

    /** A dimmer's first channel at 60 shows its level; its switch turns the channel off on the device. */
    @Test
    public void dimmerShowsChannelLevelAndSwitchesChannelOff() throws Exception {
        String did = "lumi.158d0007a1b2c3";
        BaseDeviceEntity device = home.bind(did, "lumi.dimmer.c3egl01");
        home.report(did, "power_status_0", "1");
        home.report(did, "light_0_level", "60");
        DimmerFragment page = (DimmerFragment) open(device).currentFragment;

        SignedInHome.await(() -> page.seekBars[0] != null && page.seekBars[0].getProgress() == 60);
        // the channel's level follows its name (its block's, once the blocks are loaded)
        String shown = page.percentTexts[0].getText().toString();
        assertEquals(shown, " 60 %", shown.substring(shown.lastIndexOf(' ', shown.length() - 3)));
        page.switchIcons[0].performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "power_status_0")));
    }

    /** The full-screen brightness page sets its slider to the light's level. */
    @Test
    public void brightnessPageShowsTheLevel() throws Exception {
        String did = "lumi.158d0007a1b2c4";
        BaseDeviceEntity device = home.bind(did, "lumi.light.wjwcn01");
        home.report(did, "power_status", "1");
        home.report(did, "light_level", "70");
        JiaWenBrightnessFullScreenFragment page = (JiaWenBrightnessFullScreenFragment) open(device).currentFragment;

        SignedInHome.await(() -> page.curtainView.getCurtainProgress() == 70f);

        // a slide that ends at 40 sets the light's level
        page.onProgressChanged(40, true);
        SignedInHome.await(() -> "40".equals(home.cloud.devices.value(did, "light_level")));
    }

    /** The constant-current driver's switch turns the light on on the device. */
    @Test
    public void driverSwitchTurnsTheLightOn() throws Exception {
        String did = "lumi.158d0007a1b2c5";
        ConstantCurrentDriverFragment page = (ConstantCurrentDriverFragment) open(home.bind(did, "lumi.light.cbacn1")).currentFragment;

        SignedInHome.await(() -> page.mIvSwitch != null);
        page.mIvSwitch.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "power_status")));

        // a slide on the brightness bar that ends at 40 % of its height sets the light's level
        page.brightnessView.layout(0, 0, 100, 100);
        SignedInHome.await(() -> {
            page.brightnessView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
            page.brightnessView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
            return "40".equals(home.cloud.devices.value(did, "light_level"));
        });
    }

    /** The relay's first channel that is on shows on; a tap on its card switches it off on the device. */
    @Test
    public void relayChannelShowsOnAndSwitchesOff() throws Exception {
        String did = "lumi.158d0007a1b2c6";
        BaseDeviceEntity device = home.bind(did, "lumi.relay.c4acn01");
        home.report(did, "ctrl_ch0_status", "1");
        MultiChannelDeviceControlFragment page = (MultiChannelDeviceControlFragment) open(device).currentFragment;

        SignedInHome.await(() -> page.channelStates.get(0).isEnabled());
        SignedInHome.await(() -> page.mControlViewPager.getChildCount() > 0);
        View card = null;
        for (int i = 0; i < page.mControlViewPager.getChildCount(); i++) {
            View child = page.mControlViewPager.getChildAt(i);
            if (page.layoutManager.getPosition(child) == 0) {
                card = child;
            }
        }
        card.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "ctrl_ch0_status")));
    }

    /**
     * A colour-temperature light: the page loads the light's block (its service) and a tap on its
     * switch switches the light on (the block gets on_off 1).
     */
    @Test
    public void colorTemperaturePageSwitchesTheLightOn() throws Exception {
        String did = "lumi.158d0007a1b2c7";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.light.aqcn02"));
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        ColorTempPanelFragment page = (ColorTempPanelFragment) controller.get().currentFragment;

        SignedInHome.await(() -> page.blockDetail != null);
        page.switchButton.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.serviceWrites.valueOf(did, "on_off")));
        controller.pause().stop().destroy();
    }

    /** The colour-temperature page's profile panel, dragged open, stays open on a later tap. */
    @Test
    public void colorTemperaturePagesProfilePanelStaysOpenOnATap() throws Exception {
        ColorTempPanelFragment page = (ColorTempPanelFragment) open(home.bind("lumi.158d0007a1b2c8", "lumi.light.aqcn01")).currentFragment;
        SignedInHome.await(() -> page.blockDetail != null);
        page.bottomPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 600, 0));
        page.bottomPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 400, 0));
        page.bottomPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals(1, page.panelState);
        page.bottomPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        page.bottomPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200, 0));
        assertEquals(1, page.panelState);
    }
}
