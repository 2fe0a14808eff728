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
        // its minus button sets it one step below the value it holds
        activity.findViewById(R.id.iv_minus_temp).performClick();
        SignedInHome.await(() -> !"21".equals(home.cloud.devices.value(did, "target_temp")));
        assertTrue(Integer.parseInt(home.cloud.devices.value(did, "target_temp")) < 21);
        controller.pause().stop().destroy();
    }

    /** A two-button row names each button's current value; a tap on the left one sets its key to the next value. */
    @Test
    public void twoButtonRowStepsTheLeftKeyToItsNextValue() throws Exception {
        String did = "lumi.158d0001a1b2d1";
        BaseDeviceEntity device = home.bind(did, "lumi.airpurifier.acn01");
        home.report(did, "fan_level", "1");
        home.report(did, "light", "1");
        DeviceMainActivity activity = openWithRow(device, "{\"widgetId\":\"config_two_button\",\"version\":\"0\",\"uiElement\":["
                + "{\"dataKey\":\"fan_level\",\"valueList\":[{\"value\":\"0\",\"name\":\"Low\"},{\"value\":\"1\",\"name\":\"Mid\"},{\"value\":\"2\",\"name\":\"High\"}]},"
                + "{\"dataKey\":\"light\",\"valueList\":[{\"value\":\"0\",\"name\":\"Light off\"},{\"value\":\"1\",\"name\":\"Light on\"}]}]}");
        SignedInHome.await(() -> shows(activity, "Mid") && shows(activity, "Light on"));

        activity.findViewById(R.id.iv_left_icon).performClick();
        SignedInHome.await(() -> "2".equals(home.cloud.devices.value(did, "fan_level")));
        assertEquals("1", home.cloud.devices.value(did, "light"));
    }

    /** A switch row without a next page sends its value to its key. */
    @Test
    public void noStatusSwitchRowSendsItsValue() throws Exception {
        String did = "lumi.158d0001a1b2d2";
        BaseDeviceEntity device = home.bind(did, "lumi.sensor_smoke.acn03");
        DeviceMainActivity activity = openWithRow(device, "{\"widgetId\":\"config_switch\",\"version\":\"0\",\"uiElement\":["
                + "{\"dataKey\":\"mute\",\"title\":\"Mute alarm\",\"valueList\":[{\"value\":\"1\",\"icon\":\"mute\"}]}]}");
        SignedInHome.await(() -> shows(activity, "Mute alarm"));

        activity.findViewById(R.id.switch_view).performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "mute")));
    }

    /** The left button of a three-button row (a curtain's open, pause, close) sends the first element's value. */
    @Test
    public void multiButtonRowsLeftButtonSendsTheFirstValue() throws Exception {
        String did = "lumi.158d0001a1b2d3";
        BaseDeviceEntity device = home.bind(did, "lumi.curtain.acn002");
        DeviceMainActivity activity = openWithRow(device, "{\"widgetId\":\"config_multi_button\",\"version\":\"0\",\"uiElement\":["
                + "{\"dataKey\":\"curtain_status\",\"value\":\"1\"},"
                + "{\"dataKey\":\"curtain_status\",\"valueList\":[{\"value\":\"2\"},{\"value\":\"3\"}]},"
                + "{\"dataKey\":\"curtain_status\",\"value\":\"0\"}]}");
        SignedInHome.await(() -> {
            shows(activity, ""); // lays the row out
            return activity.findViewById(R.id.iv_left) != null;
        });

        activity.findViewById(R.id.iv_left).performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "curtain_status")));
    }

    /** A choice list row names the device's choice after its title; a tap on another choice sets it. */
    @Test
    public void choiceListRowNamesTheChoiceAndSetsTheTappedOne() throws Exception {
        String did = "lumi.158d0001a1b2d4";
        BaseDeviceEntity device = home.bind(did, "lumi.airrtc.vrfegl01");
        home.report(did, "wind_speed", "1");
        DeviceMainActivity activity = openWithRow(device, "{\"widgetId\":\"config_list\",\"version\":\"2\",\"uiElement\":["
                + "{\"dataKey\":\"wind_speed\",\"desc\":{\"value\":\"Fan speed\"},\"valueList\":["
                + "{\"value\":\"1\",\"name\":\"Low\",\"icon\":\"fan\"},{\"value\":\"2\",\"name\":\"High\",\"icon\":\"fan\"}]}]}");
        SignedInHome.await(() -> shows(activity, "  |  Low"));

        ((ViewGroup) activity.findViewById(R.id.container_crg)).getChildAt(1).performClick();
        SignedInHome.await(() -> "2".equals(home.cloud.devices.value(did, "wind_speed")));
    }

    /** A two-reading row shows one reading over its unit multiple while the other is reported empty. */
    @Test
    public void twoReadingRowShowsWhileTheOtherReadingIsEmpty() throws Exception {
        String did = "lumi.158d0001a1b2d5";
        BaseDeviceEntity device = home.bind(did, "lumi.weather.v1");
        home.report(did, "temperature_value", "");
        home.report(did, "humidity_value", "5500");
        DeviceMainActivity activity = openWithRow(device, "{\"widgetId\":\"show_info_two_item\",\"version\":\"0\",\"uiElement\":["
                + "{\"dataKey\":\"temperature_value\",\"key\":\"temperature_value\",\"unitMultiple\":\"100\",\"unit\":\"°C\"},"
                + "{\"dataKey\":\"humidity_value\",\"key\":\"humidity_value\",\"unitMultiple\":\"100\",\"unit\":\"%\"}]}");
        // the page takes the temperature first: a throw there (the crash) stops the update before the humidity
        SignedInHome.await(() -> shows(activity, "55.0%"));
    }

    /** The device's page with a template of one row, once the cloud has answered it. */
    private DeviceMainActivity openWithRow(BaseDeviceEntity device, String row) throws Exception {
        home.cloud.viewConfigs.publish(device.getModel(), "control", "1",
                "[{\"name\":\"Status\",\"widgetIds\":[{\"name\":\"Main\",\"widgetIds\":[" + row + "]}]}]");
        DeviceMainActivity activity = open(device);
        SignedInHome.await(() -> answered(activity));
        return activity;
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
