package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StatesListActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.requests.ResourceApi;
import app.device.roomaircontrol.scene.RoomAirCtrlPresenter;
import app.ifttt.actionbuild.ActionItemState;
import app.rallator.codec.AcStatusCodec;
import app.ifttt.automation.ui.TriggerState;
import testsupport.SignedInUser;

/**
 * The detail pages of a condition or an action that needs a value, opened from the page of the
 * device's conditions or actions: each shows what the cloud's definition gives and sends the
 * chosen value back to the automation or scene editor.
 */
@RunWith(RobolectricTestRunner.class)
public class IFTTTDetailBuildActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final com.evririo.aqara.device.devicepage.SignedInHome user = new com.evririo.aqara.device.devicepage.SignedInHome();

    public TriggerState built;

    @Subscribe
    public void onTriggerBuilt(TriggerState state) {
        built = state;
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private static void draw(android.app.Activity page) {
        android.view.View root = page.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Taps the page's confirm, catching what it posts. */
    private void confirm(android.view.View confirmButton) {
        EventBus.getDefault().register(this);
        try {
            confirmButton.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Publishes the device's one action definition, opens the action list of a scene (or an
     * automation) for the device and taps the action: its detail page opens.
     */
    private IFTTTDetailBuildActivity openActionDetail(boolean scene, String model, String did, String name,
            String definitionId, String definitionName, JSONObject... definitionParams) throws Exception {
        return openActionDetail(scene, -1, model, did, name, definitionId, definitionName, definitionParams);
    }

    /** As above, for a subject of the type the cloud gives an IR remote (1 keys, 2 an AC's states). */
    private IFTTTDetailBuildActivity openActionDetail(boolean scene, int type, String model, String did, String name,
            String definitionId, String definitionName, JSONObject... definitionParams) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray params = new JSONArray();
        params.addAll(java.util.Arrays.asList(definitionParams));
        user.cloud.actionDefinitions.publish(model, definitionId, definitionName, params);
        ActionEntity device = new ActionEntity();
        device.setSubjectModel(model);
        device.setSubjectId(did);
        device.setSubjectName(name);
        device.setType(type);
        if (scene) {
            ActionBuildActivity.startSceneBuild(app, -1, device);
        } else {
            ActionBuildActivity.startAutomationActionBuild(app, device);
        }
        ActionBuildActivity actions = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> actions.items.size() == 2);
        layout(actions.actionListView);
        actions.actionListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(IFTTTDetailBuildActivity.class.getName(), detail.getComponent().getClassName());
        IFTTTDetailBuildActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTDetailBuildActivity.class, detail)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aConditionOfListedValuesTakesTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.airrtc.tcpecn02";
        JSONObject modes = new JSONObject(new java.util.LinkedHashMap<>());
        modes.put("Cool", 1);
        modes.put("Heat", 2);
        JSONObject mode = new JSONObject();
        mode.put("paramId", "PD.mode");
        mode.put("paramName", "Mode");
        mode.put("paramEnum", modes);
        mode.put("value", "");
        JSONArray params = new JSONArray();
        params.add(mode);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.airrtc.trigger_in_x_model", "Mode is", params);

        TriggerBuildActivity.start(app, model, "lumi.158d0003", "Thermostat", 1, 1);
        TriggerBuildActivity conditions = OpenedPages.track(Robolectric.buildActivity(TriggerBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> conditions.items.size() == 2);
        layout(conditions.actionList);
        conditions.actionList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(IFTTTDetailBuildActivity.class.getName(), detail.getComponent().getClassName());

        IFTTTDetailBuildActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTDetailBuildActivity.class, detail)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TriggerEnumFragment<?> values = (TriggerEnumFragment<?>) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        List<String> shown = new ArrayList<>();
        int heat = -1;
        for (int i = 0; i < values.mShowItems.size(); i++) {
            if (values.mShowItems.get(i) instanceof LifeHelperItemViewBean) {
                String title = ((LifeHelperItemViewBean) values.mShowItems.get(i)).title;
                shown.add(title);
                if ("Heat".equals(title)) {
                    heat = i;
                }
            }
        }
        java.util.Collections.sort(shown);
        assertEquals(java.util.Arrays.asList("Cool", "Heat"), shown);

        layout(values.mRecycleView);
        values.mRecycleView.findViewHolderForAdapterPosition(heat).itemView.performClick();
        confirm(values.mTitleBar.getTvRight());
        assertNotNull(built);
        assertEquals("TD.lumi.airrtc.trigger_in_x_model", built.getTrigger().getTriggerDefinitionId());
        assertEquals("2", built.getTrigger().getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    public ActionItemState action;

    @Subscribe
    public void onActionBuilt(ActionItemState state) {
        action = state;
    }

    /**
     * An action of a device in a scene whose value is one of a list (a fan's speed): the detail
     * page lists the values, and the tapped one, confirmed, goes back to the scene editor.
     */
    @Test
    public void aSceneActionOfListedValuesTakesTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.fan.v1";
        JSONObject speeds = new JSONObject(new java.util.LinkedHashMap<>());
        speeds.put("Low", 1);
        speeds.put("High", 3);
        JSONObject speed = new JSONObject();
        speed.put("paramId", "PD.fanStatus");
        speed.put("paramName", "Speed");
        speed.put("paramEnum", speeds);
        speed.put("value", "");
        IFTTTDetailBuildActivity page = openActionDetail(true, model, "lumi.158d0004", "Ceiling fan", "AD.lumi.fan.set_fan_status", "Set speed", speed);
        LightScenarioFragment<?> values = (LightScenarioFragment<?>) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        int high = -1;
        for (int i = 0; i < values.mShowItems.size(); i++) {
            if (values.mShowItems.get(i) instanceof LifeHelperItemViewBean
                    && "High".equals(((LifeHelperItemViewBean) values.mShowItems.get(i)).title)) {
                high = i;
            }
        }
        layout(values.mRecycleView);
        values.mRecycleView.findViewHolderForAdapterPosition(high).itemView.performClick();
        confirm(values.mTitleBar.getTvRight());
        assertNotNull(action);
        assertEquals("AD.lumi.fan.set_fan_status", action.entity.getActionDefinitionId());
        assertEquals("lumi.158d0004", action.entity.getSubjectId());
        assertEquals("3", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A curtain's open-percentage action of an automation: the detail page shows the percentage
     * the action holds, and confirming sends the action back to the automation editor with it.
     */
    @Test
    public void aCurtainsOpenPercentageGoesBackToTheAutomation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.curtain.v1";
        JSONObject percentage = new JSONObject();
        percentage.put("paramId", "PD.openPercentage");
        percentage.put("minValue", "0");
        percentage.put("maxValue", "100");
        percentage.put("defaultValue", "40");
        IFTTTDetailBuildActivity page = openActionDetail(false, model, "lumi.158d0006", "Bedroom curtain", "AD.lumi.curtain.open_percentage", "Open to", percentage);
        CurtainOpenDegreeFragment degree = (CurtainOpenDegreeFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals("Open to", degree.titleBar.getTvCenter().getText().toString());
        assertEquals("40%", degree.progressText.getText().toString());

        draw(page);
        confirm(degree.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("AD.lumi.curtain.open_percentage", action.entity.getActionDefinitionId());
        assertEquals("40", action.entity.getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A rolling (up-down) curtain's open percentage in a scene has its own page, with the same work. */
    @Test
    public void aRollingCurtainsOpenPercentageGoesBackToTheScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.curtain.aq2";
        JSONObject percentage = new JSONObject();
        percentage.put("paramId", "PD.openPercentage");
        percentage.put("minValue", "0");
        percentage.put("maxValue", "100");
        percentage.put("defaultValue", "70");
        IFTTTDetailBuildActivity page = openActionDetail(true, model, "lumi.158d0007", "Roller blind", "AD.lumi.curtain.open_degree", "Open to", percentage);
        RollingCurtainBuildFragment degree = (RollingCurtainBuildFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals("70%", degree.progressText.getText().toString());

        draw(page);
        confirm(degree.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("lumi.158d0007", action.entity.getSubjectId());
        assertEquals("70", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A gateway's night light colour in a scene: with no colour chosen yet the page holds the
     * picker's white at half brightness, and confirming sends it back as the light's ARGB value.
     */
    @Test
    public void aNightLightColourGoesBackToTheScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.gateway.v3";
        JSONObject argb = new JSONObject();
        argb.put("paramId", "PD.lightARGB");
        IFTTTDetailBuildActivity page = openActionDetail(true, model, "lumi.158d0008", "Hall gateway", "AD.lumi.gateway.set_corridor_light", "Night light", argb);
        GatewayNightLightColorFragment colour = (GatewayNightLightColorFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals("Night light", colour.titleBar.getTvCenter().getText().toString());

        confirm(colour.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("lumi.158d0008", action.entity.getSubjectId());
        assertEquals(String.valueOf(50L << 24 | 0xfdfdfd), action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A light's colour temperature and brightness in an automation: the page starts from the
     * action's defaults, and confirming sends both back to the automation editor.
     */
    @Test
    public void aLightsColourTemperatureGoesBackToTheAutomation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "lumi.light.aqcn02";
        JSONObject temperature = new JSONObject();
        temperature.put("paramId", "PD.colorTemperature");
        temperature.put("defaultValue", "370");
        JSONObject level = new JSONObject();
        level.put("paramId", "PD.lightLevel");
        level.put("defaultValue", "80");
        IFTTTDetailBuildActivity page = openActionDetail(false, model, "lumi.158d0009", "Desk lamp", "AD.lumi.light.set_color_temp", "Colour temperature", temperature, level);
        DimmerColorTemperatureBuildFragment colour = (DimmerColorTemperatureBuildFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals("Colour temperature", colour.titleBar.getTvCenter().getText().toString());

        confirm(colour.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("lumi.158d0009", action.entity.getSubjectId());
        assertEquals("370", action.entity.getParams().get(0).getValue());
        assertEquals("80", action.entity.getParams().get(1).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A colour light's colour in an automation: the page starts from the colour and brightness
     * the action holds, and confirming sends them back to the automation editor.
     */
    @Test
    public void aLightsColourGoesBackToTheAutomation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject argb = new JSONObject();
        argb.put("paramId", "PD.lightARGB");
        argb.put("value", String.valueOf(60L << 24 | 0xff0000));
        IFTTTDetailBuildActivity page = openActionDetail(false, "lumi.light.rgbac1", "lumi.158d0010", "Strip",
                "AD.lumi.light.set_color", "Colour", argb);
        DimmerRGBBuildFragment colour = (DimmerRGBBuildFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals("Colour", colour.titleBar.getTvCenter().getText().toString());

        confirm(colour.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("lumi.158d0010", action.entity.getSubjectId());
        assertEquals(String.valueOf(60L << 24 | 0xff0000), action.entity.getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A camera's move to a preset position in a scene: the page lists the camera's presets, and
     * the tapped one goes back to the scene editor as the action's value.
     */
    @Test
    public void aCamerasPresetPositionIsTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String did = "lumi.158d0011";
        for (String name : new String[] {"Door", "Window"}) {
            JSONObject preset = new JSONObject();
            preset.put("did", did);
            preset.put("name", name);
            SignedInUser.post(cloud.standin.CameraPresetState.PRESET_SET, preset);
        }
        IFTTTDetailBuildActivity page = openActionDetail(true, "lumi.camera.gwpagl01", did, "Camera",
                "AD.lumi.camera.move_to_position", "Turn to", param("PD.position", ""));
        com.evririo.aqara.ifttt.actionlistpage.PresetPositionFragment presets =
                (com.evririo.aqara.ifttt.actionlistpage.PresetPositionFragment) page.getSupportFragmentManager()
                        .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return presets.items.size() == 2;
        });
        layout(presets.recyclerView);
        EventBus.getDefault().register(this);
        try {
            presets.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(action);
        assertEquals("Window", action.entity.getParams().get(0).getParamName());
        // the value is the preset's id, which the cloud gives in the order saved: Window's is 2
        assertEquals("2", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The AC partner's status in a scene: the page starts from the status the action holds, its
     * temperature row opens the picker, and the picked temperature, confirmed, goes back to the
     * scene editor packed into the status with the other settings kept.
     */
    @Test
    public void anAcPartnersStatusTakesThePickedTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject status = new JSONObject();
        status.put("paramId", "PD.status");
        status.put("value", "304093441"); // on, auto, speed 2, 25 degrees
        IFTTTDetailBuildActivity page = openActionDetail(true, "lumi.rallator.v3", "lumi.158d000a", "AC partner",
                "AD.lumi.rallator.ctrl_rallator", "Set AC status", status);
        ACStatusActionFragment ac = (ACStatusActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        layout(ac.recyclerView);
        ac.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(com.evririo.aqara.R.id.common_cell).performClick();
        assertTrue(ac.temperaturePicker.dialog.isShowing());
        ac.temperaturePicker.setCurrentItem(26 - 17);
        ac.temperaturePicker.onConfirm();

        confirm(ac.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("lumi.158d000a", action.entity.getSubjectId());
        assertEquals("304093697", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The AC partner's status in an automation whose definition has no status param: the page
     * opens on the default status, and confirming sends it back as the action's status.
     */
    @Test
    public void anAcPartnersStatusWithoutAStatusParamGoesBackWithTheDefault() throws Exception {
        IFTTTDetailBuildActivity page = openActionDetail(false, "lumi.rallator.v3", "lumi.158d000b", "AC partner",
                "AD.lumi.rallator.ctrl_rallator", "Set AC status");
        ACStatusActionFragment ac = (ACStatusActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);

        confirm(ac.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("PD.status", action.entity.getParams().get(0).getParamId());
        assertEquals(String.valueOf(ACStatusActionFragment.DEFAULT_STATUS_AC_PARTNER), action.entity.getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A speaker's playlist in a scene: the page lists the speaker's playlists, and the tapped one,
     * confirmed, goes back to the scene editor as the action's value.
     */
    @Test
    public void aSpeakersPlaylistIsTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String did = "lumi.158d0012";
        user.cloud.cameraPresets.addPlaylist(did, "7", "Morning");
        user.cloud.cameraPresets.addPlaylist(did, "9", "Jazz");
        IFTTTDetailBuildActivity page = openActionDetail(true, "lumi.speaker.v1", did, "Speaker",
                "AD.lumi.speaker.play_playlist", "Play playlist", param("PD.hopePlaylist", "7"));
        com.evririo.aqara.ifttt.actionlistpage.CommonActionListPage playlists =
                page.findFragment(com.evririo.aqara.ifttt.actionlistpage.CommonActionListPage.class);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return playlists.getMAdapter().getItemCount() == 2;
        });
        // The playlist the action plays so far is marked.
        assertTrue(((com.drabevan.external.model.entity.LifeHelperItemViewBean) playlists.getData().get(0)).isSelected());
        layout(playlists.getMRecyclerView());
        playlists.getMRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // the tapped one takes the mark, and the confirm turns active
        assertFalse(((com.drabevan.external.model.entity.LifeHelperItemViewBean) playlists.getData().get(0)).isSelected());
        assertTrue(((com.drabevan.external.model.entity.LifeHelperItemViewBean) playlists.getData().get(1)).isSelected());
        assertTrue(playlists.getView().findViewById(com.evririo.aqara.R.id.public_toolbar_right).isEnabled());

        confirm(playlists.getView().findViewById(com.evririo.aqara.R.id.public_toolbar_right));
        assertNotNull(action);
        assertEquals(did, action.entity.getSubjectId());
        assertEquals("9", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static JSONObject param(String id, String value) {
        JSONObject param = new JSONObject();
        param.put("paramId", id);
        param.put("value", value);
        return param;
    }

    /**
     * An IR remote's key in a scene: the page lists the keys learned for the remote, and the
     * tapped key, confirmed, goes back to the scene editor as the action's IR code.
     */
    @Test
    public void anIrRemotesKeyIsTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String remote = "ir.158d000c";
        learn(remote, "k1", "Power");
        learn(remote, "k2", "Mute");
        IFTTTDetailBuildActivity page = openActionDetail(true, 1, "virtual.ir.default", remote, "Hi-fi",
                "AD.virtual.ir.ircode_send", "Send key", param("PD.ircode", ""));
        IrKeyActionFragment keys = (IrKeyActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        SignedInUser.await(() -> keys.items.size() == 4);
        layout(keys.actionList);
        keys.actionList.findViewHolderForAdapterPosition(2).itemView.performClick();

        confirm(keys.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("Mute", action.entity.getActionName());
        assertEquals(remote + ",k2", action.entity.getParams().get(0).getValue());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An IR air conditioner's state in an automation: the page offers the states of the remote the
     * gateway matched, its temperature row opens the picker, and the picked temperature, confirmed,
     * goes back to the automation editor in the action's IR code.
     */
    @Test
    public void anIrAcsStateTakesThePickedTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> temps = new ArrayList<>();
        for (int t = 16; t <= 30; t++) {
            temps.add(t);
        }
        user.cloud.irMatch.addAcMode("ac-300", 0, temps, java.util.Arrays.asList(0, 1, 2, 3));
        JSONObject added = new JSONObject();
        added.put("parentId", "lumi.158d000d");
        added.put("controllerId", "ac-300");
        added.put("categoryId", 5);
        added.put("name", "Air conditioner");
        added.put("positionId", user.homeId);
        String remote = SignedInUser.post(cloud.standin.IrMatchState.CONTROLLER_ADD, added);
        IFTTTDetailBuildActivity page = openActionDetail(false, 2, "virtual.ir.ac", remote, "Air conditioner",
                "AD.virtual.ir.ircode_send", "Set AC", param("PD.ircode", ""));
        IrAcKeyActionFragment ac = (IrAcKeyActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        SignedInUser.await(() -> ac.items.size() == 5);
        layout(ac.actionList);
        ac.actionList.findViewHolderForAdapterPosition(2).itemView.findViewById(com.evririo.aqara.R.id.common_cell).performClick();
        assertTrue(ac.temperaturePicker.dialog.isShowing());
        ac.temperaturePicker.setCurrentItem(22 - 16);
        ac.temperaturePicker.onConfirm();

        confirm(ac.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals(remote + ",P0_M0_T22_S0", action.entity.getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The AC partner's assigned status in a scene: the page offers the modes of the AC's control
     * ranges (as the device reports them) and starts from the status the action holds; the
     * temperature picked, confirmed, goes back to the scene editor with the mode kept.
     */
    @Test
    public void anAcPartnersAssignedStatusTakesThePickedTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String did = "lumi.158d000e";
        user.bind(did, "lumi.acpartner.v3");
        user.report(did, "ac_ctr_range", "{\"models\":[{\"mode\":0,\"temps\":[17,18,19,20,21,22,23,24,25,26],\"speeds\":[0,1]},"
                + "{\"mode\":1,\"temps\":[20,21,22,23,24,25,26,27,28],\"speeds\":[0,1],\"disD\":1}]}");
        IFTTTDetailBuildActivity page = openActionDetail(true, "lumi.acpartner.v3", did, "AC partner",
                "AD.lumi.acpartner.ctrl_rallator", "Set AC status", param("PD.assignStatus", "M1_T24_S1"));
        ACStatusActionFragmentPro ac = (ACStatusActionFragmentPro) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        SignedInUser.await(() -> ac.currentModelBean != null);
        assertEquals(1, ac.currentModelBean.getMode());
        assertEquals(3, ac.getMShowItems().size());
        int temperature = ac.getMShowItems().indexOf(ac.findItemByAction("temperature"));
        layout(ac.mRecycleView);
        ac.mRecycleView.findViewHolderForAdapterPosition(temperature).itemView.performClick();
        assertTrue(ac.mTempDialog.dialog.isShowing());
        ac.mTempDialog.setCurrentItem(26 - 20);
        ac.mTempDialog.onConfirm();

        confirm(ac.getTitleBar().getTvRight());
        assertNotNull(action);
        assertEquals(did, action.entity.getSubjectId());
        java.util.Map<String, Integer> status = AcStatusCodec.parseStatusCode(action.entity.getParams().get(0).getValue());
        assertEquals(Integer.valueOf(1), status.get("mode"));
        assertEquals(Integer.valueOf(26), status.get("temperature"));
        assertEquals(Integer.valueOf(1), status.get("wind_speed"));
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An AC partner's IR key in a scene: the page lists the keys learned for the partner, then the
     * keys of the remote it holds (its remote_id); the tapped one goes back as the action's IR code.
     */
    @Test
    public void anAcPartnersIrKeyIsTheTappedOne() throws Exception {
        String did = "lumi.158d000f";
        user.bind(did, "lumi.acpartner.v3");
        user.report(did, "remote_id", "tv-100");
        user.cloud.irMatch.addBrandRemote(2, 31, "tv-100", 1, "Power");
        user.cloud.irMatch.addBrandRemote(2, 31, "tv-100", 2, "Mute");
        learn(did, "k9", "Light");
        IFTTTDetailBuildActivity page = openActionDetail(true, "lumi.acpartner.v3", did, "AC partner",
                "AD.lumi.acpartner.ctrl_ircode", "Send key", param("PD.ircode", ""));
        IrKeyActionFragment keys = (IrKeyActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        SignedInUser.await(() -> keys.items.size() == 5);
        assertEquals("Light", keys.keyItems.get(0).getName());
        layout(keys.actionList);
        keys.actionList.findViewHolderForAdapterPosition(3).itemView.performClick();
        confirm(keys.titleBar.getTvRight());
        assertNotNull(action);
        assertEquals("Mute", action.entity.getActionName());
        assertEquals(did + ",2", action.entity.getParams().get(0).getValue());
    }

    /** A VRF gateway's AC action in a scene opens the list of its units, the ones the cloud names. */
    @Test
    public void aVrfGatewaysAcActionListsItsUnits() throws Exception {
        openAcUnits("lumi.158d00vrf0001", "lumi.airrtc.vrfegl01", "AD.lumi.airrtc.hvac_ctrl", "Living room AC");
    }

    /** Opens the scene's AC action of the VRF device and waits for the unit named name in its unit list. */
    private StatesListActivity openAcUnits(String did, String model, String actionId, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(did, "8.0.2001", name, null, cb));
        user.cloud.actionDefinitions.publish(model, actionId, "Set AC", new JSONArray());
        ActionEntity device = new ActionEntity();
        device.setSubjectModel(model);
        device.setSubjectId(did);
        ActionBuildActivity.startSceneBuild(app, -1, device);
        ActionBuildActivity actions = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> actions.items.size() == 2);
        layout(actions.actionListView);
        actions.actionListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        StatesListActivity units = OpenedPages.track(Robolectric.buildActivity(StatesListActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        List<Object> shown = ((RoomAirCtrlPresenter) units.presenter).stateList;
        SignedInUser.await(() -> shown.stream().anyMatch(item -> item instanceof StateBean
                && name.equals(((StateBean) item).getName())));
        return units;
    }

    /**
     * A VRF gateway's AC action, whose definition has no params, in a scene: the picked unit,
     * confirmed, opens the AC status page on the default status.
     */
    @Test
    public void aVrfUnitsAcStatusPageOpensOnTheDefaultStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatesListActivity units = openAcUnits("lumi.158d00vrf0002", "lumi.ctrl_vrv.es1", "AD.lumi.ctrl_vrv.hvac_ctrl", "Study AC");
        List<Object> shown = ((RoomAirCtrlPresenter) units.presenter).stateList;
        int unit = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i) instanceof StateBean && "Study AC".equals(((StateBean) shown.get(i)).getName())) {
                unit = i;
            }
        }
        RecyclerView list = units.findViewById(com.evririo.aqara.R.id.slide_recycler_view);
        layout(list);
        list.findViewHolderForAdapterPosition(unit).itemView.performClick();
        ((com.evririo.aqara.common.ui.titlebar.TitleBar) units.findViewById(com.evririo.aqarahome.R.id.title_bar)).getTvRight().performClick();

        Intent status = shadowOf(app).getNextStartedActivity();
        assertEquals(IFTTTDetailBuildActivity.class.getName(), status.getComponent().getClassName());
        IFTTTDetailBuildActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTDetailBuildActivity.class, status)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ACStatusActionFragment ac = (ACStatusActionFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        assertEquals(AcStatusCodec.parseAircFlags(ACStatusActionFragment.DEFAULT_STATUS_AC), ac.statusParams);
    }

    /** A key learned for the remote did, as the learning page saves it. */
    private static void learn(String did, String keyId, String name) throws Exception {
        JSONObject key = new JSONObject();
        key.put("keyId", keyId);
        key.put("keyName", name);
        key.put("ircode", "AAEC");
        key.put("len", 4);
        JSONObject body = new JSONObject();
        body.put("did", did);
        body.put("irCodeInfos", new JSONArray(java.util.Arrays.asList(key)));
        SignedInUser.post(cloud.standin.IrKeyState.KEY_ADD, body);
    }
}
