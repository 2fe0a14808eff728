package com.evririo.aqara.device.devicepage.subdevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evririo.aqara.R;
import app.api.requests.DeviceApi;
import app.rallator.codec.ColorUtils;
import testsupport.SignedInUser;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.curtain.LeftRightCurtainFragment;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugFragment;
import com.evririo.aqara.service.mainpage.subpage.CorridorLightPanelFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import app.bluetooth.gateway.model.BlockDetailHolder;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.drabevan.module.camera.config.CameraPageConfigEntity;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchFragment;

/**
 * The device page opened the way the add-device flow and the device lists open it
 * (DeviceActivity.createIntent with the device the app read from the cloud): it picks the control
 * page of the device's model, which shows the state the cloud holds and writes commands to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** A camera opened by its did, as the panels open it, goes on to the camera page once the app has read the camera. */
    @Test
    public void aCameraOpenedByItsDidGoesOnToTheCameraPage() throws Exception {
        String did = "lumi.54ef4410000c0b";
        home.bind(did, "lumi.camera.gwpagl01");
        android.app.Application app = RuntimeEnvironment.getApplication();
        DeviceActivity.startByDid(app, did, "lumi.camera.gwpagl01", "Camera");
        ActivityController<DeviceActivity> controller =
                Robolectric.buildActivity(DeviceActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SignedInHome.await(() -> controller.get().isFinishing() && shadowOf(app).peekNextStartedActivity() != null);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(did, ((CameraPageConfigEntity) camera.getParcelableExtra("config")).getDid());
        controller.pause().stop().destroy();
    }

    /** A wall switch that is on shows on; a tap switches it off on the device (the cloud holds "0"). */
    @Test
    public void switchPageShowsTheStateAndSwitchesTheDevice() throws Exception {
        String did = "lumi.158d0001a2b3c4";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.ctrl_neutral1.aq1"));
        home.report(did, "ctrl_ch0_status", "1");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        DeviceActivity activity = controller.get();

        NeutralSingleSwitchFragment page = (NeutralSingleSwitchFragment) activity.currentFragment;
        SignedInHome.await(() -> page.isOn);
        assertEquals("lumi.ctrl_neutral1.aq1", activity.titleBar.getTextCenter());

        page.switchView.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "ctrl_ch0_status")));
        controller.pause().stop().destroy();
    }

    /**
     * A curtain with its travel range set shows how far it is open; the open button sends the
     * open command (curtain_status 4), and a drag the opening where it ends.
     */
    @Test
    public void curtainPageShowsTheOpeningAndOpensTheCurtain() throws Exception {
        String did = "lumi.158d0003d4e5f6";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.curtain.v1"));
        home.report(did, "cfg_param", "[\"00000100000000\"]");
        home.report(did, "curtain_open_percentage", "40");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();

        LeftRightCurtainFragment page = (LeftRightCurtainFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.controlLayout.getVisibility() == View.VISIBLE);
        assertEquals("Open 40%", page.progressText.getText().toString());

        page.rootView.findViewById(R.id.iv_up_light).performClick();
        SignedInHome.await(() -> "4".equals(home.cloud.devices.value(did, "curtain_status")));
        // a drag that leaves the curtain 30% open sends that opening (the view's progress is its reverse)
        page.curtainView.slideListener.onProgressChanged(70, true);
        SignedInHome.await(() -> "30".equals(home.cloud.devices.value(did, "curtain_open_percentage")));
        controller.pause().stop().destroy();
    }

    /** A two-channel wall switch: a tap on the right key switches the second channel on. */
    @Test
    public void doubleSwitchPageSwitchesTheRightChannel() throws Exception {
        String did = "lumi.158d0003d4e5f8";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.switch.b2nacn02"));
        home.report(did, "ctrl_ch0_status", "1");
        home.report(did, "ctrl_ch1_status", "0");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        NeutralDoubleSwitchFragment page = (NeutralDoubleSwitchFragment) controller.get().currentFragment;
        // The page sends nothing until it has read the device from the cloud (until then the device is
        // offline to it and a tap is dropped): wait for the read, which shows the left channel on.
        SignedInHome.await(() -> page.leftOn);

        page.rightSwitch.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "ctrl_ch1_status")));
        assertEquals("1", home.cloud.devices.value(did, "ctrl_ch0_status"));

        // an icon picked for the left channel's service (iid 0) shows on the left
        BlockDetailEntity left = new BlockDetailEntity();
        left.setIconId("ctrl_tablelamp");
        EventBus.getDefault().post(new BlockDetailHolder(100, left));
        assertEquals("switch_tablelamp", page.leftIconUrl);
        controller.pause().stop().destroy();
    }

    /**
     * A curtain's pushed state reaches its page: a new opening moves the shown percentage (none shows it closed), and a
     * running status shows the curtain moving.
     */
    @Test
    public void curtainPageFollowsPushedStates() throws Exception {
        String did = "lumi.158d0003d4e5f7";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.curtain.v1"));
        home.report(did, "cfg_param", "[\"00000100000000\"]");
        home.report(did, "curtain_open_percentage", "40");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        LeftRightCurtainFragment page = (LeftRightCurtainFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.controlLayout.getVisibility() == View.VISIBLE);

        EventBus.getDefault().post(new DevicePropChangeEvent("curtain_open_percentage", 2000, "70", did, null));
        SignedInHome.await(() -> "Open 70%".equals(page.progressText.getText().toString()));
        EventBus.getDefault().post(new DevicePropChangeEvent("curtain_open_percentage", 2500, "0", did, null));
        SignedInHome.await(() -> page.getString(R.string.closed).equals(page.progressText.getText().toString()));
        EventBus.getDefault().post(new DevicePropChangeEvent("curtain_running_status", 3000, "1", did, null));
        SignedInHome.await(() -> page.mode == 1);
        controller.pause().stop().destroy();
    }

    /**
     * A curtain of the pos_limit scheme (lumi.curtain.hagl04) whose travel range is set shows its
     * controls and opening when the page first opens.
     */
    @Test
    public void posLimitCurtainShowsItsControlsOnFirstOpen() throws Exception {
        String did = "lumi.158d0003d4e5f9";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.curtain.hagl04"));
        home.report(did, "pos_limit", "1");
        home.report(did, "curtain_open_percentage", "30");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        LeftRightCurtainFragment page = (LeftRightCurtainFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.controlLayout.getVisibility() != View.INVISIBLE);
        assertEquals(View.VISIBLE, page.controlLayout.getVisibility());
        assertEquals("Open 30%", page.progressText.getText().toString());
        controller.pause().stop().destroy();
    }

    /** A roller curtain (lumi.curtain.aq2): a tap on the curtain sends the opening it stands for. */
    @Test
    public void rollingCurtainPageSendsTheTappedOpening() throws Exception {
        String did = "lumi.158d0003d4e5fa";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.curtain.aq2"));
        home.report(did, "cfg_param", "[\"00000100000000\"]");
        home.report(did, "curtain_open_percentage", "0");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        RollingCurtainFragment page = (RollingCurtainFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.controlLayout.getVisibility() == View.VISIBLE);

        long t = SystemClock.uptimeMillis();
        float y = page.curtainView.getHeight() / 4f;
        page.curtainView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        page.curtainView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        String open = String.valueOf(100 - (int) page.curtainView.getDragCurtainProgress());
        SignedInHome.await(() -> open.equals(home.cloud.devices.value(did, "curtain_open_percentage")));
        assertEquals("Open " + open + "%", page.progressText.getText().toString());
        controller.pause().stop().destroy();
    }

    /** A plug that is on shows on; a tap on the plug switches it off on the device. */
    @Test
    public void plugPageSwitchesThePlugOff() throws Exception {
        String did = "lumi.158d0003d4e5fb";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.plug.v1"));
        home.report(did, "plug_status", "1");
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        PlugFragment page = (PlugFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.plugOn);

        page.plugView.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "plug_status")));
        controller.pause().stop().destroy();
    }

    /** A gateway's page is its night light: a tap on the switch turns the light on (its block gets corridor_light_status 1). */
    @Test
    public void gatewayPageSwitchesTheNightLightOn() throws Exception {
        String did = "lumi.158d0003d4e5fc";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.gateway.aqhm01"));
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        CorridorLightPanelFragment page = (CorridorLightPanelFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.blockDetail != null);

        page.switchImage.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.serviceWrites.valueOf(did, "corridor_light_status")));
        controller.pause().stop().destroy();
    }

    /** A saved night light profile on the gateway page: a tap on it sets the light to its colour (the block gets its argb_value). */
    @Test
    public void gatewayProfileTileSetsTheNightLightColour() throws Exception {
        String did = "lumi.158d0003d4e5fe";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.gateway.aqhm01"));
        SignedInUser.<String>call(cb -> DeviceApi.saveCustomAction("1", "Red", "lumi.gateway.aqhm01", did, null,
                "{\"argb_value\":16711680,\"brightness_level\":50}", "scene_mode", cb));
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        CorridorLightPanelFragment page = (CorridorLightPanelFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.online && page.customActions.size() == 2);

        page.profilesRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.profilesRecycler.layout(0, 0, 1080, 1920);
        page.profilesRecycler.getChildAt(0).performClick();
        SignedInHome.await(() -> ColorUtils.alphaPercentString(0xFF0000, 0.5f).equals(home.cloud.serviceWrites.valueOf(did, "argb_value")));
        controller.pause().stop().destroy();
    }
}
