package com.evririo.aqara.device.devicewidgets.acworkmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import n.v.c.m.f3.acworkmode.AcWorkModeWidgetAdapter;
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetBean;

/**
 * The work-mode row of the air conditioner companion's device page: it shows the page's title and
 * modes, and tapping the plug mode sets the companion to plug mode through the cloud.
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
                + "{\"key\":\"mode_list\",\"desc\":{\"default\":\"Plug\"},\"nextPage\":{\"action\":\"send_ac_p3_match_plug\"}}]");

        AcWorkModeWidgetAdapter binder = new AcWorkModeWidgetAdapter(viewModel);
        ViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        binder.onBindViewHolder(row, new AcWorkModeWidgetBean(widget));
        assertEquals("Work mode", row.getTvWorkModelTitle().getText().toString());
        assertEquals("Plug", row.getTextViews().get(0).getText().toString());

        row.getImageViews().get(0).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "set_ele_info") != null);
        assertEquals(4, JSON.parseObject(home.cloud.devices.value(DID, "set_ele_info")).getIntValue("ac_mode"));
    }
}
