package com.evririo.aqara.device.devicewidgets.dryingclother;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.XYImageView;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.DryingClothesLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.device.dryingclothes.DryingClothesAdapter;
import app.device.dryingclothes.DryingClothesBean;
import me.drakeet.multitype.MultiTypeAdapter;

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
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Rack\",\"widgetIds\":[{\"name\":\"Level\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> page.viewModel.getGroupedDevices().getValue() != null);
        PageDetailBean level = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);
        DryingClothesBean bean = (DryingClothesBean) level.getChildBeans().get(0);

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(DryingClothesBean.class, new DryingClothesAdapter(page.viewModel));
        adapter.setItems(Collections.singletonList(bean));
        Activity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        DryingClothesLayout rack = list.getChildAt(0).findViewById(R.id.drying_layout);
        XYImageView picture = rack.findViewById(R.id.iv_curtain);
        assertEquals(rack.getLimitCurtainImgY(), picture.getImageY(), 0.5f);
    }
}
