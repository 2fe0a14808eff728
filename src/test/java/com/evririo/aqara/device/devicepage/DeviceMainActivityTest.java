package com.evririo.aqara.device.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicegroup.DeviceGroup;
import com.evririo.aqara.device.devicewidgets.CommonWidgetBean;

import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A device's page, opened as the home page's cards open it (DeviceMainActivity.start with the
 * device): its tabs and pages follow the "control" page template published for its model.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMainActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages the test opened load and take events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String ROW = "{\"widgetId\":\"show_common_info\",\"version\":\"0\","
            + "\"uiElement\":[{\"dataKey\":\"temperature_value\",\"title\":\"Temperature\"}]}";

    /** Each entry of the template is a tab; each of its functions a page holding its rows. */
    @Test
    public void tabsAndPagesFollowTheTemplate() throws Exception {
        String model = "lumi.weather.v1";
        BaseDeviceEntity device = home.bind("lumi.158d0001a1b2c4", model);
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Status\",\"widgetIds\":[{\"name\":\"Climate\",\"widgetIds\":[" + ROW + "]}]},"
                        + "{\"name\":\"History\",\"widgetIds\":[{\"name\":\"Log\",\"widgetIds\":[" + ROW + "]},"
                        + "{\"name\":\"Empty\",\"widgetIds\":[]}]}]");

        DeviceMainActivity activity = open(device);
        // the database's copy of the model's template (an earlier test's) shows first: wait for the cloud's
        SignedInHome.await(() -> answered(activity) && activity.mFunctionTab.getVisibility() == View.VISIBLE);
        assertEquals(2, activity.mFunctionTab.getAdapter().getItemCount());
        HashMap<String, List<DeviceGroup>> pages = activity.viewModel.getGroupedDevices().getValue();
        assertEquals(1, pages.get("0").size());
        // a function without rows is no page
        assertEquals(1, pages.get("1").size());
        PageDetailBean climate = (PageDetailBean) pages.get("0").get(0);
        assertEquals(1, climate.getChildBeans().size());
        assertTrue(climate.getChildBeans().get(0) instanceof CommonWidgetBean);
        assertEquals("temperature_value", ((CommonWidgetBean) climate.getChildBeans().get(0)).getDataKey());
        // the first tab's page shows its rows
        SignedInHome.await(() -> shows(activity, "Temperature"));
    }

    /** No template published for the model: the page says there is nothing to show. */
    @Test
    public void noTemplateShowsNoData() throws Exception {
        BaseDeviceEntity device = home.bind("lumi.158d0001a1b2c5", "lumi.sensor_wleak.aq1");
        DeviceMainActivity activity = open(device);
        SignedInHome.await(() -> answered(activity) && activity.mLayoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mFunctionTab.getVisibility());
    }

    private DeviceMainActivity open(BaseDeviceEntity device) {
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
    }

    /**
     * The cloud has answered the page's template request: the database's copy of the model's template,
     * which an earlier test of the model leaves, shows while it loads.
     */
    private static boolean answered(DeviceMainActivity activity) {
        app.net.scene.ApiResult<?> result = activity.configViewModel.getConfigLiveData().getValue();
        return result != null && !result.isLoading();
    }

    /** A template of one entry: its page stands alone, with no tabs, and shows its rows. */
    @Test
    public void aSingleEntryShowsItsRows() throws Exception {
        String model = "lumi.weather.v1";
        BaseDeviceEntity device = home.bind("lumi.158d0001a1b2c6", model);
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Status\",\"widgetIds\":[{\"name\":\"Climate\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity activity = open(device);
        SignedInHome.await(() -> answered(activity) && shows(activity, "Temperature"));
        assertEquals(View.GONE, activity.mFunctionTab.getVisibility());
    }

    /**
     * A thermostat's step row (config_step) shows the target the device holds, and its plus
     * button sets the device one step above it.
     */
    @Test
    public void stepRowStepsFromTheValueTheDeviceHolds() throws Exception {
        String model = "lumi.airrtc.agl001";
        String did = "lumi.158d0001a1b2c7";
        BaseDeviceEntity device = home.bind(did, model);
        home.report(did, "target_temp", "20");
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Status\",\"widgetIds\":[{\"name\":\"Climate\",\"widgetIds\":[{\"widgetId\":\"config_step\","
                        + "\"version\":\"0\",\"uiElement\":[{\"dataKey\":\"target_temp\",\"title\":{\"default\":\"Target\"},"
                        + "\"minValue\":\"5\",\"maxValue\":\"30\",\"resolution\":\"1\"}]}]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        ActivityController<DeviceMainActivity> controller = Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DeviceMainActivity activity = controller.get();
        SignedInHome.await(() -> answered(activity) && shows(activity, "   |   20"));

        activity.findViewById(R.id.iv_plus_temp).performClick();
        SignedInHome.await(() -> !"20".equals(home.cloud.devices.value(did, "target_temp")));
        assertEquals("21", home.cloud.devices.value(did, "target_temp"));
        controller.pause().stop().destroy();
    }

    /** Lays the page out and looks for a text among its views. */
    private static boolean shows(android.app.Activity activity, String text) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return has(root, text);
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
