/*
 * Tests the light's profile row from start to finish. A light is bound in the signed-in home and a
 * control config holding the row is published. The device page is then opened from the intent the
 * app starts, and the test waits until the view model has grouped the page's widgets. The row bean
 * from the first group is then bound alone, through LightProfileAdapter and the page's own view
 * model, in a list inside a separate host activity. The first test feeds the bean reported
 * profiles, checks the grid, and checks the value a tap writes to the fake cloud. The second
 * rebinds one holder from an untitled row to a titled one.
 */
package com.evririo.aqara.device.devicewidgets.configlightprofiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.widget.configlightprofiles.LightProfileAdapter;
import app.device.widget.configlightprofiles.ProfileGridWidgetBean;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The light's profiles row of the device page (a "config_mutable_color_icon_list" widget of the
 * model's control template): it shows the profiles the light holds and an add tile, and tapping a
 * profile sets the light to it through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class LightProfileRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Device id bound in the home and read back from the fake cloud after a tap.
     */
    private static final String DID = "lumi.158d0001c0ffe2";

    /**
     * Model whose control config the first test publishes; the second test binds another model so
     * the config kept for this one does not leak into it.
     */
    private static final String MODEL = "lumi.light.cwopcn03";

    /**
     * The row's widget JSON: mutable_list reads the profiles from scene_mode, last_item supplies
     * the Add tile's title, and bottom_button carries an action, which the test expects to show
     * btn_edit.
     */
    private static final String ROW = "{\"widgetId\":\"config_mutable_color_icon_list\",\"version\":\"1\",\"uiElement\":["
            + "{\"key\":\"mutable_list\",\"dataKey\":\"scene_mode\",\"title\":\"Profiles\",\"maxValue\":\"6\","
            + "\"nextPage\":{\"action\":\"profiles_temp_brightness\",\"params\":{\"colorType\":\"3\",\"attrTemp\":\"colour_temperature\"}}},"
            + "{\"key\":\"last_item\",\"title\":\"Add\","
            + "\"nextPage\":{\"action\":\"profiles_add_temp_brightness\",\"params\":{\"colorType\":\"3\",\"attrTemp\":\"colour_temperature\"}}},"
            + "{\"key\":\"bottom_button\",\"nextPage\":{\"action\":\"profiles_edit_temp_brightness\"}}]}";

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test, so each test gets
     * its own home and fake cloud.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void tappingAProfileSetsTheLightToIt() throws Exception {
        BaseDeviceEntity device = home.bind(DID, MODEL);
        // The row is the only widget of the only group, so it lands at key "0", group 0, child 0
        // of the grouped widgets.
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Light\",\"widgetIds\":[{\"name\":\"Profiles\",\"widgetIds\":[" + ROW + "]}]}]");
        // start only records the intent; the next line builds the page from that recorded intent
        // so it gets the same extras the app would pass.
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The config loads asynchronously, so reading the grouped widgets before this wait could
        // give null.
        SignedInHome.await(() -> page.viewModel.getGroupedDevices().getValue() != null);
        PageDetailBean profiles = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);
        ProfileGridWidgetBean bean = (ProfileGridWidgetBean) profiles.getChildBeans().get(0);
        // the light reports the profiles it holds
        WidgetData data = new WidgetData();
        data.dataKey = "scene_mode";
        // Two profiles, Reading with value "1" and Movie with value "2"; each params field is
        // itself a JSON string carrying a colour temperature.
        data.valueList = JSON.parseArray("[{\"name\":\"Reading\",\"value\":\"1\",\"params\":\"{\\\"colour_temperature\\\":\\\"250\\\"}\"},"
                + "{\"name\":\"Movie\",\"value\":\"2\",\"params\":\"{\\\"colour_temperature\\\":\\\"370\\\"}\"}]");
        // Delivered as if the light had reported scene_mode, the way the page passes device data
        // to the bean.
        bean.needUpdateByAttr("scene_mode", data);

        Activity host = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The binder gets the page's view model, so a tap is sent through the same path the page
        // uses to reach the cloud.
        adapter.register(ProfileGridWidgetBean.class, new LightProfileAdapter(page.viewModel));
        Items items = new Items();
        items.add(bean);
        adapter.setItems(items);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Runs the posted binding and layout work so that the holder at position 0 exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Profiles", ((TextView) row.findViewById(R.id.tv_profile_type_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_edit).getVisibility());
        RecyclerView grid = row.findViewById(R.id.list_profiles);
        // Three items: the two reported profiles at positions 0 and 1, then the Add tile at 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        View movie = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Movie", ((TextView) movie.findViewById(R.id.tv_profiles)).getText().toString());
        assertEquals("Add", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_profiles)).getText().toString());

        // Movie sits at position 1, so tapping its round icon must write its value "2", not
        // Reading's "1".
        movie.findViewById(R.id.iv_profiles_round).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "scene_mode") != null);
        assertEquals("2", home.cloud.devices.value(DID, "scene_mode"));
    }

    @Test
    public void aRowReusedForATitledRowShowsTheTitle() throws Exception {
        // a light whose page config no other test publishes: the app keeps a model's config
        String model = "lumi.light.cwopcn01";
        BaseDeviceEntity device = home.bind(DID, model);
        // Two rows: child 0 is ROW with its title removed, and child 1 is the unchanged titled
        // ROW.
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Light\",\"widgetIds\":[{\"name\":\"Profiles\",\"widgetIds\":["
                        + ROW.replace("\"title\":\"Profiles\",", "") + "," + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> page.viewModel.getGroupedDevices().getValue() != null);
        PageDetailBean profiles = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);

        Activity host = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ProfileGridWidgetBean.class, new LightProfileAdapter(page.viewModel));
        Items items = new Items();
        items.add(profiles.getChildBeans().get(0));
        adapter.setItems(items);
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.tv_profile_type_title).getVisibility());

        // the same holder now shows the titled row
        items.set(0, profiles.getChildBeans().get(1));
        // notifyDataSetChanged only requests a new layout; the measure and layout below run the
        // rebind synchronously, so the same row view is bound again.
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Reading from the view held before the swap proves the binder sets the title back to
        // visible, not only to gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_profile_type_title).getVisibility());
    }
}
