/*
 * Opens a block's panel the way the main screen does. block() builds a BlockDetailEntity,
 * BlockStateHelper wraps it, and MainActivity.showBlockDetail shows the wrap. The fragment that
 * lands in the panel container is then checked for its class, the state it shows and the writes it
 * makes, which the SignedInHome rule records on its cloud. IR remotes are driven through their
 * tagged key views, and the camera pane through a network loss. The home page's click listener is
 * called directly for alert, camera and offline blocks. One main screen per test is kept in a
 * static field, torn down after the test and opened only once the position service is cleared.
 */
package com.evririo.aqara.service.mainpage.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.HomeAlarmGuideDialogFragment;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.drabevan.module.camera.AqaraCameraPaneFragment;
import com.evririo.aqara.application.receiver.NetworkReceiver;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.service.mainpage.subpage.ir.ACPanelWithP3WaterHeaterFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.CustomCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.DirectionKeyCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.IrCameraCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.LightCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.PAPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.MeldaDorCtrlBasePanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.SmartElectricCtrlPanelFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.StandInCatalogue;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.p2p.pppp_api.StandInCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import app.api.requests.ResourceApi;
import app.blockstate.BlockStateHelper;
import app.core.client.ifttt.IftttRepository;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.main.core.device.common.BaseEditPresenter;
import com.evririo.aqara.device.devicepage.SignedInHome;
import app.home.ui.PositionManager;
import cloud.standin.IrKeyState;
import testsupport.SignedInUser;

