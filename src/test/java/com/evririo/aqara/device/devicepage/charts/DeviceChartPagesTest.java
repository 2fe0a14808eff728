package com.evririo.aqara.device.devicepage.charts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.statechart.StateChartFragment;
import com.github.mikephil.charting.data.LineDataSet;
import com.evririo.aqara.device.devicepage.statechart.StateChartPanelFragment;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.device.devicepage.zigbee.ZigbeeSignalFragment;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import app.blockstate.BlockStateHelper;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;

/**
 * The chart pages of a device: the signal strength (DeviceChartActivity, opened from its settings'
 * Zigbee row), a door sensor's state history (DeviceChartActivity, opened from its block's info
 * panel) and its block's state panel over the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChartPagesTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The signal page charts yesterday's signal history and shows the signal strength the device reports. */
    @Test
    public void signalPageShowsTheSignalHistoryAndTheCurrentSignal() throws Exception {
        String did = "lumi.158d0009a1b2c3";
        BaseDeviceEntity device = home.bind(did, "lumi.sensor_magnet.aq2");
        home.cloud.resourceHistory.report(did, "device_lqi", DateUtils3.shiftDays(new Date().getTime(), -1) + 3600_000L, "90");
        home.report(did, "device_lqi", "120");
        DeviceChartActivity.launchDevicePage(RuntimeEnvironment.getApplication(), device);
        ZigbeeSignalFragment page = (ZigbeeSignalFragment) open().currentFragment;

        SignedInHome.await(() -> "120".equals(String.valueOf(page.currentSignal.getText())));
        assertEquals(1, page.attributes.size());
    }

    /** The signal page's week radio charts the week's signal history, which the day leaves out. */
    @Test
    public void signalPageWeekShowsTheWeeksSignalHistory() throws Exception {
        String did = "lumi.158d0009a1b2c6";
        BaseDeviceEntity device = home.bind(did, "lumi.sensor_magnet.aq2");
        home.cloud.resourceHistory.report(did, "device_lqi", DateUtils3.shiftDays(new Date().getTime(), -3), "90");
        home.report(did, "device_lqi", "120");
        DeviceChartActivity.launchDevicePage(RuntimeEnvironment.getApplication(), device);
        ActivityController<DeviceChartActivity> controller = Robolectric.buildActivity(DeviceChartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ZigbeeSignalFragment page = (ZigbeeSignalFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.attributes != null);
        assertEquals(0, page.attributes.size());

        page.datePeriodRadio.getChildAt(1).performClick();
        SignedInHome.await(() -> page.attributes != null && page.attributes.size() == 1);
        controller.pause().stop().destroy();
    }

    /** The signal page's radio shows the period not chosen in the radio's text colour from the start. */
    @Test
    public void signalPageShowsTheOtherPeriodInTheRadiosTextColour() throws Exception {
        BaseDeviceEntity device = home.bind("lumi.158d0009a1b2c7", "lumi.sensor_magnet.aq2");
        DeviceChartActivity.launchDevicePage(RuntimeEnvironment.getApplication(), device);
        ZigbeeSignalFragment page = (ZigbeeSignalFragment) open().currentFragment;
        SignedInHome.await(() -> page.attributes != null);

        assertEquals(page.datePeriodRadio.textColor, ((TextView) page.datePeriodRadio.getChildAt(1)).getCurrentTextColor());
    }

    /** A door sensor's state page lists yesterday's reported states under its chart. */
    @Test
    public void statePageListsTheReportedStates() throws Exception {
        BlockDetailEntity block = doorWithTwoStatesYesterday("lumi.158d0009a1b2c4");
        block.setName("Door");
        DeviceChartActivity.launchBlockDetail(RuntimeEnvironment.getApplication(), block);
        StateChartFragment page = (StateChartFragment) open().currentFragment;

        // the chart row, then one row per reported state
        SignedInHome.await(() -> page.items.size() == 3);
        assertEquals("magnet_status", ((LogEntity) page.items.get(1)).getAttr());
    }

    /** Deleting the logs on the history page that the state page opens empties the state page's list. */
    @Test
    public void deletingTheLogsOnTheHistoryPageEmptiesTheStatePage() throws Exception {
        String did = "lumi.158d0009a1b2c8";
        BlockDetailEntity block = doorWithTwoStatesYesterday(did);
        block.setName("Door");
        DeviceChartActivity.launchBlockDetail(RuntimeEnvironment.getApplication(), block);
        StateChartFragment page = (StateChartFragment) open().currentFragment;
        SignedInHome.await(() -> page.items.size() == 3);

        // as the chart page's detail menu opens it
        page.onSelect(did, "lumi.sensor_magnet.aq2", "Door");
        SettingWebActivity history = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        history.titleBar.ivRight.performClick();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_dialog_right).performClick();

        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return page.items.size() == 1;
        });
    }

    /** The door sensor's block panel on the main page charts yesterday's reported states. */
    @Test
    public void statePanelChartsTheReportedStates() throws Exception {
        BlockDetailEntity block = doorWithTwoStatesYesterday("lumi.158d0009a1b2c5");
        BlockDetailWrapEntity wrap = new BlockDetailWrapEntity();
        wrap.setBlockDetailEntity(block);
        BlockStateHelper.applyStateChartPanel(wrap);
        // the position service outlives a test: an earlier test's home would load, and its load closes the panel
        PositionManager.getDefault().cleanPositionInstance();
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        testsupport.SignedInUser.awaitHomeCards(main);
        main.showBlockDetail(wrap);
        ShadowLooper.idleMainLooper();
        StateChartPanelFragment panel = (StateChartPanelFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container);

        SignedInHome.await(() -> panel.logPresenter.getLogList().size() == 2);
        SignedInHome.await(() -> !panel.chartView.getBarChart().isEmpty());
    }

    /**
     * A temperature sensor's block panel on the main page charts yesterday's reported temperatures
     * (the day it shows), oldest first, and hides its empty view.
     */
    @Test
    public void curvePanelChartsTheReportedTemperatures() throws Exception {
        String did = "lumi.158d0009a1b2c7";
        home.bind(did, "lumi.weather.v1");
        long yesterday = DateUtils3.getDayStart(new Date().getTime(), -1);
        home.cloud.resourceHistory.report(did, "temperature_value", yesterday + 9 * 3600_000L, "2150");
        home.cloud.resourceHistory.report(did, "temperature_value", yesterday + 15 * 3600_000L, "2380");
        BlockDetailEntity block = new BlockDetailEntity();
        block.setSubjectId(did);
        block.setSubjectModel("lumi.weather.v1");
        block.setServiceType("S_SENSOR_TEMPERATURE");
        block.setName("Thermometer");
        block.setState(1);
        block.setAttrs(new java.util.ArrayList<>());
        PositionManager.getDefault().cleanPositionInstance();
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        testsupport.SignedInUser.awaitHomeCards(main);
        main.showBlockDetail(BlockStateHelper.createBlockDetailWrap(block, main));
        ShadowLooper.idleMainLooper();
        SingleCurveChartFragment panel = (SingleCurveChartFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container);

        SignedInHome.await(() -> panel.chart.getData() != null && panel.chart.getData().getEntryCount() == 2);
        LineDataSet curve = (LineDataSet) panel.chart.getData().getDataSetByIndex(0);
        assertEquals(2150f, curve.getEntryForIndex(0).getY(), 0f);
        assertEquals(2380f, curve.getEntryForIndex(1).getY(), 0f);
        assertEquals(android.view.View.GONE, panel.noDataView.getVisibility());
    }

    /** Binds a door sensor that reported open at 10:00 and closed at 14:00 yesterday; returns its block. */
    private BlockDetailEntity doorWithTwoStatesYesterday(String did) throws Exception {
        home.bind(did, "lumi.sensor_magnet.aq2");
        long yesterday = DateUtils3.getDayStart(new Date().getTime(), -1);
        home.cloud.resourceHistory.report(did, "magnet_status", yesterday + 10 * 3600_000L, "1");
        home.cloud.resourceHistory.report(did, "magnet_status", yesterday + 14 * 3600_000L, "0");
        BlockDetailEntity block = new BlockDetailEntity();
        block.setSubjectId(did);
        block.setSubjectModel("lumi.sensor_magnet.aq2");
        block.setServiceType("S_SENSOR_MAGNET");
        return block;
    }

    private DeviceChartActivity open() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceChartActivity.class, started).setup()).get();
    }

    /** The signal page names the strongest reading the device can report, 255, as high. */
    @Test
    public void signalPageShowsTheStrongestSignalAsHigh() throws Exception {
        BaseDeviceEntity device = home.bind("lumi.158d0009a1b2c8", "lumi.sensor_magnet.aq2");
        home.cloud.resourceHistory.report("lumi.158d0009a1b2c8", "device_lqi", DateUtils3.shiftDays(new Date().getTime(), -1) + 3600_000L, "90");
        home.report("lumi.158d0009a1b2c8", "device_lqi", "255");
        DeviceChartActivity.launchDevicePage(RuntimeEnvironment.getApplication(), device);
        ZigbeeSignalFragment page = (ZigbeeSignalFragment) open().currentFragment;

        SignedInHome.await(() -> "255".equals(String.valueOf(page.currentSignal.getText())));
        assertEquals(page.getString(R.string.zigbee_signal_high), page.currentSignalLevel.getText().toString());
    }
}
