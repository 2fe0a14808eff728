package com.evririo.aqara.device.devicewidgets.acworkmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.RallaTorMatchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import n.v.c.m.f3.acworkmode.AcWorkModeWidgetAdapter;
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetBean;

/**
 * The work-mode row of the air conditioner companion's device page: it shows the page's title and
 * modes, tapping the plug mode sets the companion to plug mode through the cloud, and the water
 * heater mode opens the match page for a water heater.
 */
@RunWith(RobolectricTestRunner.class)
public class AcWorkModeRowTest {

    private static final String DID = "lumi.158d0000ac0a01";

    private static final String MODEL = "lumi.acpartner.mcn02";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void tappingPlugModeWritesThePlugModeToTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceViewModel viewModel = new DeviceViewModel(app);
        viewModel.device.setValue(home.bind(DID, MODEL));
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"key\":\"top_hint\",\"title\":{\"default\":\"Work mode\"}},"
                + "{\"key\":\"mode_list\",\"desc\":{\"default\":\"Plug\"},\"nextPage\":{\"action\":\"send_ac_p3_match_plug\"}},"
                + "{\"key\":\"mode_list\",\"desc\":{\"default\":\"Water heater\"},\"nextPage\":{\"action\":\"push_ac_p3_match_water_heater\"}},"
                + "{\"key\":\"mode_list\",\"desc\":{\"default\":\"AC\"},\"nextPage\":{\"action\":\"push_ac_p3_match_ac\"}}]");

        AcWorkModeWidgetAdapter binder = new AcWorkModeWidgetAdapter(viewModel);
        ViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        binder.onBindViewHolder(row, new AcWorkModeWidgetBean(widget));
        assertEquals("Work mode", row.getTvWorkModelTitle().getText().toString());
        assertEquals("Plug", row.getTextViews().get(0).getText().toString());

        row.getImageViews().get(0).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "set_ele_info") != null);
        assertEquals(4, JSON.parseObject(home.cloud.devices.value(DID, "set_ele_info")).getIntValue("ac_mode"));

        // the water heater mode opens the companion's match page for a water heater
        row.getImageViews().get(1).performClick();
        Intent match = shadowOf(app).getNextStartedActivity();
        assertEquals(RallaTorMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(1, match.getIntExtra("type", -1));
        assertEquals(DID, JSON.parseObject(match.getStringExtra("device")).getString("did"));
        // and the air conditioner mode for an air conditioner
        row.getImageViews().get(2).performClick();
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
    }
}
