/*
 * Shows a device's electricity use as a line chart that sets the current period against the one
 * before it, either seven days or twelve months, with separate portrait and landscape headers.
 * onCreateView copies the arguments into params, then initChart finds the views, configures the
 * chart, computes the time window and calls loadData. loadData fetches week-over-week or
 * year-over-year totals through CostEnergyUtils using params and startTime, and stores the reply
 * (or emptyData on failure) in energyData. updateChart then draws the previous line, adds the
 * current line and fills the summaries. The shared state is period, startTime, endTime and
 * energyData; the radios, onTimestamp and the swipe paging in the gesture listener each change it
 * and then call loadData.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.drabevan.module.chart.bean.UICostEnergyEntity;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.chart.render3.BoundedHighlighter;
import app.chart.bar2.TimeAxisRenderer;
import app.chart.curve.CurveListener;
import com.app.core.device.chart.curve.render.LeftYAxisRenderer;
import app.device.chart.ChartConstants;
import app.chart.bar2.ChartGestureListener;
import app.chart.bar2.DateAxisFormatter;
import app.device.common.CostEnergyUtils;
import app.device.model.UiTotalCostEnergy;
import app.client.core.rx.observer.ApiSingleObserver;
import app.device.util2.DateUtils3;

import io.reactivex.disposables.Disposable;

/**
 * Of the CurveListener callbacks, only onTimestamp does anything; onToggle, onSelect and
 * onSelectKey are left empty.
 */
public class ElectricStatisticsFragment extends BaseFragment implements CurveListener {

    /**
     * Holds both data sets: drawPreviousLine installs new LineData and drawCurrentLine appends to
     * it.
     */
    public LineChart lineChart;
    public XAxis xAxis;
    public YAxis leftAxis;
    public Legend legend;

    public BoundedHighlighter highlighter;

    /**
     * Only startTime goes out with a request and feeds the x positions. endTime is used only by
     * paging, as the forward-limit check and as the next start.
     */
    public long startTime; // start timestamp
    public long endTime; // end timestamp

    public View rootView; // 最外层view
    public DatePeriodRadio dateRadio;
    public DatePeriodRadio landscapeDateRadio;

    /**
     * X-axis bounds in slot units, set in drawPreviousLine: -1..7 for a week, -1..12 for a year,
     * leaving one empty slot of margin on each side.
     */
    public long axisMax;
    public long axisMin;
    /**
     * Becomes YEAR when TIME_TYPE_KEY is "month" or a radio picks any index other than 0.
     */
    public ChartConstants.Period period = ChartConstants.Period.WEEK;


    /**
     * Used again as the result after a failed request, so the chart and summaries redraw as empty
     * instead of keeping the old lines.
     */
    public final UiTotalCostEnergy emptyData = new UiTotalCostEnergy();
    public UiTotalCostEnergy energyData = emptyData; // 避免出现空指针

    /**
     * Filled from the fragment arguments in onCreateView. It is passed whole to CostEnergyUtils,
     * and TIME_TYPE_KEY is read again in initViews.
     */
    public HashMap<String, String> params = new HashMap<>();

    public LinearLayout landscapeTop;      // 横屏顶部
    public RelativeLayout portraitTop;     // 竖屏顶部
    public TextView titleView;             // 竖屏顶部标题
    public TextView landscapeTitleView;    // 横屏顶部标题
    public ImageView landscapeBackView;    // 横屏顶部左箭头
    public ImageView rotateView;           // 竖屏顶部右箭头
    public ImageView backView;             // 直接左箭头
    public TextView currentLegendView;     // 当前曲线的图例
    public TextView previousLegendView;    // 上一周期曲线的图例

    /**
     * Toggled by updateEmptyView.
     */
    public View noDataView;
    public View summaryView;
    public View landscapeSummaryView;

