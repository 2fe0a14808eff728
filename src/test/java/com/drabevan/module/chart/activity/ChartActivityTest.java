package com.drabevan.module.chart.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.lib.chart.curvechart.CurveChart;
import com.drabevan.module.chart.R;
import com.drabevan.module.chart.fragment.SingleCurveChartFragment;
import com.drabevan.module.chart.viewmodel.CurveChartViewModel;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.menubutton.FloatingActionButton;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Rule;
import org.robolectric.android.controller.ActivityController;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.api.requests.WebUrlBuilder;
import testsupport.SignedInUser;

/**
 * The chart screen, opened as a device page's temperature row opens its curve (the curve config
 * names the single curve, so the chart service "/chart/IChart" routes to "/chart/ChartActivity"):
 * the day's curve shows the temperatures the sensor reported to the cloud, oldest first; its details
 * button opens the device history page of that data.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
        TimeZone.setDefault(zone);
    }

    private final TimeZone zone = TimeZone.getDefault();

    /** The phone's clock reads 13:xx: the values of the last hours are today's (the summary's day). */
    @org.junit.Before
    public void clockAfterMidday() {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        TimeZone.setDefault(new SimpleTimeZone((13 - utcHour) * 3_600_000, "chart-test"));
    }

    private static final String TEMPERATURE_CURVE =
            "{\"curveType\":\"curve\",\"curve\":\"{\\\"type\\\":\\\"S_SENSOR_TEMPERATURE\\\"}\","
                    + "\"dataKey\":\"[\\\"0.1.85\\\"]\"}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * The chart screen of a temperature sensor that reported value at time and 2410 two hours ago,
     * opened as its device page's temperature row opens it.
     */
    private ActivityController<ChartActivity> openCurve(String did, long time, String value) throws Exception {
        BaseDeviceEntity device = home.bind(did, "lumi.weather.v1");
        home.cloud.resourceHistory.report(did, "0.1.85", time, value);
        home.cloud.resourceHistory.report(did, "0.1.85", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), "2410");
        DeviceChartActivity.launchCurveChart(RuntimeEnvironment.getApplication(), device, TEMPERATURE_CURVE);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(ChartActivity.class, started).setup());
    }

    @Test
    public void theDevicePagesCurveShowsTheReportedTemperatures() throws Exception {
        String did = "lumi.158d0001c2d3e4";
        ChartActivity activity = openCurve(did, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3), "2350").get();

        CurveChart chart = activity.findViewById(R.id.lc_chart);
        SignedInUser.await(() -> chart.getData() != null && chart.getData().getEntryCount() >= 2);
        LineDataSet curve = (LineDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(2350f, curve.getEntryForIndex(0).getY(), 0f);
        assertEquals(2410f, curve.getEntryForIndex(curve.getEntryCount() - 1).getY(), 0f);
        TextView latest = activity.findViewById(R.id.tv_summarize_title_left);
        SignedInUser.await(() -> "24.1".equals(latest.getText().toString()));
        // the day's average, of the hours' averages
        TextView average = activity.findViewById(R.id.tv_summarize_title_right);
        SignedInUser.await(() -> "23.8".equals(average.getText().toString()));

        // The full-scale button switches the axis and then offers the fitted axis back.
        FloatingActionButton fullScale = activity.findViewById(R.id.fm_menu).findViewWithTag("full_y_axis");
        fullScale.performClick();
        assertEquals(activity.getString(R.string.chart_zigbee_weak_autofit), fullScale.getLabelText());

        // The details button opens the device history page of the curve's data.
        activity.findViewById(R.id.fm_menu).findViewWithTag("show_detail").performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(WebUrlBuilder.PageType.Device_History, details.getSerializableExtra("aiotType"));
        assertEquals(did, details.getStringExtra("did"));
        assertArrayEquals(new String[]{did}, details.getStringArrayExtra("resourceIds"));
        SettingWebActivity web = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingWebActivity.class, details)).setup().get();
        ShadowLooper.idleMainLooper();
        web.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("did=" + did) && loaded.contains("&resourceIds=[\"" + did + "\"]"));
    }

    /** The curve names the phone's time zone, its half hours too. */
    @Test
    public void theCurveNamesThePhonesTimeZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ChartActivity activity = openCurve("lumi.158d0001c2d3e8", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3), "2350").get();
        TextView zone = activity.findViewById(R.id.tv_time_zone);
        assertEquals(activity.getString(R.string.timezone_current, "GMT+05:30"), zone.getText().toString());
    }

    /**
     * A value of the last hour (whose range the chart fetches again on each load) is shown once:
     * the chart loads its windows once on opening, and once more when opened again.
     */
    @Test
    public void aValueOfTheLastHourIsShownOnce() throws Exception {
        ActivityController<ChartActivity> controller = openCurve("lumi.158d0001c2d3e6",
                System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), "2350");
        assertEquals(2, settledEntryCount(controller));
        controller.pause().stop().destroy();

        ActivityController<ChartActivity> again = testsupport.OpenedPages.track(Robolectric.buildActivity(ChartActivity.class, controller.getIntent()).setup());
        assertEquals(2, settledEntryCount(again));
        again.pause().stop().destroy();
    }

    private static int settledEntryCount(ActivityController<ChartActivity> controller) throws InterruptedException {
        CurveChart chart = controller.get().findViewById(R.id.lc_chart);
        SignedInUser.await(() -> chart.getData() != null && chart.getData().getEntryCount() >= 2);
        long settled = System.currentTimeMillis() + 2000;
        SignedInUser.await(() -> System.currentTimeMillis() > settled);
        return chart.getData().getEntryCount();
    }

    /** The week tab shows the week's values: one of four days ago, beyond the day view's days, too. */
    @Test
    public void theWeekTabShowsTheWeeksValues() throws Exception {
        ActivityController<ChartActivity> controller = openCurve("lumi.158d0001c2d3e5",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4), "2200");
        CurveChart chart = controller.get().findViewById(R.id.lc_chart);
        SignedInUser.await(() -> chart.getData() != null && chart.getData().getEntryCount() >= 1);

        ((DatePeriodRadio) controller.get().findViewById(R.id.date_radio)).getChildAt(1).performClick();
        SignedInUser.await(() -> chart.getData() != null && chart.getData().getEntryCount() >= 2
                && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY() == 2200f);
        LineDataSet curve = (LineDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(2410f, curve.getEntryForIndex(curve.getEntryCount() - 1).getY(), 0f);
        controller.pause().stop().destroy();
    }

    /** The week tab's interval picker marks the interval in use; the one tapped is the curve's interval then, as the type tapped is its type. */
    @Test
    public void theIntervalPickedOnTheWeekTabIsTheCurvesInterval() throws Exception {
        ChartActivity activity = openCurve("lumi.158d0001c2d3e7",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4), "2200").get();
        CurveChart chart = activity.findViewById(R.id.lc_chart);
        SignedInUser.await(() -> chart.getData() != null && chart.getData().getEntryCount() >= 1);
        ((DatePeriodRadio) activity.findViewById(R.id.date_radio)).getChildAt(1).performClick();
        View top = activity.findViewById(R.id.include_top);
        top.findViewById(R.id.view_sample).performClick();
        ShadowLooper.idleMainLooper();
        SingleCurveChartFragment page = (SingleCurveChartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = page.getSampleDialog().getRvItems();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_sample_selected).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_sample_selected).getVisibility());

        rows.getChildAt(0).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.chart_sample_interval)[0],
                ((TextView) top.findViewById(R.id.tv_sample_content)).getText().toString());
        assertEquals(0, new ViewModelProvider(activity).get(CurveChartViewModel.class).getSampleIndex());

        // the statistic type picked is the curve's type
        top.findViewById(R.id.view_type).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView types = page.getTypeDialog().getRvItems();
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        types.getChildAt(2).performClick();
        assertEquals(2, new ViewModelProvider(activity).get(CurveChartViewModel.class).getTypeIndex());
    }
}
