package com.evririo.aqara.device.devicepage.subdevice.curtain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.configview.widget.FirstTimeTipViewHolder;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.configview.widget.FirstTimeTipBinder;
import app.device.configview.widget.SharedVisibilityWidget;
import testsupport.OpenedPages;

/**
 * The curtain's travel range page, opened by the first-time tip row's setting action: Start clears
 * the curtain's range (pos_limit 0); once the curtain reports it learned again (pos_limit 1), Done
 * closes the page, and before that it says the setting failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainRangeSettingActivityTest {

    private static final String DID = "lumi.158d0000c0a1c4";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closePages() {
        OpenedPages.closeAll();
    }

    @Test
    public void startClearsTheRangeAndDoneClosesOnceItIsLearned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceViewModel viewModel = new DeviceViewModel(app);
        viewModel.device.setValue(home.bind(DID, "lumi.curtain.hagl04"));
        home.report(DID, "pos_limit", "1");
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"dataKey\":\"range_tip\",\"desc\":\"Set the travel range\",\"icon\":{\"default\":\"\"},"
                + "\"nextPage\":{\"action\":\"forming_settig_guide\"},\"valueList\":[{\"name\":\"Ignore\"},{\"name\":\"Set\"}]}]");
        FirstTimeTipBinder binder = new FirstTimeTipBinder(viewModel);
        FirstTimeTipViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        binder.onBindViewHolder(row, new SharedVisibilityWidget(widget));
        row.getTvSetting().performClick();
        CurtainRangeSettingActivity page = OpenedPages.track(Robolectric.buildActivity(CurtainRangeSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> page.getString(R.string.device_curtain_guide_set_route_succ).contentEquals(page.rangeState.getText()));

        page.findViewById(R.id.btn_range_start).performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, "pos_limit")));
        page.findViewById(R.id.btn_range_done).performClick();
        SignedInHome.await(() -> page.getString(R.string.device_curtain_set_route_failed).contentEquals(page.rangeState.getText()));

        // the curtain ran end to end and holds its range again
        home.report(DID, "pos_limit", "1");
        page.findViewById(R.id.btn_range_done).performClick();
        SignedInHome.await(page::isFinishing);
    }
}
