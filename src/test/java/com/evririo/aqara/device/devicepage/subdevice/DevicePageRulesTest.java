/*
 * Checks device page behaviour under Robolectric, on top of a SignedInHome rule that binds devices
 * to models and records the values they report. open() binds a did, builds DeviceActivity from the
 * intent createIntent gives for that binding, and hands its controller to OpenedPages. The tests
 * then read the page's fragment or title bar, post DevicePropChangeEvents on the default EventBus,
 * or call DeviceRepository with a collecting callback, passing conditions to SignedInHome.await
 * wherever a result arrives later.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.curtain.LeftRightCurtainFragment;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugFragment;
import com.evririo.aqara.service.mainpage.subpage.CorridorLightPanelFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.camera.core.BaseSubDevicePresenter;

import app.device.DeviceRepository;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import app.device.util2.ResultCallback;

/**
 * The rules the device page rests on: the model -> control page map, the battery line, the order
 * of pushed states, and how the device's property answer is read.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePageRulesTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own SignedInHome; bind and
     * report on it must run before a page or repository call reads the device.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /** Each model family opens its page; a model without a page (the AC companion) opens none. */
    @Test
    public void modelPicksItsControlPage() throws Exception {
        // Every line binds a different did, so each page is for its own device; all of them stay
        // open until closePages runs.
        assertTrue(open("lumi.158d0006000001", "lumi.curtain.hagl04").currentFragment instanceof LeftRightCurtainFragment);
        assertTrue(open("lumi.158d0006000002", "lumi.curtain.aq2").currentFragment instanceof RollingCurtainFragment);
        assertTrue(open("lumi.158d0006000003", "lumi.plug.v1").currentFragment instanceof PlugFragment);
        assertTrue(open("lumi.158d0006000004", "lumi.switch.b2nacn02").currentFragment instanceof NeutralDoubleSwitchFragment);
        assertTrue(open("lumi.158d0006000005", "lumi.switch.b1laus01").currentFragment instanceof NeutralSingleSwitchFragment);
        assertTrue(open("lumi.158d0006000006", "lumi.gateway.aqhm01").currentFragment instanceof CorridorLightPanelFragment);
        // The companion model gives a null currentFragment, so assertNull is used here: instanceof
        // on null is false, and an assertTrue would fail.
        assertNull(open("lumi.158d0006000007", "lumi.rallator.acn04").currentFragment);
    }

    /**
     * Battery kind 3 below 2 % is "low"; kind 4 is charging with the level; kinds 0 and 1 show no
     * line; a level outside 0..100 shows "-".
     */
    @Test
    public void batteryLine() throws Exception {
        // The plug page only hosts the title bar; updateBatteryText takes the level first and the
        // kind second.
        DeviceActivity activity = open("lumi.158d0006000008", "lumi.plug.v1");
        // Kind 3 with level 1: 1 is under 2, so the low text replaces the level.
        activity.updateBatteryText(1, 3);
        assertEquals("Low battery", activity.titleBar.getmTvCenterBottom().getText().toString());
        activity.updateBatteryText(57, 4);
        assertEquals("Charging, Battery level: 57%", activity.titleBar.getmTvCenterBottom().getText().toString());
        // Kind 2 with 57, which lies inside 0..100, gives the plain remaining text.
        activity.updateBatteryText(57, 2);
        assertEquals("Battery remaining: 57%", activity.titleBar.getmTvCenterBottom().getText().toString());
        // Same kind with 140, above 100: the level is replaced by a dash.
        activity.updateBatteryText(140, 2);
        assertEquals("Battery remaining: -", activity.titleBar.getmTvCenterBottom().getText().toString());
        // Kind 1 empties the line, overwriting the text the earlier call left.
        activity.updateBatteryText(57, 1);
        assertEquals("", activity.titleBar.getmTvCenterBottom().getText().toString());
    }

    /**
     * A pushed switch state newer than the last one shows; an older one, or one of another device,
     * is dropped.
     */
    @Test
    public void pushedStatesApplyInOrder() throws Exception {
        String did = "lumi.158d0006000009";
        DeviceActivity activity = open(did, "lumi.ctrl_neutral1.aq1");
        NeutralSingleSwitchFragment page = (NeutralSingleSwitchFragment) activity.currentFragment;
        // Pushes start only after the presenter stops waiting for its first result, so that result
        // cannot land between them and change isOn.
        SignedInHome.await(() -> !((BaseSubDevicePresenter<?, ?>) page.presenter).waitingForResult);

        EventBus.getDefault().post(new DevicePropChangeEvent("ctrl_ch0_status", 2000, "1", did, null));
        SignedInHome.await(() -> page.isOn);
        // Timestamp 1000 is older than the 2000 already shown, so this off state is dropped.
        EventBus.getDefault().post(new DevicePropChangeEvent("ctrl_ch0_status", 1000, "0", did, null));
        // Newer at 3000 but for another did, so it is dropped as well.
        EventBus.getDefault().post(new DevicePropChangeEvent("ctrl_ch0_status", 3000, "0", "lumi.158d0000000000", null));
        // Nothing can be awaited for a dropped event; running the main looper delivers whatever
        // was queued before isOn is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isOn);
        // Same did at 3000, later than 2000: applied, so the switch shows off.
        EventBus.getDefault().post(new DevicePropChangeEvent("ctrl_ch0_status", 3000, "0", did, null));
        SignedInHome.await(() -> !page.isOn);
    }

    /**
     * The cloud's [{attr, value, timeStamp}] answer is read as {attr: value, attr_timeStamp}
     * (the offline status's time under device_offline_timeStamp); no device or no properties fail
     * at once with -1.
     */
    @Test
    public void propertyAnswerIsFlattened() throws Exception {
        String did = "lumi.158d000600000a";
        home.bind(did, "lumi.plug.v1");
        // Only two of the three requested attributes are reported; load_power never is, so it is
        // absent from the answer.
        home.report(did, "plug_status", "1");
        home.report(did, "device_offline_status", "0");
        List<String> answers = new ArrayList<>();
        List<Integer> failures = new ArrayList<>();
        // One callback serves all three queries: the success lands in answers, and each failure
        // code in failures.
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code);
            }
        };
        DeviceRepository.getInstance().queryDeviceAttrs(did, Arrays.asList("plug_status", "device_offline_status", "load_power"), callback);
        SignedInHome.await(() -> !answers.isEmpty());
        JSONObject props = JSON.parseObject(answers.get(0));
        assertEquals("1", props.getString("plug_status"));
        assertEquals("0", props.getString("device_offline_status"));
        assertTrue(props.containsKey("plug_status_timeStamp"));
        assertTrue(props.containsKey("device_offline_timeStamp"));
        assertFalse(props.containsKey("load_power"));

        DeviceRepository.getInstance().queryDeviceAttrs("", Arrays.asList("plug_status"), callback);
        DeviceRepository.getInstance().queryDeviceAttrs(did, new ArrayList<>(), callback);
        // No await comes before this check: both failures must already be recorded, in call order,
        // when queryDeviceAttrs returns.
        assertEquals(Arrays.asList(-1, -1), failures);
    }

    /**
     * setup() takes the activity through create, start and resume; tracking the controller lets
     * closePages close it after the test.
     */
    private DeviceActivity open(String did, String model) throws Exception {
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, model));
        org.robolectric.android.controller.ActivityController<DeviceActivity> controller =
                Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        testsupport.OpenedPages.track(controller);
        return controller.get();
    }
}
