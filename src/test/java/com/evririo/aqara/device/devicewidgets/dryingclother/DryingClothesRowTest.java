package com.evririo.aqara.device.devicewidgets.dryingclother;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.XYImageView;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.DryingClothesLayout;
import com.evririo.aqara.device.devicewidgets.configmultibutton.MultiButtonRowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.dryingclothes.DryingClothesAdapter;
import app.device.dryingclothes.DryingClothesBean;

/**
 * The drying rack's row of the device control hub (a "show_up_open_animation_and_slider" widget of
 * version 1), in a list registered as the hub's row holder does: the rack picture stands at the
 * height the rack reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DryingClothesRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0004d7e8f9";

    /** A drying rack whose page config no other test publishes: the app keeps a model's config. */
    private static final String MODEL = "lumi.airer.acn01";

    private static final String ROW = "{\"widgetId\":\"show_up_open_animation_and_slider\",\"version\":\"1\",\"uiElement\":["
            + "{\"key\":\"current_value\",\"dataKey\":\"curtain_level\"}]}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theRackPictureStandsAtTheReportedLevel() throws Exception {
        BaseDeviceEntity device = home.bind(DID, MODEL);
        home.report(DID, "curtain_level", "0");
        DeviceMainActivity page = MultiButtonRowTest.openWithRow(home, device, ROW);
        // the row is laid out once the page's load of the device's level has reached it
        PageDetailBean group = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);
        SignedInHome.await(() -> ((DryingClothesBean) group.getChildBeans().get(0)).getCurrentPercent() == 0);
        RecyclerView list = MultiButtonRowTest.laidOut(page, DryingClothesBean.class, new DryingClothesAdapter(page.viewModel));

        DryingClothesLayout rack = list.getChildAt(0).findViewById(R.id.drying_layout);
        XYImageView picture = rack.findViewById(R.id.iv_curtain);
        // the move that the row started, run to its end as its last frame does
        rack.animator.end();
        assertEquals(rack.getLimitCurtainImgY(), picture.getImageY(), 0.5f);
    }
}