    public TextView summaryTitleLeft;             // 竖屏 "-" or 此周/年的总用电量
    public TextView summaryContentLeft;           // 竖屏 此周/年
    public TextView summaryTitleRight;            // 竖屏 "-" or 上周/年的总用电量
    public TextView summaryContentRight;          // 竖屏 上周/年

    public TextView landscapeSummaryTitleLeft;    // 横屏 "-" or 此周/年的总用电量
    public TextView landscapeSummaryContentLeft;  // 横屏 此周/年
    public TextView landscapeSummaryTitleRight;   // 横屏 "-" or 上周/年的总用电量
    public TextView landscapeSummaryContentRight; // 横屏 上周/年

    /**
     * Taken from the activity's scope in onActivityCreated, so it is shared with the host
     * activity.
     */
    public ChartViewModel chartViewModel;

    /**
     * Both are created in setupChart. resetTimeRange and loadData dereference them, so they must
     * exist before either runs.
     */
    public DateAxisFormatter axisFormatter;
    public TimeAxisRenderer axisRenderer;


    private String resString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Any value other than landscape, including undefined, shows the portrait header.
     */
    private void updateLayoutForOrientation(int ori) {
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTop.setVisibility(View.VISIBLE);
            portraitTop.setVisibility(View.GONE);
        } else {
            portraitTop.setVisibility(View.VISIBLE);
            landscapeTop.setVisibility(View.GONE);
        }
    }

    /**
     * An empty current list shows "-" rather than a formatted zero sum. getPreviousTotalText
     * follows the same rule for the previous list.
     */
    private String getCurrentTotalText() {
        if (energyData.getCurList().size() > 0) {
            return String.valueOf(DateUtils3.formatValue(energyData.getCurSumValue()));
        } else {
            return "-";
        }
    }

    private String getPreviousTotalText() {
        if (energyData.getLastList().size() > 0) {
            return String.valueOf(DateUtils3.formatValue(energyData.getLastSumValue()));
        } else {
            return "-";
        }
    }

    private void updateEmptyView() {
        // Data in either list alone hides the image. Only a null result or two empty lists show
        // it.
        if (energyData != null && (energyData.getCurList().size() > 0 || energyData.getLastList().size() > 0)) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        landscapeTop = rootView.findViewById(R.id.include_landscape_top);
        portraitTop = rootView.findViewById(R.id.include_top);
        titleView = rootView.findViewById(R.id.tv_title_center);
        rotateView = portraitTop.findViewById(R.id.iv_title_bar_right);
        landscapeTitleView = rootView.findViewById(R.id.tv_landscape_title);
        titleView.setText(resString(R.string.accessory_energy_consumption));
        landscapeTitleView.setText(resString(R.string.accessory_energy_consumption));

        // Both headers contain views with the same ids, so each lookup is scoped to portraitTop or
        // landscapeTop to reach the right copy.
        summaryTitleLeft = portraitTop.findViewById(R.id.tv_summarize_title_left);
        TextView unitLeft = portraitTop.findViewById(R.id.tv_unit_left);
        summaryContentLeft = portraitTop.findViewById(R.id.tv_content_left);
        summaryTitleRight = portraitTop.findViewById(R.id.tv_summarize_title_right);
        TextView unitRight = portraitTop.findViewById(R.id.tv_unit_right);
        summaryContentRight = portraitTop.findViewById(R.id.tv_content_right);
        summaryView = portraitTop.findViewById(R.id.layout_chart_summarize);
        landscapeSummaryView = landscapeTop.findViewById(R.id.layout_landscape_chart_summarize);
        landscapeSummaryTitleLeft = landscapeTop.findViewById(R.id.tv_summarize_title_left);
        TextView landscapeUnitLeft = landscapeTop.findViewById(R.id.tv_unit_left);
        landscapeSummaryContentLeft = landscapeTop.findViewById(R.id.tv_content_left);
        landscapeSummaryTitleRight = landscapeTop.findViewById(R.id.tv_summarize_title_right);
        TextView landscapeUnitRight = landscapeTop.findViewById(R.id.tv_unit_right);
        landscapeSummaryContentRight = landscapeTop.findViewById(R.id.tv_content_right);
        currentLegendView = rootView.findViewById(R.id.tv_legend_current);
        previousLegendView = rootView.findViewById(R.id.tv_legend_previous);
        dateRadio = rootView.findViewById(com.evririo.aqarahome.R.id.date_radio);
        noDataView = rootView.findViewById(R.id.iv_no_date);
        landscapeBackView = rootView.findViewById(R.id.iv_landscape_title_bar_left);
        backView = rootView.findViewById(com.evririo.aqarahome.R.id.iv_back_left);
        landscapeDateRadio = rootView.findViewById(R.id.landscape_date_radio);
        // Must run before resetTimeRange in initChart, so the first window is built for the right
        // period. Any value other than "month", including null, keeps WEEK.
        String timeType = params.get("TIME_TYPE_KEY");
        if (TextUtils.equals("month", timeType)) {
            dateRadio.setSelectedIndex(1);
            landscapeDateRadio.setSelectedIndex(1);
            period = ChartConstants.Period.YEAR;
        }

        unitLeft.setText(getResources().getString(R.string.device_unit_kwh));
        unitRight.setText(getResources().getString(R.string.device_unit_kwh));
        landscapeUnitLeft.setText(getResources().getString(R.string.device_unit_kwh));
        landscapeUnitRight.setText(getResources().getString(R.string.device_unit_kwh));
        // Index 0 means week and any other index means year. The window is recomputed around
        // today, not around the date being viewed, then reloaded.
        dateRadio.setOnRadioSelectedListener(position -> {
            period = (position == 0 ? ChartConstants.Period.WEEK : ChartConstants.Period.YEAR);
            resetTimeRange();
            loadData();
        });
        landscapeDateRadio.setOnRadioSelectedListener(position -> {
            period = (position == 0 ? ChartConstants.Period.WEEK : ChartConstants.Period.YEAR);
            resetTimeRange();
            loadData();
        });
        // Without an attached activity, the rotate and back arrows get no click listeners.
        if (getActivity() == null) {
            return;
        }
        // Only the requested orientation changes here; onConfigurationChanged then swaps the
        // headers.
        rotateView.setOnClickListener(v -> {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        landscapeBackView.setOnClickListener(v -> {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        backView.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initChart() {
        // The order below matters: setupChart creates axisRenderer and axisFormatter, initViews
        // sets period, and resetTimeRange and loadData need both.
        lineChart = rootView.findViewById(R.id.mLineChar_24);

        initViews();
        setupChart(lineChart);
        resetTimeRange();
        loadData();

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // Each selection builds a fresh marker from the energyData current at that moment.
                showMarker();
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    private void updateChart() {
        // The previous line must come first: it resets the chart and installs new LineData, which
        // drawCurrentLine then appends to.
        drawPreviousLine(this.energyData.getLastList(), "LAST", getResources().getColor(R.color.seven_electric_color));
        drawCurrentLine(this.energyData.getCurList(), "CURRENT", getResources().getColor(R.color.today_electric_color));
        updateSummary();
    }

    private void updateSummary() {
        if (this.energyData == null) {
            return;
        }
        // Both orientations are filled every time, so rotating shows current text without a
        // redraw. Both radios are also set to the period, so they agree even when the change came
        // from one radio or from the arguments.
        summaryView.setVisibility(View.VISIBLE);
        landscapeSummaryView.setVisibility(View.VISIBLE);
        switch (period) {
            case WEEK:
                dateRadio.selectIndex(0, false);
                landscapeDateRadio.selectIndex(0, false);
                currentLegendView.setText(resString(R.string.home_chart_energy_use_newest));
                previousLegendView.setText(resString(R.string.chart_electricity_use_7dayas));
                summaryTitleLeft.setText(getCurrentTotalText());
                landscapeSummaryTitleLeft.setText(getCurrentTotalText());
                summaryContentLeft.setText(resString(R.string.home_chart_energy_use_thisweek));
                landscapeSummaryContentLeft.setText(resString(R.string.home_chart_energy_use_thisweek));
                summaryTitleRight.setText(getPreviousTotalText());
                landscapeSummaryTitleRight.setText(getPreviousTotalText());
                summaryContentRight.setText(resString(R.string.home_chart_energy_use_lastweek));
                landscapeSummaryContentRight.setText(resString(R.string.home_chart_energy_use_lastweek));
                break;
            case YEAR:
                dateRadio.selectIndex(1, false);
                landscapeDateRadio.selectIndex(1, false);
                currentLegendView.setText(resString(R.string.home_chart_energy_use_thisyear));
                previousLegendView.setText(resString(R.string.home_chart_energy_use_lastyear));
                summaryTitleLeft.setText(getCurrentTotalText());
                landscapeSummaryTitleLeft.setText(getCurrentTotalText());
                summaryContentLeft.setText(resString(R.string.home_chart_energy_use_thisyear));
                landscapeSummaryContentLeft.setText(resString(R.string.home_chart_energy_use_thisyear));
                summaryTitleRight.setText(getPreviousTotalText());
                landscapeSummaryTitleRight.setText(getPreviousTotalText());
                summaryContentRight.setText(resString(R.string.home_chart_energy_use_lastyear));
                landscapeSummaryContentRight.setText(resString(R.string.home_chart_energy_use_lastyear));
                break;
            default:
                break;
        }
    }


    /**
     * The window is always built from the current time. A granularity of 1 keeps the x labels on
     * whole day or month slots.
     */
    public void resetTimeRange() {
        switch (period) {
            case WEEK:
                setWeekRange(new Date());
                lineChart.getXAxis().setGranularity(1f);
                axisRenderer.setTimeUnit(ChartConstants.Period.WEEK);
                break;
            case YEAR:
                setYearRange(new Date());
                lineChart.getXAxis().setGranularity(1f);
                axisRenderer.setTimeUnit(ChartConstants.Period.YEAR);
                break;
        }
    }

    public void loadData() {
        // The loading style follows the orientation at call time.
        showLoading4(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The formatter and renderer take startTime before the request, so axis labels count days
        // or months from the new window start.
        axisFormatter.setTimestamp(startTime);
        axisRenderer.setStartTime(startTime);
        switch (period) {
            case WEEK:
                // The week and year branches share the same handling; only the fetch call differs.
                // Success and failure both end in updateChart, so the chart is redrawn either way.
                CostEnergyUtils.fetchWeekOverWeekCost(this.params, startTime).subscribe(new ApiSingleObserver<UiTotalCostEnergy>() {
                    @Override
                    public void onSuccess(UiTotalCostEnergy data) {
                        dismissLoading();
                        energyData = data;
                        updateChart();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissLoading();
                        onError2(code, msg);
                        energyData = emptyData;
                        updateChart();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each subscription goes into disposables.
                        disposables.add(disposable);
                    }
                });
                break;
            case YEAR:
                CostEnergyUtils.fetchYearOverYearCost(this.params, startTime).subscribe(new ApiSingleObserver<UiTotalCostEnergy>() {
                    @Override
                    public void onSuccess(UiTotalCostEnergy data) {
                        dismissLoading();
                        energyData = data;
                        updateChart();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissLoading();
                        onError2(code, msg);
                        energyData = emptyData;
                        updateChart();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
                break;
        }
    }

    public void showMarker() {
        // The marker gets the axis formatter so its labels match the x-axis. It also gets
        // energyData and period, so it reads values from the same reply as the lines.
        ElectricMarkView markView = new ElectricMarkView(getHostContext(), xAxis.getValueFormatter(), lineChart);
        markView.setQueryParams(energyData, period);
        markView.setChartView(lineChart);
        lineChart.setMarker(markView);
        lineChart.invalidate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Using the activity as scope means the tool item list, here just "date_choose", is
        // published to the activity and any other fragment that uses this model.
        chartViewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
        List<String> items = new ArrayList<>();
        items.add("date_choose");
        chartViewModel.getToolItems().setValue(items);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutForOrientation(configuration.orientation);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is dereferenced without a check, so the fragment relies on newInstance or
        // another path supplying a bundle. A missing key only puts null into params.
        rootView = inflater.inflate(R.layout.fragment_electric_statistics, container, false);
        Bundle arguments = getArguments();
        params.put("DID_KEY", arguments.getString("DID_KEY"));
        params.put("ATTR_KEY", arguments.getString("ATTR_KEY"));
        params.put("TIME_TYPE_KEY", arguments.getString("TIME_TYPE_KEY"));
        params.put("MODEL_KEY", arguments.getString("MODEL_KEY"));
        params.put("DEV_NAME_KEY", arguments.getString("DEV_NAME_KEY"));
        initChart();
        return rootView;
    }

    /**
     * @param timestamp date timestamp.
     */
    @Override
    public void onTimestamp(long timestamp) {
        // A picked date rebuilds the window to end on that date's day or month, using the same
        // helpers as resetTimeRange, then reloads. Unlike a radio change, period stays the same.
        switch (period) {
            case WEEK:
                setWeekRange(new Date(timestamp));
                break;
            case YEAR:
                setYearRange(new Date(timestamp));
                break;
            default:
                break;
        }
        loadData();
    }

    @Override
    public void onToggle(boolean isEnable) {

    }

    @Override
    public void onSelect(String selectKey, String apiKey, String value) {
    }

    @Override
    public void onSelectKey(String apiKey) {

    }

    /**
     * 24*3600*1000 = 86,400,000, which fits in int arithmetic before widening to long.
     */
    private static final long MILLIS_PER_DAY = 24 * 3600 * 1000;

    /**
     * 初始化一年的时间
     *
     */
    private void setYearRange(Date date) {
        // Taking getMonthStart as the start of the date's month: for a date in June, start falls
        // on the previous July and end on the next July, giving twelve month slots, 0..11, with
        // June at 11.
        long timestamp = DateUtils3.getMonthStart(date, 1);
        // 前11个月
        startTime = DateUtils3.getMonthStartOffset(new Date(timestamp), -11);
        // 再加12个月
        endTime = DateUtils3.getMonthStartOffset(new Date(this.startTime), 12);
    }

    private void setWeekRange(Date date) {
        // For a Thursday, start is the Friday six days earlier and end is the following Friday,
        // giving slots 0..6 with the given day at 6.
        startTime = DateUtils3.getDayStartOffset(date, -6);
        endTime = DateUtils3.getDayStartOffset(new Date(startTime), 7);
    }

    private long getWeekEndLimit() {
        // The start of tomorrow. A week window whose end has reached it is the latest one allowed.
        return DateUtils3.getDayStartOffset(new Date(), 1);
    }

    private long getYearEndLimit() {
        // The start of next month, the forward limit for year windows.
        long tmp = DateUtils3.getMonthStart(new Date(), 1);
        return DateUtils3.getMonthStartOffset(new Date(tmp), 1);
    }

    /**
     * 初始化图表
     */
    private void setupChart(LineChart chart) {
        axisFormatter = new DateAxisFormatter();
        xAxis = chart.getXAxis();
        // The renderer is built here, but the chart only starts using it when drawPreviousLine
        // sets it as the x-axis renderer.
        axisRenderer = new TimeAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT));

        Description descp = chart.getDescription();
        descp.setEnabled(false);

        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setLogEnabled(true);
        Description description = chart.getDescription();
        description.setEnabled(false);


        chart.setHighlightPerTapEnabled(true);
        chart.setDragDecelerationEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.5f);
        chart.setDrawGridBackground(false);
        // Tap highlighting goes through this highlighter, and selecting a value opens the marker
        // via the listener in initChart.
        highlighter = new BoundedHighlighter(chart);
        chart.setHighlighter(highlighter);
        chart.setNoDataText("");

        chart.setDragXEnabled(true);
        chart.setDragYEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setExtraOffsets(0.0F, 2.0F, 0.0F, 25.0F);
        chart.setMinOffset(0);

        leftAxis = chart.getAxisLeft();
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
        xAxis.setAxisLineColor(getResources().getColor(R.color.limit_line_color));
        xAxis.setTextSize(11f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineWidth(Utils.convertDpToPixel(2.0F));
        xAxis.setYOffset(15f);
        // Passing true forces exactly six evenly spaced labels from 0 to the maximum set in
        // drawPreviousLine.
        leftAxis.setLabelCount(6, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setCenterAxisLabels(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setGridColor(getResources().getColor(R.color.limit_line_color));
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        LeftYAxisRenderer leftYAxisRenderer = new LeftYAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(), chart.getTransformer(YAxis.AxisDependency.LEFT));
        chart.setRendererLeftYAxis(leftYAxisRenderer);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setDragYEnabled(false);
        chart.setDragXEnabled(true);
        // Zoom is off in both directions, so horizontal drag is the only gesture, and it drives
        // paging.
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        // Swiping past the edges calls onLoadNext or onLoadPrevious, which shift the window.
        chart.setOnTouchListener(createTouchListener((BarLineChartBase) chart));

        Legend chartLegend = chart.getLegend();
        this.legend = chartLegend;
        // The library legend stays hidden. currentLegendView and previousLegendView, filled in
        // updateSummary, take its place.
        chartLegend.setEnabled(false);
    }


    /**
     * 获取两个时间的月份差 用于LineChart的X轴月度
     *
     */
    private int monthsBetween(long timestamp1, long timestamp2) {
        // Result is the first timestamp's month minus the second's, using the default time zone.
        // For example, start in March (2) and a point in the next January (0) gives 0 + 12 - 2 =
        // 10.
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(new Date(timestamp1));
        int year1 = calBegin.get(Calendar.YEAR);
        int month1 = calBegin.get(Calendar.MONTH);

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(new Date(timestamp2));
        int year2 = calEnd.get(Calendar.YEAR);
        int month2 = calEnd.get(Calendar.MONTH);

        if (year1 == year2) {
            return month1 - month2;
        }
        // 不同年份时按跨一年计算
        month1 += 12;
        return month1 - month2;
    }

    /**
     * The bundle should carry the five keys that onCreateView reads.
     */
    public static ElectricStatisticsFragment newInstance(Bundle bundle) {
        ElectricStatisticsFragment fragment = new ElectricStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void applyLineStyle(LineDataSet set, int color, LineDataSet.Mode mode, boolean isCurrent) {
        // Only the current line gets circle holes. Both callers pass LINEAR, so the cubic fallback
        // for a null mode is not reached from them.
        set.setDrawCircleHole(isCurrent);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setDrawCircles(false);
        set.setValueTextSize(10f);
        set.setDrawFilled(true);
        set.setHighlightLineWidth(1f);
        set.setCircleHoleRadius(15f);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        if (mode == null) {
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            set.setMode(mode);
        }
    }


    public void drawPreviousLine(List<UICostEnergyEntity> uiCostEnergyEntities, String label, int color) {
        // Resetting first clears any zoom and highlight left from the old data before the axes are
        // rebuilt.
        resetChart(lineChart);

        updateEmptyView();
        switch (period) {
            case WEEK:
                // Seven day slots 0..6 or twelve month slots 0..11 sit inside these bounds, with
                // one slot of margin on each side.
                axisMin = -1;
                axisMax = 7;
                axisFormatter.setTimeUnit(ChartConstants.Period.WEEK);
                axisRenderer.setTimeUnit(ChartConstants.Period.WEEK);
                this.xAxis.setLabelCount(7, false);
                this.xAxis.setTextSize(11f);
                break;
            case YEAR:
                axisMin = -1;
                axisMax = 12;
                axisFormatter.setTimeUnit(ChartConstants.Period.YEAR);
                axisRenderer.setTimeUnit(ChartConstants.Period.YEAR);
                this.xAxis.setLabelCount(12, false);
                this.xAxis.setTextSize(11f);
                break;
            default:
                break;
        }
        List<Entry> entries = new ArrayList<>();
        if (uiCostEnergyEntities != null && uiCostEnergyEntities.size() > 0) {
            for (int i = 0; i < uiCostEnergyEntities.size(); i++) {
                UICostEnergyEntity entity = uiCostEnergyEntities.get(i);
                float value = entity.getValue();
                // Negative or overflowing values are plotted as 0 on this line only;
                // drawCurrentLine plots values as given.
                if (value >= Float.MAX_VALUE || value < 0) {
                    value = 0;
                }
                Entry entry = null;
                switch (period) {
                    case YEAR:
                        // Here the timestamp goes through the DateUtils3 alignment helper before
                        // its offset from startTime is taken. drawCurrentLine uses the raw
                        // timestamp instead.
                        float m = monthsBetween(DateUtils3.getMonthAligned(new Date(entity.getTimeStamp()), 1), startTime);
                        entry = new Entry(m, value);
                        break;
                    case WEEK:
                        float d = daysBetween(DateUtils3.getDayAligned(new Date(entity.getTimeStamp()), 1), startTime);
                        entry = new Entry(d, value);
                        break;
                    default:
                        break;
                }
                entries.add(entry);
            }
        }
        ChartConstants.lastUpdateTime = 0;
        this.xAxis.setAxisMinimum(axisMin);
        this.xAxis.setAxisMaximum(axisMax);
        this.xAxis.setValueFormatter(axisFormatter);
        axisRenderer.setStartTime(axisMin);
        axisRenderer.setEndTime(axisMax);
        lineChart.setXAxisRenderer(axisRenderer);
        // This branch runs for any non-null list, including an empty one.
        if (uiCostEnergyEntities != null && uiCostEnergyEntities.size() >= 0) {
            float max;
            if (this.energyData.getTotalMaxValue() >= Float.MAX_VALUE || this.energyData.getTotalMaxValue() < 0) {
                max = this.energyData.getTotalMaxValue() * 0.9f;
            } else {
                // Dividing by 0.9 leaves about 11% headroom; for example, a maximum of 9 kWh gives
                // an axis top of 10. When the result is 0, the axis falls back to 0..6.
                max = this.energyData.getTotalMaxValue() / 0.9f;
            }
            if (max != 0) {
                this.leftAxis.setAxisMaximum(max);
                this.leftAxis.setAxisMinimum(0f);
            } else {
                this.leftAxis.setAxisMaximum(6f);
                this.leftAxis.setAxisMinimum(0f);
            }
        }

        // A new LineData replaces whatever the chart held, so stale sets from the previous load
        // are dropped here.
        LineDataSet preSet = new LineDataSet(entries, label);
        preSet.setDrawFilled(true);
        preSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_green));
        applyLineStyle(preSet, color, LineDataSet.Mode.LINEAR, false);
        LineData lineData = new LineData(preSet);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Integer division truncates. For example, 36 hours gives 1 day. The difference is measured in
     * local time, so a day shorter or longer than 24 hours, such as a clock change, keeps its slot.
     */
    private int daysBetween(long endTimestamp, long startTimestamp) {
        TimeZone zone = TimeZone.getDefault();
        long between = (endTimestamp - startTimestamp) + (zone.getOffset(endTimestamp) - zone.getOffset(startTimestamp));
        // Negative differences truncate toward zero too, so -36 hours gives -1, not -2.
        int days = (int) (between / MILLIS_PER_DAY);
        return days;
    }

    private void drawCurrentLine(List<UICostEnergyEntity> uiCostEnergyEntities, String label, int color) {
        updateEmptyView();
        // A null list leaves the chart showing only the previous line.
        if (uiCostEnergyEntities == null) {
            return;
        }
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < uiCostEnergyEntities.size(); i++) {
            UICostEnergyEntity entity = uiCostEnergyEntities.get(i);
            Entry entry = null;
            float m;
            float d;
            switch (period) {
                case WEEK:
                    d = daysBetween(entity.getTimeStamp(), startTime);
                    // Each entry carries its entity as data, so the highlighted point can be
                    // traced back to its source record.
                    entry = new Entry(d, entity.getValue(), entity);
                    break;
                case YEAR:
                    m = monthsBetween(entity.getTimeStamp(), startTime);
                    entry = new Entry(m, entity.getValue(), entity);
                    break;
                default:
                    break;
            }
            entries.add(entry);
        }

        LineDataSet set1 = new LineDataSet(entries, label);
        set1.setDrawFilled(true);
        set1.setFillDrawable(getResources().getDrawable(R.drawable.chart_fade_purple));
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setHighLightColor(getResources().getColor(R.color.dcdcdc));

        applyLineStyle(set1, color, LineDataSet.Mode.LINEAR, true);
        // Relies on the LineData installed by drawPreviousLine just before; calling this first
        // would find no chart data to add to.
        lineChart.getLineData().addDataSet(set1);
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();

    }

    private ChartGestureListener createTouchListener(BarLineChartBase barLineChart) {
        // The gesture listener works on the chart's touch matrix, the same matrix resetChart
        // restores.
        return new ChartGestureListener(barLineChart, barLineChart.getViewPortHandler().getMatrixTouch(), 3) {
            @Override
            public void onChartFling() {

            }

            @Override
            public void onChartDoubleTapped() {
            }

            @Override
            public void onLoadNext() {
                long weekEndLimit, yearEndLimit;
                switch (period) {
                    // Paging forward stops once the window's end reaches the start of tomorrow or
                    // of next month, so future windows are never requested. Otherwise the old end
                    // becomes the new start.
                    case WEEK:
                        weekEndLimit = getWeekEndLimit();
                        if (endTime >= weekEndLimit)
                            return;
                        startTime = endTime;
                        endTime = DateUtils3.getDayStartOffset(new Date(startTime), 7);
                        break;
                    case YEAR:
                        yearEndLimit = getYearEndLimit();
                        if (endTime >= yearEndLimit)
                            return;
                        startTime = endTime;
                        endTime = DateUtils3.getMonthStartOffset(new Date(startTime), 12);
                        break;
                    default:
                        break;
                }
                loadData();
            }

            @Override
            public void onLoadPrevious() {
                // Paging back has no lower limit. For example, a week window from day 8 to day 15
                // becomes day 1 to day 8.
                switch (period) {
                    case WEEK:
                        endTime = startTime;
                        // 一周数据的起点应该是starttime推一周
                        startTime = DateUtils3.getDayStartOffset(new Date(endTime), -7);
                        break;
                    case YEAR:
                        endTime = startTime;
                        startTime = DateUtils3.getMonthStartOffset(new Date(startTime), -12);
                        break;
                    default:
                        break;
                }
                loadData();
            }

            @Override
            public void onScaleChanged(Chart chart, float scaleX) {
            }
        };
    }

    // 恢复到一倍的缩放率
    public void resetChart(LineChart chart) {
        // Clearing the highlight removes a marker that would otherwise sit on a point of the
        // replaced data. The touch matrix then goes back to identity, and fitScreen refits the
        // viewport.
        chart.highlightValue((Highlight) null);
        Matrix matrix = new Matrix();
        chart.getViewPortHandler().getMatrixTouch().set(matrix);
        chart.getViewPortHandler().getMatrixTouch().postScale(1f, 1f);
        chart.fitScreen();
    }

}
