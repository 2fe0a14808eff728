package com.evririo.aqara.device.devicepage.charts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;
import com.evririo.aqara.device.devicepage.zigbee.ElectricStatisticsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.device.chart.ChartConstants;
import app.device.util2.DateUtils3;

/**
 * The energy chart, opened as a metering switch's page opens it (its day and month energy
 * readings): DeviceChartActivity hosts the energy statistics of that device, on the weekly view
 * for the day reading and the yearly view for the month reading.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChartActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void energyReadingsOpenTheDevicesEnergyChart() throws Exception {
        String did = "lumi.158d0004e5f6a7";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.ctrl_ln1.aq1"));
        long now = System.currentTimeMillis();
        home.cloud.resourceHistory.report(did, "cost_energy", now, "2500");
        home.cloud.resourceHistory.report(did, "cost_energy", DateUtils3.addMonths(new Date(now), -12), "1500");
        DeviceActivity device = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class, intent).setup()).get();
        NeutralSingleSwitchFragment page = (NeutralSingleSwitchFragment) device.currentFragment;

        page.electricityPerMonth.performClick();
        ElectricStatisticsFragment chart = openedChart();
        assertEquals(did, chart.params.get("DID_KEY"));
        assertEquals("cost_energy", chart.params.get("ATTR_KEY"));
        assertEquals(ChartConstants.Period.YEAR, chart.period);
        // this month's reading, and the one of a year before in the year before's window
        SignedInHome.await(() -> chart.energyData.getCurList().size() == 1 && chart.energyData.getLastList().size() == 1);
        assertEquals(2.5f, chart.energyData.getCurList().get(0).getValue(), 0f);
        assertEquals(1.5f, chart.energyData.getLastList().get(0).getValue(), 0f);

        page.electricityPerDay.performClick();
        assertEquals(ChartConstants.Period.WEEK, openedChart().period);
    }

    /** A year's total of 2.675 kWh shows rounded half up, as 2.68. */
    @Test
    public void theTotalRoundsHalfUp() throws Exception {
        String did = "lumi.158d0004e5f6a7";
        Intent intent = DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, "lumi.ctrl_ln1.aq1"));
        home.cloud.resourceHistory.report(did, "cost_energy", System.currentTimeMillis(), "2675");
        DeviceActivity device = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class, intent).setup()).get();
        ((NeutralSingleSwitchFragment) device.currentFragment).electricityPerMonth.performClick();
        ElectricStatisticsFragment chart = openedChart();
        SignedInHome.await(() -> chart.energyData.getCurList().size() == 1);
        assertEquals("2.68", chart.summaryTitleLeft.getText().toString());
    }

    private ElectricStatisticsFragment openedChart() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceChartActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceChartActivity.class, started).setup()).get();
        return (ElectricStatisticsFragment) activity.currentFragment;
    }
}
