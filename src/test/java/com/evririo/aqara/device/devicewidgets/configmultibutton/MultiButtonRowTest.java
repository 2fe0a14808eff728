package com.evririo.aqara.device.devicewidgets.configmultibutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import multibutton.MultiButtonAdapter;
import multibutton.MultiElementWidget;

/**
 * The three-button row of the device control hub (a "config_multi_button" widget), in a list
 * registered as the hub's row holder does: each side icon writes its own element's value.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiButtonRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0004c1d2e3";

    /** A curtain whose page config no other test publishes: the app keeps a model's config. */
    private static final String MODEL = "lumi.curtain.hmcn01";

    private static final String ROW = "{\"widgetId\":\"config_multi_button\",\"version\":\"0\",\"uiElement\":["
            + "{\"key\":\"left\",\"dataKey\":\"curtain_open\",\"value\":\"1\"},"
            + "{\"key\":\"center\",\"dataKey\":\"curtain_pause\",\"valueList\":[{\"value\":\"0\"},{\"value\":\"1\"}]},"
            + "{\"key\":\"right\",\"dataKey\":\"curtain_close\",\"value\":\"2\"}]}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theRightIconWritesTheThirdElementsKey() throws Exception {
        DeviceMainActivity page = openWithRow(home, home.bind(DID, MODEL), ROW);
        RecyclerView list = laidOut(page, MultiElementWidget.class, new MultiButtonAdapter(page.viewModel));

        list.getChildAt(0).findViewById(R.id.iv_right).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "curtain_close") != null);
        assertEquals("2", home.cloud.devices.value(DID, "curtain_close"));
    }

    /** The device page, opened as the app opens it, of the device whose model's control config is the one row. */
    public static DeviceMainActivity openWithRow(SignedInHome home, BaseDeviceEntity device, String row) throws Exception {
        home.cloud.viewConfigs.publish(device.getModel(), "control", "1",
                "[{\"name\":\"Curtain\",\"widgetIds\":[{\"name\":\"Buttons\",\"widgetIds\":[" + row + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> page.viewModel.getGroupedDevices().getValue() != null);
        return page;
    }

    /** The page's row bean alone in a list that the binder fills, as the hub's row holder registers it, laid out. */
    public static <T> RecyclerView laidOut(DeviceMainActivity page, Class<T> type, ItemViewBinder<T, ?> binder) {
        PageDetailBean group = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(type, binder);
        adapter.setItems(Collections.singletonList(type.cast(group.getChildBeans().get(0))));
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
        return list;
    }
}