/**
 * A block's control panel, opened over the main screen as a tapped block opens it (the block's
 * wrap as BlockStateHelper builds it names the panel): the panel shows the block's state and
 * writes its control to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePanelsTest {

    /**
     * Gives each test a signed-in home and the cloud records the assertions read: service writes,
     * IR matches, device values, alarms and additional configs.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Builds a block of one fixed subject and service id with state 1, while the offline test sets
     * 0. Every write can therefore be looked up under "lumi.158d0001.s1". The attrs are read as
     * name and value pairs, so an odd count would make attrs[i + 1] throw.
     */
    private static BlockDetailEntity block(String serviceType, String model, String name, String... attrs) {
        BlockDetailEntity block = new BlockDetailEntity();
        block.setServiceType(serviceType);
        block.setSubjectModel(model);
        block.setSubjectId("lumi.158d0001");
        block.setServiceId("lumi.158d0001.s1");
        block.setName(name);
        block.setState(1);
        List<BlockDetailAttrsEntity> list = new ArrayList<>();
        // For example, ("fm_index", "42", "fm_status", "0") gives two attributes, fm_index=42 and
        // fm_status=0. No attrs gives an empty list.
        for (int i = 0; i < attrs.length; i += 2) {
            BlockDetailAttrsEntity attr = new BlockDetailAttrsEntity();
            attr.setAttr(attrs[i]);
            attr.setValue(attrs[i + 1]);
            list.add(attr);
        }
        block.setAttrs(list);
        return block;
    }

    /** The main screen of the test: closed after it, as a later test's home page would get its events. */
    private static org.robolectric.android.controller.ActivityController<MainActivity> shown;

    @After
    public void close() {
        // The lifecycle is run down in order. The null check covers a test that opens no main
        // screen, such as the NetworkReceiver test, and resetting the field keeps tap() from
        // reusing a destroyed activity.
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
        }
    }

    private static Fragment open(BlockDetailEntity block) throws Exception {
        MainActivity main = openMainScreen();
        // The wrap is built by the helper the home page uses, so the block's service type and
        // model pick the panel class each test asserts.
        main.showBlockDetail(BlockStateHelper.createBlockDetailWrap(block, main));
        // The panel is added through the fragment manager, which may not have run its transaction
        // yet, so the container is polled before it is read.
        SignedInUser.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container);
    }

    @Test
    public void airConditionerPanelShowsItsStateAndSwitchesItOff() throws Exception {
        // on, cool, 24 degrees
        long coolAt24 = 0x10000000L | (1L << 24) | (24L << 8);
        // The packed state goes in as the decimal string of the long, 285218816, since attribute
        // values are strings.
        Fragment panel = open(block("S_AC", "lumi.acpartner.v3", "Living room AC", "ac_state", String.valueOf(coolAt24)));
        assertTrue(panel instanceof AirConditionerPanelFragment);
        AirConditionerPanelFragment ac = (AirConditionerPanelFragment) panel;
        assertEquals("Living room AC", ac.nameText.getText().toString());
        assertEquals("Cool 24°C", ac.stateText.getText().toString());

        ac.powerButton.performClick();
        // The power press must send the same value with only the 0x10000000 bit cleared: 285218816
        // becomes 16783360, so the cool and 24-degree bits stay.
        SignedInUser.await(() -> String.valueOf(coolAt24 & ~0x10000000L).equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "ac_state")));
        // The label is updated after the write, so it is polled too until it shows the ctrl_close
        // string.
        SignedInUser.await(() -> ac.stateText.getText().toString().equals(ac.getString(R.string.ctrl_close)));
    }

    @Test
    public void fmPanelShowsTheStationAndStartsPlaying() throws Exception {
        Radio jazz = new Radio();
        jazz.setDataId(42);
        jazz.setRadioName("Jazz FM");
        jazz.setProgramName("Night jazz");
        // The catalogue is cleared and then given this one station, so the panel's lookup of
        // fm_index 42 finds Jazz FM by its data id.
        StandInCatalogue.clear();
        StandInCatalogue.addRadio(jazz, 0, 0);
        Fragment panel = open(block("S_GW_FM", "lumi.gateway.v3", "Radio", "fm_index", "42", "fm_status", "0", "volume_level", "30"));
        assertTrue(panel instanceof FMPanelFragment);
        FMPanelFragment fm = (FMPanelFragment) panel;
        // The title arrives after the station lookup, so it is awaited. contentEquals compares the
        // CharSequence without calling toString.
        SignedInUser.await(() -> "Jazz FM".contentEquals(fm.titleText.getText()));
        assertEquals("Night jazz", fm.columnText.getText().toString());

        // The block holds fm_status 0, and tapping play is expected to write 1.
        fm.playIcon.performClick();
        SignedInUser.await(() -> "1".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "fm_status")));
        // Cleared again, so the station does not carry into later tests through the catalogue's
        // static state.
        StandInCatalogue.clear();
    }

    @Test
    public void fmPanelOfAStationTheCatalogueDoesNotListShowsThePlayer() throws Exception {
        // With an empty catalogue, index 43 matches no station.
        StandInCatalogue.clear();
        Fragment panel = open(block("S_GW_FM", "lumi.gateway.v3", "Radio", "fm_index", "43", "fm_status", "0"));
        FMPanelFragment fm = (FMPanelFragment) panel;
        // the station lookup answers with no station
        ShadowLooper.idleMainLooper();
        // With no station found, the play layout is still shown.
        assertEquals(View.VISIBLE, fm.playLayout.getVisibility());
    }

    @Test
    public void curtainPanelShowsTheLevelAndSendsTheSlidOne() throws Exception {
        Fragment panel = open(block("S_CURTAIN", "lumi.curtain", "Bedroom curtain", "curtain_level", "30"));
        assertTrue(panel instanceof LeftRightCurtainPanelFragment);
        LeftRightCurtainPanelFragment curtain = (LeftRightCurtainPanelFragment) panel;
        assertEquals("Bedroom curtain", curtain.nameText.getText().toString());
        // The level is shown with the humidity_suffix string appended, so 30 reads as "30"
        // followed by that suffix.
        assertEquals("30" + curtain.getString(R.string.humidity_suffix), curtain.progressText.getText().toString());

        // the curtain view reports a slide by touch as its reversed level: 100 - 75 = 25 % open
        curtain.onSlideChanged(75, true);
        SignedInUser.await(() -> "25".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "curtain_level")));
    }

    @Test
    public void rollingCurtainPanelSendsTheSlidLevel() throws Exception {
        Fragment panel = open(block("S_CURTAIN", "lumi.curtain.aq2", "Study blind", "curtain_level", "0"));
        assertTrue(panel instanceof RollingCurtainPanelFragment);
        ((RollingCurtainPanelFragment) panel).onSlideChanged(40, true);
        // The rolling blind reverses the slid value as well: 100 - 40 = 60 is sent.
        SignedInUser.await(() -> "60".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "curtain_level")));
    }

    @Test
    public void airConditionerPanelOfTheP3ControllerSwitchesItOff() throws Exception {
        // Only the 0x10000000 bit and 26 shifted left by 8 are set here, 268442112 in all, with
        // nothing at bit 24 unlike coolAt24.
        long heatAt26 = 0x10000000L | (26L << 8);
        // The lumi.rallator.acn04 model selects the P3 controller's panel rather than
        // AirConditionerPanelFragment, though the service type is the same S_AC.
        Fragment panel = open(block("S_AC", "lumi.rallator.acn04", "Bedroom AC", "ac_state", String.valueOf(heatAt26)));
        assertTrue(panel instanceof ACPanelWithP3Fragment);
        ((ACPanelWithP3Fragment) panel).powerButton.performClick();
        // As on the other AC panel, the power press clears just the 0x10000000 bit, so 268442112
        // becomes 6656.
        SignedInUser.await(() -> String.valueOf(heatAt26 & ~0x10000000L).equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "ac_state")));
    }

    /** The key view an IR panel bound to keyId (its tag), or null. */
    private static View keyView(View view, int keyId) {
        // A view matches when its tag is a boxed Integer equal to keyId and it is VISIBLE. A
        // hidden view with the right tag is passed over, and the search goes on into its children.
        if (Integer.valueOf(keyId).equals(view.getTag()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        // Searches depth first through the children in order and returns the first match, so where
        // two visible views share a tag, the earlier one in the tree wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = keyView(((ViewGroup) view).getChildAt(i), keyId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the IR remote's panel; its keys load from the cloud (the remote has learned none, its
     * power key 1 always works), and a press of the power key has the gateway send it.
     */
    private MeldaDorCtrlBasePanelFragment pressPowerOf(String serviceType, String model, Class<? extends MeldaDorCtrlBasePanelFragment> type) throws Exception {
        // Key 1 is the power key id every pressPowerOf caller relies on.
        return press(1, serviceType, model, type);
    }

    /** Opens the IR remote's panel and presses its key keyId once the key has loaded; the gateway sends it. */
    private MeldaDorCtrlBasePanelFragment press(int keyId, String serviceType, String model, Class<? extends MeldaDorCtrlBasePanelFragment> type) throws Exception {
        Fragment panel = open(block(serviceType, model, "Remote"));
        assertTrue(type.isInstance(panel));
        MeldaDorCtrlBasePanelFragment remote = (MeldaDorCtrlBasePanelFragment) panel;
        // The key must both be laid out and reported available, since keys load from the cloud
        // after the panel opens. Pressing earlier would find no view or an unavailable key.
        SignedInUser.await(() -> keyView(remote.panelView, keyId) != null && remote.isKeyAvailable(keyId));
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (1, 1), stamped with the current uptime, is enough for the panel
        // to send the key; no ACTION_UP follows.
        keyView(remote.panelView, keyId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Sending is seen through the cloud's IR record for the gateway subject, where key ids are
        // kept as strings.
        SignedInUser.await(() -> home.cloud.irMatch.sentKeys("lumi.158d0001").contains(String.valueOf(keyId)));
        return remote;
    }

    @Test
    public void irTvPanelSendsThePressedKey() throws Exception {
        // The TV model gets the direction-key panel, and its power key is pressed as for the other
        // remotes.
        pressPowerOf("S_IR_TV", "virtual.ir.tv", DirectionKeyCtrlPanelFragment.class);
    }

    @Test
    public void irFanPanelSendsThePowerKey() throws Exception {
        pressPowerOf("S_IR_FAN", "virtual.ir.fan", SmartElectricCtrlPanelFragment.class);
    }

    @Test
    public void irLightPanelSendsThePowerKey() throws Exception {
        pressPowerOf("S_IR_LIGHT", "virtual.ir.light", LightCtrlPanelFragment.class);
    }

    @Test
    public void irWaterHeaterPanelOfTheP3ControllerSendsThePowerKey() throws Exception {
        pressPowerOf("S_IR_WATERHEATER", "lumi.rallator.acn04", ACPanelWithP3WaterHeaterFragment.class);
    }

    /** The remote learns the key keyId under keyName, as the key learning page adds it. */
    private static void learn(String keyId, String keyName) throws Exception {
        // The key carries the id and name under test. The code and its length are fixed values
        // that no assertion reads.
        JSONObject key = new JSONObject();
        key.put("keyId", keyId);
        key.put("keyName", keyName);
        key.put("ircode", "AAEC");
        key.put("len", 4);
        JSONObject body = new JSONObject();
        // The body names the device and carries a one-key irCodeInfos array.
        body.put("did", "lumi.158d0001");
        body.put("irCodeInfos", new JSONArray(Collections.singletonList(key)));
        // Posted straight to the cloud's key-add handler, so the remote has the key before its
        // panel loads.
        SignedInUser.post(IrKeyState.KEY_ADD, body);
    }

    @Test
    public void irCameraPanelSendsTheLearnedShutterKey() throws Exception {
        // KEY_CAMERA_ID is learned first; press then waits for that key's view and availability
        // and checks that it is sent.
        learn(String.valueOf(BaseEditPresenter.KEY_CAMERA_ID), "Shutter");
        press(BaseEditPresenter.KEY_CAMERA_ID, "S_IR_SLR", "virtual.ir.slr", IrCameraCtrlPanelFragment.class);
    }

    @Test
    public void customIrPanelListsTheLearnedKeysAndSendsTheTappedOne() throws Exception {
        learn("7001", "Fan on");
        Fragment panel = open(block("S_IR_DEFAULT", "virtual.ir.default", "Remote"));
        assertTrue(panel instanceof CustomCtrlPanelFragment);
        RecyclerView keys = panel.getView().findViewById(R.id.rv_custom);
        // The one learned key is expected to make exactly one row in rv_custom, and the row shows
        // the learned name.
        SignedInUser.await(() -> keys.getChildCount() == 1);
        assertEquals("Fan on", ((TextView) keys.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row sends the key under its learned id, 7001.
        keys.getChildAt(0).performClick();
        SignedInUser.await(() -> home.cloud.irMatch.sentKeys("lumi.158d0001").contains("7001"));
    }

    @Test
    public void motionPanelCountsTheDaysMotions() throws Exception {
        // The motion sensor is bound to the home before its history is reported and the panel is
        // opened.
        home.bind("lumi.158d0001", "lumi.sensor_motion.aq2");
        long now = System.currentTimeMillis();
        // Two motion reports, two hours and one hour before now, are what the chart's left summary
        // is expected to count.
        home.cloud.resourceHistory.report("lumi.158d0001", "motion_status", now - 2 * 3600_000L, "1");
        home.cloud.resourceHistory.report("lumi.158d0001", "motion_status", now - 3600_000L, "1");
        Fragment panel = open(block("S_SENSOR_MOTION", "lumi.sensor_motion.aq2", "Hall", "motion_status", "1"));
        assertTrue(panel instanceof StackedBarChartFragment);
        StackedBarChartFragment chart = (StackedBarChartFragment) panel;
        SignedInUser.await(() -> "2".contentEquals(chart.summaryLeft.getText()));
    }

    @Test
    public void irAirConditionerPanelOfAPlainKeyRemoteSendsThePowerKey() throws Exception {
        // the remote's detail names no AC-state type (2), so the panel works by plain keys
        home.bind("lumi.158d0001", "virtual.ir.ac");
        pressPowerOf("S_IR_AC", "virtual.ir.ac", IrAcCtrlPanelFragment.class);
    }

    @Test
    public void irAirConditionerPanelOfAnAcStateRemoteShowsTheKeptState() throws Exception {
        // a remote matched to a library remote with AC states (type 2); the app sent it on, heat, 28
        List<Integer> temps = new ArrayList<>();
        // The temperatures run 16 to 30 inclusive, 15 values, so 28 is among them.
        for (int t = 16; t <= 30; t++) {
            temps.add(t);
        }
        // Registers the library remote "ac-300" with those temperatures and modes 0 to 3. Category
        // 3 below ties the air conditioner category to the virtual.ir.ac model.
        home.cloud.irMatch.addAcMode("ac-300", 1, temps, java.util.Arrays.asList(0, 1, 2, 3));
        home.cloud.irMatch.addCategory(3, "Air conditioner", "device_ac", "virtual.ir.ac");
        JSONObject added = new JSONObject();
        added.put("parentId", "lumi.158d0001");
        added.put("categoryId", 3);
        added.put("controllerId", "ac-300");
        added.put("name", "Air conditioner");
        added.put("positionId", home.homeId);
        // Adding the controller under the gateway returns the new remote's id.
        String remote = SignedInUser.post(cloud.standin.IrMatchState.CONTROLLER_ADD, added);
        for (String acKey : new String[]{"P0", "M1", "T28"}) {
            // Each key is sent through the app's own request and awaited through SignedInUser.call
            // before the next one goes.
            SignedInUser.<String>call(cb -> app.api.requests.IftttRepository.pressKey(remote, 0, acKey, cb));
        }
        BlockDetailEntity block = block("S_IR_AC", "virtual.ir.ac", "Air conditioner");
        // The block's subject is the new remote's id, so the panel loads that remote's kept state.
        block.setSubjectId(remote);
        IrAcCtrlPanelFragment ac = (IrAcCtrlPanelFragment) open(block);
        // The temperature loads after the panel opens, so 28 is awaited. The status is then
        // expected to begin with the heat mode string.
        SignedInUser.await(() -> "28".contentEquals(ac.mTvTempValue.getText()));
        assertTrue(ac.mTvACStatus.getText().toString().startsWith(ac.getString(R.string.rallator_status_mode_heat)));
    }

    @Test
    public void irAmplifierPanelShowsItsVolumeKeysAndSendsThePowerKey() throws Exception {
        MeldaDorCtrlBasePanelFragment remote = pressPowerOf("S_IR_PA", "virtual.ir.pa", PAPanelFragment.class);
        // Besides sending power, the amplifier panel must show its plus and minus volume keys,
        // found by their tags.
        assertTrue(keyView(remote.panelView, BaseEditPresenter.KEY_PLUS_ID) != null);
        assertTrue(keyView(remote.panelView, BaseEditPresenter.KEY_MINUS_ID) != null);
    }

    @Test
    public void brightnessPanelSendsTheSlidBrightness() throws Exception {
        Fragment panel = open(block("S_RGB_LIGHT", "lumi.light.wjwcn01", "Spot", "on_off", "1", "brightness_level", "20"));
        assertTrue(panel instanceof BrightnessPanelFragment);
        BrightnessPanelFragment light = (BrightnessPanelFragment) panel;
        // The progress text shows the block's starting brightness of 20.
        assertEquals("20", light.progressText.getText().toString());

        // a finished slide of the light's bar
        light.updateProgress(60, true);
        // A finished slide to 60 writes brightness_level 60.
        SignedInUser.await(() -> "60".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "brightness_level")));
        // The slide is also expected to have written on_off 1 to the same service.
        assertEquals("1", home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "on_off"));
    }

    @Test
    public void colorTemperaturePanelSwitchesTheLightOn() throws Exception {
        Fragment panel = open(block("S_CT_LIGHT", "lumi.light.aqcn02", "Ceiling", "on_off", "0", "brightness_level", "40"));
        assertTrue(panel instanceof ColorTempPanelFragment);
        // The light starts off with on_off 0, so the switch tap is expected to write 1.
        panel.getView().findViewById(R.id.iv_switch).performClick();
        SignedInUser.await(() -> "1".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "on_off")));
    }

    @Test
    public void colorAndTemperaturePanelSwitchesTheLightOn() throws Exception {
        // This model is bound first, and its switch lands as the device's power_status rather than
        // as a service write.
        home.bind("lumi.158d0001", "lumi.light.cwac02");
        Fragment panel = open(block("S_CT_XY_LIGHT", "lumi.light.cwac02", "Desk", "on_off", "0"));
        assertTrue(panel instanceof ColorRgbAndTempPanelFragment);
        panel.getView().findViewById(R.id.iv_switch).performClick();
        SignedInUser.await(() -> "1".equals(home.cloud.devices.value("lumi.158d0001", "power_status")));
    }

    @Test
    public void rgbPanelSwitchesTheLightOn() throws Exception {
        Fragment panel = open(block("S_ARGB_LIGHT", "lumi.light.rgbac1", "Strip", "corridor_light_status", "0"));
        assertTrue(panel instanceof RGBPanelFragment);
        panel.getView().findViewById(R.id.iv_switch).performClick();
        // The strip's switch is read back from corridor_light_status, the attribute the block
        // carries, not from on_off.
        SignedInUser.await(() -> "1".equals(home.cloud.serviceWrites.valueOf("lumi.158d0001.s1", "corridor_light_status")));
    }

    @Test
    public void twoPartCurtainPanelOpensTheCurtain() throws Exception {
        home.bind("lumi.158d0001", "lumi.curtain.hagl07");
        Fragment panel = open(block("S_CURTAIN", "lumi.curtain.hagl07", "Hall curtain", "curtain_level", "0"));
        assertTrue(panel instanceof BitpartiteCurtainPanelFragment);
        panel.getView().findViewById(R.id.iv_open).performClick();
        // The open button of the two-part curtain sets the device's curtain_status to 1, not the
        // service's curtain_level.
        SignedInUser.await(() -> "1".equals(home.cloud.devices.value("lumi.158d0001", "curtain_status")));
    }

    @Test
    public void lockPanelShowsTheLocksState() throws Exception {
        Fragment panel = open(block("S_AQARA_LOCK", "aqara.lock.wbzac1", "Front door", "door_lock_state", "3"));
        assertTrue(panel instanceof LockPanelFragment);
        LockPanelFragment lock = (LockPanelFragment) panel;
        assertEquals("Front door", lock.nameText.getText().toString());
        // A door_lock_state of 3 is expected to show the lock_lock string.
        assertEquals(lock.getString(R.string.lock_lock), lock.stateText.getText().toString());
    }

    @Test
    public void cameraBlockTappedOpensTheCameraPane() throws Exception {
        home.bind("lumi.158d0001", "lumi.camera.gwagl02");
        MainActivity main = openMainScreen();
        // the home page's block view, tagged with its block as the block binder tags it
        View tile = new View(main);
        // Any View carrying the wrap as its tag is enough, since the page's child click listener
        // takes the block from the tag.
        tile.setTag(BlockStateHelper.createBlockDetailWrap(block("S_CAMERA", "lumi.camera.gwagl02", "Hall camera", "set_video", "1"), main));
        ((ServiceControlFragment) main.pages.get(0)).childClickListener.onClick(tile);
        SignedInUser.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container) instanceof AqaraCameraPaneFragment);
        AqaraCameraPaneFragment pane = (AqaraCameraPaneFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container);
        // Idling the main looper lets the pane finish its queued work before its fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("lumi.158d0001", pane.deviceId);
        assertEquals("Hall camera", pane.deviceName);
        // The pane must be resumed, not only attached.
        assertTrue(pane.isResumed());
        // Invoking the close callback is expected to hide the main screen's panel container as
        // GONE.
        pane.closeCallback.invoke();
        assertEquals(View.GONE, main.panelContainer.getVisibility());
    }

    @Test
    public void cameraPaneShowsTheLostNetworkWithItsIcon() throws Exception {
        home.bind("lumi.158d0001", "lumi.camera.gwagl02");
        // The camera is put online and its public key registered on the cloud's P2P record, and
        // the test then waits until the pane plays.
        StandInCamera camera = StandInCamera.putOnline("lumi.158d0001");
        home.cloud.cameraP2p.registerDeviceKey("lumi.158d0001", camera.publicKeyHex());
        try {
            AqaraCameraPaneFragment pane = (AqaraCameraPaneFragment) open(block("S_CAMERA", "lumi.camera.gwagl02", "Hall camera", "set_video", "1"));
            SignedInUser.await(() -> pane.player.isPlaying());
            // the phone loses its network while the pane plays: the pane tells so, with its icon
            ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            // Clearing the Wi-Fi and mobile entries and the active network leaves the connectivity
            // service reporting no network.
            network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            network.setActiveNetworkInfo(null);
            // The connectivity broadcast tells listeners to recheck, and the pane's play state is
            // expected to move to STATE_NO_NET.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            SignedInUser.await(() -> pane.playState == AqaraCameraPaneFragment.STATE_NO_NET);
            assertEquals(View.VISIBLE, pane.abnormalIcon.getVisibility());
            assertEquals(pane.getString(R.string.camera_no_net), pane.abnormalText.getText().toString());
        } finally {
            // Runs in finally, so the camera is taken offline even when an await or assertion
            // fails.
            camera.takeOffline();
        }
    }

    @Test
    public void networkReceiverReportsAnEthernetConnectionOnce() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With Wi-Fi and mobile cleared, the only network info left is this connected Ethernet
        // entry.
        network.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        List<Integer> states = new ArrayList<>();
        // The receiver is built with a listener that records each connect state, and onReceive is
        // called directly with the connectivity action.
        new NetworkReceiver(new NetworkReceiver.NetworkListener() {
            @Override
            public void connect(int networkState) {
                states.add(networkState);
            }

            @Override
            public void disconnect() {
            }
        }).onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A singleton list of 1 means connect was called once with 1 and never again. disconnect
        // is left empty because it is not checked.
        assertEquals(Collections.singletonList(1), states);
    }

    /**
     * The main screen, once its home page shows the cards of the home it loads at start (their load
     * closes a panel opened before it, as the page does).
     */
    private static MainActivity openMainScreen() throws InterruptedException {
        // the position service outlives a test: an earlier test's home would load, and its load closes the panel
        PositionManager.getDefault().cleanPositionInstance();
        // setup() runs the activity through create, start and resume. The controller is kept in
        // the static field so close() can tear it down.
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the home cards, since their load closes any panel opened before it.
        SignedInUser.awaitHomeCards(shown.get());
        return shown.get();
    }

    /** Taps the home page's block view (on the main screen, opened at the first tap), tagged with its block as the block binder tags it. */
    private static ServiceControlFragment tap(BlockDetailEntity block) throws InterruptedException {
        // The main screen is opened only on the first tap of a test, so a second tap reuses the
        // same activity and page, as the alert test needs.
        if (shown == null) {
            openMainScreen();
        }
        View tile = new View(shown.get());
        // The block is wrapped and set as the tile's tag, which is where the click listener reads
        // it from.
        tile.setTag(BlockStateHelper.createBlockDetailWrap(block, shown.get()));
        ServiceControlFragment page = (ServiceControlFragment) shown.get().pages.get(0);
        page.childClickListener.onClick(tile);
        return page;
    }

    /** The home alert's block, as the service page's load makes it from the home's alert info. */
    private static BlockDetailEntity alertBlock(HomeAlertInfoEntity info) {
        // Only the service type, the alert info and the icon id are set, with no subject or
        // service id.
        BlockDetailEntity block = new BlockDetailEntity();
        block.setServiceType("home_alert");
        block.setHomeAlertInfoEntity(info);
        block.setIconId("ctrl_alert_default");
        return block;
    }

    @Test
    public void homeAlertBlockGuidesWhileUnsetAndItsDialogConfirmsTheAlarm() throws Exception {
        // an alert never set up: its first state, no mode switched (-1)
        HomeAlertInfoEntity unset = new HomeAlertInfoEntity();
        unset.setLinkageGroupId("group.new");
        unset.setInit(true);
        LinkageInfoEntity mode = new LinkageInfoEntity();
        mode.setEnable(-1);
        unset.setLinkageInfoList(new ArrayList<>(Collections.singletonList(mode)));
        // tap returns the home page, so its child fragment manager can be searched for the guide
        // dialog, tagged with its class name.
        ServiceControlFragment page = tap(alertBlock(unset));
        SignedInUser.await(() -> page.getChildFragmentManager().findFragmentByTag(HomeAlarmGuideDialogFragment.class.getName()) != null);

        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away guard");
        alert.setPositionId(home.homeId);
        alert.setAlarm(true);
        // An alarm automation created for the home gives it alert info, whose group id is read
        // back for the alarm log.
        app.home.core.ifttt.data.dao.IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();
        String group = IftttRepository.getInstance().fetchAlertInfo(home.homeId, null).blockingGet().getLinkageGroupId();
        String me = UserManager.getInstance().getUserInfo().getUserId();
        JSONObject alarm = new JSONObject();
        alarm.put("linkageGroupId", group);
        alarm.put("message", "Door opened");
        alarm.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        // An alarm is logged for the signed-in user under that group with the current time, and
        // the second tap should show it.
        home.cloud.alarms.log(me, alarm);
        // Sleeping for the click interval keeps FastClickHelper from dropping the second tap as a
        // repeat of the first.
        Thread.sleep(FastClickHelper.CLICK_INTERVAL);
        // This time the alert info comes from the cloud, after the automation and the alarm exist.
        tap(alertBlock(IftttRepository.getInstance().fetchAlertInfo(home.homeId, null).blockingGet()));
        SignedInUser.await(() -> page.alarmDialog != null && page.alarmDialog.isShowing());
        page.alarmDialog.bottomButton.performClick();
        // The dialog's bottom button is expected to set the first logged alarm's state to 1.
        SignedInUser.await(() -> home.cloud.alarms.logOf(me).get(0).getIntValue("state") == 1);
    }

    @Test
    public void homeAlertGuidesDontRemindSavesTheHint() throws Exception {
        HomeAlertInfoEntity unset = new HomeAlertInfoEntity();
        unset.setInit(true);
        // Init with an empty linkage list still brings up the guide dialog.
        unset.setLinkageInfoList(new ArrayList<>());
        ServiceControlFragment page = tap(alertBlock(unset));
        SignedInUser.await(() -> page.getChildFragmentManager().findFragmentByTag(HomeAlarmGuideDialogFragment.class.getName()) != null);
        // Idling lets the dialog build its view before mTvNotTip is clicked.
        ShadowLooper.idleMainLooper();
        ((HomeAlarmGuideDialogFragment) page.getChildFragmentManager().findFragmentByTag(HomeAlarmGuideDialogFragment.class.getName())).mTvNotTip.performClick();
        // the hint's key is what the page sends as the home (PositionManager.getWallpaperUrl())
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // The hint is kept for the signed-in user as "1" under position_alert_hint.
        SignedInUser.await(() -> "1".equals(home.cloud.additionalConfigs.valueOf(me, "position_alert_hint", PositionManager.getDefault().getWallpaperUrl())));
    }

    @Test
    public void offlineBlockTappedShowsWhenTheDeviceWentOffline() throws Exception {
        home.bind("lumi.158d0001", "lumi.sensor_motion.aq2");
        // The device is bound and then dropped off, so the cloud holds an offline time for it.
        home.cloud.devices.dropOff("lumi.158d0001");
        BlockDetailEntity block = block("S_SENSOR_MOTION", "lumi.sensor_motion.aq2", "Hall", "motion_status", "1");
        // With state 0 in place of block()'s 1, the tap is expected to show the offline dialog.
        block.setState(0);
        ServiceControlFragment page = tap(block);
        SignedInUser.await(() -> page.offlineDialog != null && page.offlineDialog.isShowing());
        // The expected time is the timeStamp of the device_offline_status resource, read back
        // through ResourceApi and parsed as a long below.
        String offAt = JSONArray.parseArray(SignedInUser.<String>call(cb -> ResourceApi.queryResources("lumi.158d0001",
                Collections.singletonList("device_offline_status"), cb))).getJSONObject(0).getString("timeStamp");
        // The expected text is the time as DateUtils3 formats it, then "Home " and the model, a
        // space and the offline string, with nothing between the time and "Home".
        String text = DateUtils3.formatTime(page.getContext(), Long.parseLong(offAt)) + "Home lumi.sensor_motion.aq2 " + page.getString(R.string.offline);
        SignedInUser.await(() -> text.contentEquals(page.offlineDialog.offlineInfoView.getText()));
    }
}
