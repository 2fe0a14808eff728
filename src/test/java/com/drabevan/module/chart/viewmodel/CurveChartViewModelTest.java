package com.drabevan.module.chart.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.lib.chart.curvechart.SingleCurveEntity;
import com.drabevan.module.chart.api.DeviceSummaryLogRespondItem;
import com.drabevan.module.chart.R;
import com.drabevan.module.chart.formatalgorithm.HumidityValueFormatter;
import com.drabevan.module.chart.formatalgorithm.PressureValueFormatter;
import com.drabevan.module.chart.formatalgorithm.TemperatureValueFormatter;
import com.drabevan.module.chart.utils.FormatUtils;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mine.contract.SensorUnitKeys;
import mine.contract.SensorUnitPreferences;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.TimeUnit;

import testsupport.SignedInUser;

/**
 * The device chart's curve, as the chart screen sets it up from the device page's chart entry
 * (title, device, model, service type and the resource it charts): the day view loads the values
 * the device reported from the cloud's history, oldest first, and shows the latest one.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveChartViewModelTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    private final TimeZone zone = TimeZone.getDefault();

    /** The phone's clock reads 13:xx: the last hours are today's (the summary's day), 12:00 to 15:00 one 3-hour bucket. */
    @Before
    public void clockAfterMidday() {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        TimeZone.setDefault(new SimpleTimeZone((13 - utcHour) * 3_600_000, "chart-test"));
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void dayCurveShowsTheReportedTemperatures() throws Exception {
        String did = "lumi.158d0001a2b3c4";
        home.bind(did, "lumi.weather.v1");
        long now = System.currentTimeMillis();
        long earlier = now - TimeUnit.HOURS.toMillis(3);
        long later = now - TimeUnit.HOURS.toMillis(2);
        home.cloud.resourceHistory.report(did, "0.1.85", later, "2410");
        home.cloud.resourceHistory.report(did, "0.1.85", earlier, "2350");
        home.cloud.resourceHistory.report(did, "0.2.85", later, "5600");
        long offline = now - TimeUnit.HOURS.toMillis(1);
        home.cloud.resourceHistory.report(did, "8.0.2102", offline, "0");

        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Temperature", did, "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", "8.0.2102", null);
        SignedInUser.await(() -> viewModel.getCurveLatestLogValueLiveData().getValue() != null
                && viewModel.retrieveAllLog().size() == 3);

        assertEquals(2410f, viewModel.getCurveLatestLogValueLiveData().getValue(), 0f);
        List<SingleCurveEntity<SingleCurveEntity.TimeInfo>> curve = viewModel.retrieveAllLog();
        assertEquals(2350f, curve.get(0).getY(), 0f);
        assertEquals(earlier, curve.get(0).orgData.time);
        assertEquals(2410f, curve.get(1).getY(), 0f);
        assertEquals(later, curve.get(1).orgData.time);
        assertFalse(curve.get(1).isOffline);
        // the device's offline times come with its values, marked, and are not its latest value
        assertEquals(offline, curve.get(2).orgData.time);
        assertTrue(curve.get(2).isOffline);

        // scrolled back past the three days loaded: the day before them is loaded, the newest dropped
        long older = now - TimeUnit.HOURS.toMillis(80);
        home.cloud.resourceHistory.report(did, "0.1.85", older, "1990");
        viewModel.loadDeviceLogWithOffset(-1);
        SignedInUser.await(() -> viewModel.retrieveAllLog().size() == 1);
        assertEquals(older, viewModel.retrieveAllLog().get(0).orgData.time);
        // and forward again: the last day is loaded anew, the oldest dropped
        viewModel.loadDeviceLogWithOffset(1);
        SignedInUser.await(() -> viewModel.retrieveAllLog().size() == 3);
        assertEquals(later, viewModel.retrieveAllLog().get(1).orgData.time);
    }

    /** A value of half an hour ago that reaches the cloud after the chart loaded shows when it loads again: the last hour is not kept as loaded. */
    @Test
    public void aLateValueOfTheLastHourShowsOnTheNextLoad() throws Exception {
        String did = "lumi.158d0001a2b3cc";
        home.bind(did, "lumi.weather.v1");
        long now = System.currentTimeMillis();
        home.cloud.resourceHistory.report(did, "0.1.85", now - TimeUnit.HOURS.toMillis(3), "2350");
        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Temperature", did, "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", null, null);
        SignedInUser.await(() -> viewModel.retrieveAllLog().size() == 1);

        home.cloud.resourceHistory.report(did, "0.1.85", now - TimeUnit.MINUTES.toMillis(30), "2410");
        viewModel.reloadData(0);
        SignedInUser.await(() -> viewModel.retrieveAllLog().size() == 2);
    }

    /** The week view paged back a whole page shows the week before, from its Sunday's start (paged forward from this week it stays); the month view the month before. */
    @Test
    public void weekAndMonthViewsPageToThePreviousOne() {
        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Temperature", "lumi.158d0001a2b3ca", "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", null, null);
        viewModel.changeTimeUnit(1);
        long thisWeek = viewModel.getStartTime();
        viewModel.changeDateByNature(0, 0, 1);
        assertEquals(thisWeek, viewModel.getStartTime());
        viewModel.changeDateByNature(0, 0, -1);
        // the week's page starts at its Sunday's noon
        assertEquals(thisWeek - TimeUnit.HOURS.toMillis(12) - TimeUnit.DAYS.toMillis(7), (long) viewModel.getSelectedStartTimeLiveData().getValue());

        // the month view's page back starts on the 1st, 00:00, of the month before its start's
        viewModel.changeTimeUnit(2);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(viewModel.getStartTime());
        int previous = (month.get(Calendar.MONTH) + 11) % 12;
        viewModel.changeDateByNature(0, 0, -1);
        month.setTimeInMillis(viewModel.getSelectedStartTimeLiveData().getValue());
        assertEquals(previous + "/1 0:0", month.get(Calendar.MONTH) + "/" + month.get(Calendar.DAY_OF_MONTH) + " " + month.get(Calendar.HOUR_OF_DAY) + ":" + month.get(Calendar.MINUTE));
    }

    /** A day picked in the calendar shows that day from its midnight; in the week view, the week that holds it. */
    @Test
    public void aPickedDayShowsItsDayAndItsWeek() {
        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Temperature", "lumi.158d0001a2b3cb", "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", null, null);
        long picked = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10);
        viewModel.changeDate(picked);
        assertEquals(FormatUtils.getDayStart(picked, 0), (long) viewModel.getSelectedStartTimeLiveData().getValue());
        assertEquals(TimeUnit.DAYS.toMillis(1), viewModel.getEndTime() - viewModel.getStartTime());

        viewModel.changeTimeUnit(1);
        viewModel.changeDate(picked);
        // a week's page runs from its Sunday's noon to the next Sunday's
        long weekStart = viewModel.getStartTime() - TimeUnit.HOURS.toMillis(12);
        assertTrue(weekStart <= picked && picked < weekStart + TimeUnit.DAYS.toMillis(7));
    }

    /** A smoke sensor's alarm line: the middle one while it reports no sensitivity, higher at level 3. */
    @Test
    public void smokeAlarmLineFollowsTheSensitivity() throws Exception {
        String did = "lumi.158d0001a2b3c8";
        home.bind(did, "lumi.sensor_smoke.v1");
        assertEquals(2f, smokeAlarmLine(did), 0f);
        home.report(did, "density_level", "3");
        assertEquals(2.5f, smokeAlarmLine(did), 0f);
    }

    private static float smokeAlarmLine(String did) throws InterruptedException {
        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Smoke", did, "lumi.sensor_smoke.v1", "S_SENSOR_SMOKE", "0.1.85", null, null);
        viewModel.loadData();
        SignedInUser.await(() -> viewModel.getLimitLineValueLiveData().getValue() != null);
        return viewModel.getLimitLineValueLiveData().getValue();
    }

    /** The day's summary is the average of each hour's values (the page shows their mean). */
    @Test
    public void daySummaryAveragesEachHoursValues() throws Exception {
        String did = "lumi.158d0001a2b3c7";
        home.bind(did, "lumi.weather.v1");
        long hour = FormatUtils.getHourStart(System.currentTimeMillis(), 0);
        home.cloud.resourceHistory.report(did, "0.1.85", hour - 3_600_000L, "2000");
        home.cloud.resourceHistory.report(did, "0.1.85", hour, "2300");
        home.cloud.resourceHistory.report(did, "0.1.85", hour + 1, "2400");

        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Temperature", did, "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", null, null);
        SignedInUser.await(() -> viewModel.getCurveSummaryListLiveData().getValue() != null
                && !viewModel.getCurveSummaryListLiveData().getValue().isEmpty());
        List<DeviceSummaryLogRespondItem> summary = viewModel.getCurveSummaryListLiveData().getValue();
        assertEquals(2, summary.size());
        assertEquals(2000f, Float.parseFloat(summary.get(0).getValue()), 0f);
        assertEquals(2350f, Float.parseFloat(summary.get(1).getValue()), 0f);
    }

    @Test
    public void illuminanceIsChartedOnALogScale() throws Exception {
        String did = "lumi.158d0001a2b3c6";
        home.bind(did, "lumi.sen_ill.mgl01");
        home.cloud.resourceHistory.report(did, "0.3.85", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), "1000");

        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Illuminance", did, "lumi.sen_ill.mgl01", "S_SENSOR_ILLUMINATION", "0.3.85", null, null);
        SignedInUser.await(() -> viewModel.retrieveAllLog().size() == 1);
        assertEquals(3f, viewModel.retrieveAllLog().get(0).getY(), 0.001f);
    }

    /** Pressure is shown in kPa unless mmHg is chosen; humidity is kept in hundredths of a percent. */
    @Test
    public void pressureAndHumidityAreShownInTheirUnits() {
        CurveChartViewModel viewModel = new CurveChartViewModel();
        viewModel.setParams("Pressure", "lumi.158d0001a2b3c9", "lumi.weather.v1", "S_SENSOR_PRESSURE", "0.3.85", null, null);
        assertEquals("100.5", new PressureValueFormatter("", viewModel.isKpa()).getConvertedValueWithAlgthm(100500f));
        assertEquals("753.8", new PressureValueFormatter("", false).getConvertedValueWithAlgthm(100500f));
        assertEquals("56", new HumidityValueFormatter("").getConvertedValueWithAlgthm(5600f));
    }

    /** The user's unit choice reaches the chart through the app service ("/app/IApp"). */
    @Test
    public void fahrenheitChoiceReachesTheCurve() {
        // The service is made (and set up) once per run; the choice is then stored in this test's app.
        ARouter.getInstance().build("/app/IApp").navigation();
        SensorUnitPreferences units = SensorUnitPreferences.getInstance();
        android.content.Context before = units.context;
        units.init(RuntimeEnvironment.getApplication());
        units.setTemperatureValue(SensorUnitKeys.fahrenheitSymbol);
        try {
            CurveChartViewModel viewModel = new CurveChartViewModel();
            viewModel.setParams("Temperature", "lumi.158d0001a2b3c5", "lumi.weather.v1", "S_SENSOR_TEMPERATURE", "0.1.85", null, null);

            assertFalse(viewModel.getIfTempInCel());
            assertEquals(R.string.temperature_suffix_in_f, viewModel.getConfig().getSuffixRes());
            // as the chart's axis and latest value show 24.1 °C
            assertEquals("75.4", new TemperatureValueFormatter("", viewModel.getIfTempInCel()).getConvertedValueWithAlgthm(2410f));
        } finally {
            // the units singleton outlives the test: a later chart would show Fahrenheit
            units.setTemperatureValue("");
            units.context = before;
        }
    }
}
