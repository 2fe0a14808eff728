/*
 * Tests rows that CommonWidgetViewBinder builds from a PelraRoEntity whose uiElement is parsed
 * from JSON, each bound to a DeviceViewModel holding a device bound in the signed-in home. Each
 * row is hosted by a built DeviceActivity, its itemView is clicked, and the intent the click
 * queued is read. The sensor test uses open twice: once to bind a sensor, and once to see it
 * checked. Pages go through OpenedPages so closePages can close them after each test.
 */
package com.evririo.aqara.device.devicewidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.setting.ACAssociateHtDeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.OpenedPages;

/**
 * The AC companion's temperature and humidity sensor row ("push_ac_p3_bind_temperature") opens its
 * page, which lists the home's temperature and humidity sensors; the one tapped is bound to the
 * companion (its th_sensor_did) and checked when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ACAssociateHtDeviceRowTest {

    /**
     * The companion whose th_sensor_did value in the cloud should become SENSOR.
     */
    private static final String DID = "lumi.158d0000ac0a11";

    /**
     * The only temperature and humidity sensor bound; a motion sensor is bound next to it to check
     * that the list filters it out.
     */
    private static final String SENSOR = "lumi.158d0000ab0a01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closePages() {
        OpenedPages.closeAll();
    }

    @Test
    public void tappedSensorIsBoundToTheCompanion() throws Exception {
        BaseDeviceEntity ac = home.bind(DID, "lumi.acpartner.mcn02");
        home.bind(SENSOR, "lumi.weather.v1");
        home.bind("lumi.158d0000ab0a02", "lumi.sensor_motion.aq2");
        // A real DeviceActivity hosts the row so its click can start pages; open reads those
        // intents from this host's queue.
        Activity host = OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), ac)).setup()).get();
        // Built directly rather than through a provider; the row reads the companion from its
        // device value.
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        viewModel.device.setValue(ac);
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"dataKey\":\"shifoubangdingwenshidu\",\"title\":\"Sensor\","
                + "\"nextPage\":{\"action\":\"push_ac_p3_bind_temperature\"}}]");
        CommonWidgetViewBinder binder = new CommonWidgetViewBinder(viewModel);
        CommonWidgetViewBinder.ViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(host), new FrameLayout(host));
        // One element whose nextPage action selects the sensor page, wrapped in a CommonWidgetBean
        // for binding.
        binder.onBindViewHolder(row, new CommonWidgetBean(widget));

        row.itemView.performClick();
        ACAssociateHtDeviceActivity page = open(host);
        // the motion sensor is no temperature and humidity sensor
        assertEquals(1, page.sensorList.getChildCount());
        page.sensorList.getChildAt(0).performClick();
        // The binding is checked in the cloud first; the page is then awaited to finish on its own
        // after the tap.
        SignedInHome.await(() -> SENSOR.equals(home.cloud.devices.value(DID, "th_sensor_did")));
        SignedInHome.await(page::isFinishing);

        row.itemView.performClick();
        // Opened again, the single row is the bound sensor, and its visible right icon is the
        // check.
        CommonCell bound = (CommonCell) open(host).sensorList.getChildAt(0);
        assertEquals(View.VISIBLE, bound.getIvCellRight().getVisibility());
    }

    /** The page the row started, once it lists the home's sensors. */
    private static ACAssociateHtDeviceActivity open(Activity host) throws Exception {
        ACAssociateHtDeviceActivity page = OpenedPages.track(Robolectric.buildActivity(ACAssociateHtDeviceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup()).get();
        // Waits until the list has rows, so callers can index child 0.
        SignedInHome.await(() -> page.sensorList.getChildCount() > 0);
        return page;
    }

    /** A row whose action is the sleep history page opens it at the first tap. */
    @Test
    public void sleepHistoryRowOpensTheHistoryAtTheFirstTap() throws Exception {
        BaseDeviceEntity monitor = home.bind("lumi.sleep.s1", "lumi.sleepmonitor.v1");
        Activity host = OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), monitor)).setup()).get();
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        viewModel.device.setValue(monitor);
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"dataKey\":\"sleep_history\",\"title\":\"History\","
                + "\"nextPage\":{\"action\":\"sleep_history_data_page\"}}]");
        CommonWidgetViewBinder binder = new CommonWidgetViewBinder(viewModel);
        CommonWidgetViewBinder.ViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(host), new FrameLayout(host));
        binder.onBindViewHolder(row, new CommonWidgetBean(widget));
        // Clears intents queued while the host was built, so the next started activity is the one
        // from the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        row.itemView.performClick();
        // Unlike the sensor page, this intent is read from the application's queue, not the
        // host's.
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The path extra addresses the page as the action name under /device/.
        assertEquals("/device/sleep_history_data_page", started.getStringExtra("extra_path"));
    }
}
