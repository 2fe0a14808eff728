/*
 * Shows a stacked bar chart of trigger counts, with one header for portrait and one for landscape,
 * and lets the user switch period, step between periods and rotate the screen. A view model shared
 * with the activity feeds it: each period change sets the x label count and the captions, and each
 * new map of bar groups goes through updateData, which sorts the group keys, caps horizontal zoom
 * and draws the group for selectedTime. Zoom gestures post gestureRunnable, which maps the current
 * x scale to another group key and redraws. onViewCreated binds the views, including chart, before
 * onActivityCreated configures the chart and starts observing.
 */
package com.drabevan.module.chart.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.drabevan.common.service.app.IApp;
import com.drabevan.common.service.web.IChartWeb;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.chart.R;
import com.drabevan.module.chart.barchart.StackedWithSpaceBarEntry;
import com.drabevan.module.chart.barchart.StackedWithSpaceMarkerView;
import com.drabevan.module.chart.bean.BarChartDataEntity;
import com.drabevan.module.chart.viewmodel.StackedBarChartViewModel;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.arms.base.util.context.AppContextHolder;
import app.chart.ChartConstants;
import app.chart.ChartListener;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import app.core.module.chart.render.SuffixValueFormatter;
import app.device.util2.DateUtils3;
import app.chart.util.FontHelper;

import org.jetbrains.annotations.NotNull;

public class StackedBarChartFragment extends BaseFragment implements ChartListener {

    public static final String TAG = StackedBarChartFragment.class.getSimpleName();

    //region widget
    public TextView contentRight;
    public TextView contentLeft;
    public TextView summarizeTitleLeft; // 左滑动时间
    public TextView summarizeTitleRight; // 右滑动时间
    public ImageButton leftButton;
    public ImageButton rightButton;
    public BarChart chart;
    public RelativeLayout topLayout;
    public View divider;
    public View rightInfoLayout;
    public TextView unitLeft;
    public TextView unitRight;
    public LinearLayout radioContainer;
    public View simpleLayout;
    public View summarizeLayout;
    public LinearLayout landscapeTopLayout;
    public View landscapeSummarizeLayout;
    public View landscapeSampleLayout;
    public View landscapeRightInfoLayout;
    public TextView landscapeUnitLeft;
    public TextView landscapeUnitRight;
    public View rotateButton; // 按钮，旋转横屏
    public ImageView landscapeTitleBarLeft; // 返回按钮
    public TextView landscapeTitle;
    public TextView landscapeSummarizeTitleLeft;
    public TextView landscapeSummarizeTitleRight;
    public TextView landscapeContentRight;
    public TextView landscapeContentLeft;
    public TextView timeZoneText;
    public View noDataGroup;
    //endregion

    //region variable
    public StackedBarChartViewModel viewModel;
    /**
     * Key into dataMap of the bar group being drawn; updateData resets it to the largest key and
     * gestureRunnable moves it as the user zooms.
     */
    public long selectedTime = 0;
    /**
     * Keys of dataMap sorted from largest to smallest, so index 0 is always maxTimestamp.
     */
    public List<Long> timestamps = new ArrayList<>();
    /**
     * Interval constant from ChartConstants that picks the x label and marker format; it is set
     * only by the time-unit observer.
     */
    public int periodType = 0;
    /**
     * Groups of bars keyed by a long; null when the last update was empty, which updateChartData
     * and the x formatter treat as no data.
     */
    public Map<Long, List<BarChartDataEntity>> dataMap;
    /**
     * Taken from the period observer but only applied to the axis at the start of the next
     * updateData.
     */
    public int xAxisLabelCount = 7; // init value
    public long maxTimestamp;
    /**
     * Upper bound for horizontal zoom, derived in updateData from the ratio of the largest to the
     * smallest key.
     */
    public int zoomScale;
    //endregion

    //region date radio
    public DatePeriodRadio landscapeDateRadio;
    public DatePeriodRadio dateRadio;
    //endregion

    public final float[] matrixValues = new float[9];
    /**
     * Set on every period change so that the next data update resets zoom and stops any fling,
     * exactly once.
     */
    public boolean needsRefresh = false;

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.chart_fragment_stacked_bar_chart_panel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares the view model and its live data with
        // anything else in that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(StackedBarChartViewModel.class);
        showTimeZone();

        setupChart();

        viewModel.getCurrentChartTimeUnitLiveData().observe(getViewLifecycleOwner(), periodType -> {
            if (periodType == null) return;
            setPeriodType(periodType);
            // Drops any open marker and blocks touches until new data arrives; updateChartData
            // turns touch back on when the new data has a non-zero value.
            chart.highlightValue((Highlight) null);
            chart.setTouchEnabled(false);
            needsRefresh = true;
            switch (periodType) {
                case ChartConstants.INTERVAL_DAY:
                    xAxisLabelCount = 6;
                    contentRight.setText(R.string.home_chart_event_trigger_yesterday);
                    landscapeContentRight.setText(R.string.home_chart_event_trigger_yesterday);
                    landscapeContentLeft.setText(R.string.home_chart_event_trigger_today);
                    break;
                case ChartConstants.INTERVAL_WEEK:
                    xAxisLabelCount = 25;
                    contentRight.setText(R.string.home_chart_event_trigger_lastweek);
                    landscapeContentRight.setText(R.string.home_chart_event_trigger_lastweek);
                    landscapeContentLeft.setText(R.string.home_chart_event_trigger_thisweek);
                    break;
                case ChartConstants.INTERVAL_MONTH:
                    xAxisLabelCount = 6;
                    contentRight.setText(R.string.home_chart_event_trigger_lastmonth);
                    landscapeContentRight.setText(R.string.home_chart_event_trigger_lastmonth);
                    landscapeContentLeft.setText(R.string.home_chart_event_trigger_thismonth);
                    break;
                case ChartConstants.INTERVAL_YEAR:
                    xAxisLabelCount = 12;
                    contentRight.setText(R.string.home_chart_event_trigger_lastyear);
                    landscapeContentRight.setText(R.string.home_chart_event_trigger_lastyear);
                    landscapeContentLeft.setText(R.string.home_chart_event_trigger_thisyear);
                    break;
            }
        });
        // Observed with the activity rather than the view lifecycle, and the callback does
        // nothing.
        viewModel.getLoadDeviceLogLiveData().observe(getActivity(), loadingState -> {
        });
        viewModel.getChartEntityListLiveData().observe(getViewLifecycleOwner(), this::updateData);
        viewModel.getCurrentSummaryCountLiveData().observe(getViewLifecycleOwner(), timeStr -> {
            landscapeSummarizeTitleLeft.setText(timeStr);
            summarizeTitleLeft.setText(timeStr);
        });
        viewModel.getCurrentSummaryCountDesLiveData().observe(getViewLifecycleOwner(), content -> contentLeft.setText(content));
        viewModel.getPreSummaryCountLiveData().observe(getViewLifecycleOwner(), timeStr -> {
            landscapeSummarizeTitleRight.setText(timeStr);
            summarizeTitleRight.setText(timeStr);
        });

        // Passes 0 as a period, so an initial time unit is only requested if one of the interval
        // constants equals 0.
        selectPeriod(0);
    }

    /**
     * Stops a running fling first so the chart is not still scrolling across the rotation, and
     * only requests a change when the orientation differs.
     */
    private void requestOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            stopChartDeceleration();
            if (activity.getRequestedOrientation() != orientation) {
                activity.setRequestedOrientation(orientation);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In landscape, back returns to portrait and consumes the event; in portrait it falls
        // through to the base handling.
        Configuration currentConfiguration = getResources().getConfiguration();
        int currentOrientation = currentConfiguration.orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * Both headers stay in the layout; only their visibility is swapped so the bound TextViews
     * stay valid in either orientation.
     */
    private void updateLayoutForOrientation(int orientation) {
        stopChartDeceleration();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTopLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        } else {
            landscapeTopLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    private void setXAxisLabelCount(int xAxisLabelCount) {
        chart.getXAxis().setLabelCount(xAxisLabelCount);
    }

    /**
     * Both headers contain views with the same ids, so each lookup below is scoped to topLayout or
     * landscapeTopLayout to reach the right copy.
     */
    @Override
    public void onViewCreated(@NotNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landscapeTitle = view.findViewById(R.id.tv_landscape_title);
        timeZoneText = view.findViewById(R.id.tv_time_zone);
        dateRadio = view.findViewById(R.id.date_radio);
        unitLeft = view.findViewById(R.id.tv_unit_left);
        divider = view.findViewById(R.id.divider);
        unitRight = view.findViewById(R.id.tv_unit_right);
        radioContainer = view.findViewById(R.id.radio_container);
        topLayout = view.findViewById(R.id.include_top);
        landscapeTopLayout = view.findViewById(R.id.include_landscape_top);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        noDataGroup = view.findViewById(R.id.group_no_data);
        rotateButton = view.findViewById(R.id.iv_rotate);
        summarizeLayout = topLayout.findViewById(R.id.layout_chart_summarize);
        landscapeSummarizeLayout = landscapeTopLayout.findViewById(R.id.layout_landscape_chart_summarize);
        simpleLayout = topLayout.findViewById(R.id.layout_chart_simple);
        simpleLayout.setVisibility(View.GONE);
        landscapeSampleLayout = landscapeTopLayout.findViewById(R.id.layout_landscape_chart_sample);
        landscapeSampleLayout.setVisibility(View.GONE);
        rightInfoLayout = topLayout.findViewById(R.id.right_info_layout);
        landscapeRightInfoLayout = landscapeTopLayout.findViewById(R.id.right_info_layout);
        rightInfoLayout.setVisibility(View.GONE);
        landscapeRightInfoLayout.setVisibility(View.GONE);
        summarizeTitleLeft = topLayout.findViewById(R.id.tv_summarize_title_left);
        summarizeTitleRight = topLayout.findViewById(R.id.tv_summarize_title_right);
        landscapeSummarizeTitleLeft = landscapeTopLayout.findViewById(R.id.tv_summarize_title_left);
        landscapeSummarizeTitleRight = landscapeTopLayout.findViewById(R.id.tv_summarize_title_right);
        contentLeft = topLayout.findViewById(R.id.tv_content_left);
        contentRight = topLayout.findViewById(R.id.tv_content_right);
        FontHelper.setDinFont(summarizeTitleLeft);
        FontHelper.setDinFont(summarizeTitleRight);
        FontHelper.setDinFont(landscapeSummarizeTitleLeft);
        FontHelper.setDinFont(landscapeSummarizeTitleRight);
        landscapeContentLeft = landscapeTopLayout.findViewById(R.id.tv_content_left);
        landscapeContentRight = landscapeTopLayout.findViewById(R.id.tv_content_right);
        landscapeUnitLeft = landscapeTopLayout.findViewById(R.id.tv_unit_left);
        landscapeUnitRight = landscapeTopLayout.findViewById(R.id.tv_unit_right);
        landscapeTitleBarLeft = view.findViewById(R.id.iv_landscape_title_bar_left);
        landscapeDateRadio = view.findViewById(R.id.landscape_date_radio);

        landscapeUnitLeft.setText(R.string.home_chart_times);
        landscapeUnitRight.setText(R.string.home_chart_times);

        unitLeft.setText(R.string.home_chart_times);
        unitRight.setText(R.string.home_chart_times);

        rotateButton.setOnClickListener(view1 -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        landscapeTitleBarLeft.setOnClickListener(v -> {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Left and right buttons only ask the view model to move to the previous or next period;
        // the new data comes back through the observers.
        leftButton.setOnClickListener(v -> {
            viewModel.prePeriod();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightButton.setOnClickListener(v -> {
            viewModel.nextPeriod();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each radio mirrors its selection onto the other with selectIndex(position, false), then
        // requests the period, so portrait and landscape stay in step.
        landscapeDateRadio.setOnRadioSelectedListener(position -> {
            dateRadio.selectIndex(position, false);
            selectPeriod(position);
        });
        dateRadio.setOnRadioSelectedListener(position -> {
            landscapeDateRadio.selectIndex(position, false);
            selectPeriod(position);
        });

        // chart is bound last, but before updateLayoutForOrientation, which needs it through
        // stopChartDeceleration.
        chart = view.findViewById(R.id.chart);

        updateLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * The radio position is matched directly against the interval constants; a position equal to
     * none of them requests nothing.
     */
    private void selectPeriod(int periodType) {
        switch (periodType) {
            case ChartConstants.INTERVAL_DAY:
                viewModel.changeTimeUnit(ChartConstants.INTERVAL_DAY);
                break;
            case ChartConstants.INTERVAL_WEEK:
                viewModel.changeTimeUnit(ChartConstants.INTERVAL_WEEK);
                break;
            case ChartConstants.INTERVAL_MONTH:
                viewModel.changeTimeUnit(ChartConstants.INTERVAL_MONTH);
                break;
            case ChartConstants.INTERVAL_YEAR:
                viewModel.changeTimeUnit(ChartConstants.INTERVAL_YEAR);
                break;
        }
    }

    @Override
    public void onTimeSelected(long timestampInMillis) {
        viewModel.changeDate(timestampInMillis);
    }

    @Override
    public void onEventClicked(String iid, String ptag, String pstid) {
        // The web service is looked up through ARouter by path; when no service resolves, the
        // click does nothing.
        IChartWeb web = (IChartWeb) ARouter.getInstance().build("/web/IWeb").navigation();
        if (web != null) web.openEventDetail(iid, ptag, pstid, new String[]{viewModel.getDid()}, viewModel.getModel());
    }

    @Override
    public void onDataKeySelected(String triggerKey) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    //region method for data format

    private String getMonthName(String month) {
        // month is 1-based
        int index = Integer.parseInt(month);
        return AppContextHolder.getContext().getResources().getStringArray(com.drabevan.module.chart.R.array.common_months)[index - 1];
    }

    //endregion

    //region chart handle
    private void stopChartDeceleration() {
        ((BarLineChartTouchListener) chart.getOnTouchListener()).stopDeceleration();
    }

    /**
     * fitScreen resets zoom and pan, so the chart shows the whole new group at scale 1 again.
     */
    private void refreshChart() {
        chart.fitScreen();
    }

    /**
     * Rebuilds the bar entries for the group under selectedTime and updates the single data set in
     * place rather than creating a new BarData each time.
     */
    private void updateChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        Map<Long, List<BarChartDataEntity>> map = dataMap;
        float max = 0f;
        if (map != null) {
            List<BarChartDataEntity> list = map.get(selectedTime);
            // Dividing by 0.9 leaves headroom above the tallest segment; a largest value of 9
            // gives 10, and this max goes into every entry.
            max = getMaxValue() / 0.9f;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    values.add(new StackedWithSpaceBarEntry(i, list.get(i), list.get(i).getValues(), max));
                }
            }
        }

        // max stays 0 when dataMap is null or every value in the group is 0, and then the empty
        // view shows and touch is off so no marker can open.
        if (max == 0.0f) {
            noDataGroup.setVisibility(View.VISIBLE);
            chart.setTouchEnabled(false);
        } else {
            noDataGroup.setVisibility(View.GONE);
            chart.setTouchEnabled(true);
        }
        // BarData is created only for the first update; later calls reuse data set 0 and just swap
        // its values.
        if (chart.getData() == null) {
            chart.clear();

            BarData data = createBarData(values);
            chart.setData(data);
        }

        // Both notify calls are needed: the data recomputes its ranges, and the chart recomputes
        // axes and the view port before invalidate redraws.
        BarDataSet barDataSet = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
        barDataSet.setValues(values);
        barDataSet.setDrawValues(false);
        barDataSet.setDrawIcons(false);

        ((BarData) chart.getData()).notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Returns the largest single segment, not the largest stacked total: groups with values {3, 5}
     * and {7} give 7, not 8; it reads dataMap.get(selectedTime), so the key must be present.
     */
    private float getMaxValue() {
        float max = 0.0f;
        for (BarChartDataEntity entity : dataMap.get(selectedTime)) {
            float[] values = entity.getValues();
            for (float value : values) {
                max = Math.max(max, value);
            }
        }
        return max;
    }

    /**
     * Reads the x scale of the chart's touch matrix, which is 1 when fitted to screen and grows as
     * the user zooms in.
     */
    private float getScaleX() {
        chart.getViewPortHandler().getMatrixTouch().getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    // picks the data group that fits the current x scale
    public Runnable gestureRunnable = () -> {
        float scaleX = getScaleX();
        long selectedTimeTemp = selectedTime;
        long temp = (long) (maxTimestamp / scaleX);
        for (long t : timestamps) {
            if (temp <= t) {
                selectedTime = t;
            }
        }
        if (selectedTimeTemp != selectedTime) {
            updateChartData();
        }
    };


    /**
     * The time zone comes from the app service found through ARouter and is formatted into the
     * timezone string; if the service is not found the text stays unset.
     */
    private void showTimeZone() {
        IApp serviceApp = (IApp) ARouter.getInstance().build("/app/IApp").navigation();
        if (serviceApp != null) {
            int currentTimeZone = serviceApp.getTimeZone();
            timeZoneText.setText(String.format(getApplicationContext().getString(R.string.timezone_current), DateUtils3.formatTimeZone(currentTimeZone)));
        }
    }

    /**
     * Receives the grouped data from the view model and is the only place that sets dataMap,
     * maxTimestamp and zoomScale.
     */
    public void updateData(Map<Long, List<BarChartDataEntity>> map) {
        setXAxisLabelCount(xAxisLabelCount);
        // A null or empty map clears the previous data and shows the no-data state.
        if (map == null || map.size() == 0) {
            dataMap = null;
            timestamps.clear();
            updateChartData();
            return;
        }
        dataMap = map;
        timestamps.clear();
        timestamps.addAll(map.keySet());
        // Sorts keys in descending order; equal keys return 0, so the comparator stays consistent.
        Collections.sort(timestamps, (o1, o2) -> {
            if (o1.equals(o2))
                return 0;
            return o1 < o2 ? 1 : -1;
        });
        // After sorting, selection starts at the largest key. zoomScale is the integer ratio of
        // largest to smallest key plus 1: keys 600, 200 and 100 give 600 / 100 + 1 = 7, and at
        // scale 7 gestureRunnable gets 600 / 7 = 85 and picks 100.
        if (timestamps.size() > 0) {
            maxTimestamp = timestamps.get(0);
            selectedTime = maxTimestamp;
            zoomScale = (int) (selectedTime / timestamps.get(timestamps.size() - 1)) + 1;
        }
        // Set before drawing so the zoom cap matches the new keys; setupChart starts it at 1, so
        // no zooming is possible until data has arrived.
        chart.getViewPortHandler().setMaximumScaleX(zoomScale);
        updateChartData();
        // Only the first update after a period change resets the view, so later updates in the
        // same period keep the user's zoom.
        if (needsRefresh) {
            needsRefresh = false;
            stopChartDeceleration();
            refreshChart();
        }
    }

    @NotNull
    private BarData createBarData(ArrayList<BarEntry> values) {
        BarDataSet barDataSet = new BarDataSet(values, "Stacked Bar");
        barDataSet.setDrawValues(false);
        barDataSet.setDrawIcons(false);

        barDataSet.setStackLabels(viewModel.config.getLabels());
        barDataSet.setColors(viewModel.config.getColors());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        data.setValueFormatter(new StackedValueFormatter(false, "", 1));
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    private void setupChart() {
        chart.getDescription().setEnabled(false);
        // The text is blanked because noDataGroup shows the empty state instead.
        chart.setNoDataText("");


        // NOTE if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);
        // With pinch zoom off and Y scaling off, gestures can only scale the x axis, which is the
        // only scale gestureRunnable reads.
        chart.setScaleYEnabled(false);

        chart.setKeepPositionOnRotation(true);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.setHighlightFullBarEnabled(false);
        // Caps zoom at 1 until updateData raises it to zoomScale.
        chart.getViewPortHandler().setMaximumScaleX(1.0f);
        chart.setExtraOffsets(0f, 1f, 40f, 25f);
        chart.setMinOffset(0);
        chart.setFitBars(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            // Scale and double-tap post gestureRunnable rather than calling it, so it runs on the
            // UI thread after the current touch event and reads the matrix as it stands then.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                chart.post(gestureRunnable);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                chart.post(gestureRunnable);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }
        });
        // Builds the marker text for the tapped segment; a highlight that is not on a stack
        // segment has a negative stack index, so segment 0 is used instead.
        MarkerView markerView = new StackedWithSpaceMarkerView(getContext(), (e, h, barContentLabel) -> {
            if (e instanceof StackedWithSpaceBarEntry) {
                StackedWithSpaceBarEntry stackedWithSpaceBarEntry = (StackedWithSpaceBarEntry) e;
                BarChartDataEntity dataEntity = (BarChartDataEntity) stackedWithSpaceBarEntry.getBarChartDataEntity();
                int index = h.getStackIndex() >= 0 ? h.getStackIndex() : 0;
                // A zero-height segment hides the label instead of reporting 0 triggers.
                if (stackedWithSpaceBarEntry.getYVals()[index] != 0.0f) {
                    String mdText = "";
                    // A period-time line is added only when selectedTime is below the day
                    // constant.
                    if (selectedTime < ChartConstants.DAY_MILLIS)
                        mdText = AppContextHolder.getContext().getString(R.string.home_chart_period_time) + dataEntity.getTimeRange() + "\n";
                    // Year view names the month of the bar; every other period shows the entity's
                    // own date text.
                    if (periodType == ChartConstants.INTERVAL_YEAR) {
                        String day = DateUtils3.formatTime(dataEntity.getTimeStamp(), "M");
                        mdText += AppContextHolder.getContext().getString(R.string.home_chart_month_time) + getMonthName(day) + "\n";
                    } else {
                        mdText += AppContextHolder.getContext().getString(R.string.chartlib_chart_date) + dataEntity.getMd() + "\n";
                    }

                    // The segment value is cast to int for display, so any fraction is dropped;
                    // the label uses the same stack index as the value.
                    String tigger = AppContextHolder.getContext().getString(R.string.home_chart_tirgger) + AppContextHolder.getContext().getString(R.string.times, String.valueOf((int) stackedWithSpaceBarEntry.getYVals()[index])) + "\n";
                    String data = tigger + viewModel.getConfig().getLabels()[index];
                    barContentLabel.setText(mdText + data);
                    barContentLabel.setVisibility(View.VISIBLE);
                } else {
                    barContentLabel.setVisibility(View.GONE);
                }
            }
        });
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setMinWidth(40f);
        axisLeft.setDrawGridLines(true);
        setLeftAxisLabelCount();
        // With zero bottom space and minimum 0, bars start exactly on the bottom grid line.
        axisLeft.setSpaceBottom(0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridLineWidth(0.5f);
        axisLeft.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f)}, 0f));
        axisLeft.setGridColor(Color.parseColor("#DDDDDD"));
        axisLeft.setValueFormatter(new SuffixValueFormatter("K"));
        axisLeft.setAxisMinimum(0f);
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // Granularity 1 keeps labels on whole bar indexes, which the formatter casts to int to
        // index the list.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // An initial count only; each updateData replaces it with xAxisLabelCount for the current
        // period.
        xAxis.setLabelCount(25);
        xAxis.setYOffset(15f);
        xAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
        xAxis.setTextSize(11f);

        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Returns an empty label when there is no data, no group for selectedTime, or the
                // axis value lies past the last bar.
                String label = "";
                if (dataMap != null) {
                    List<BarChartDataEntity> list = dataMap.get(selectedTime);
                    if (list == null)
                        return "";
                    else {
                        if (value > list.size() - 1)
                            return "";
                    }
                } else {
                    return "";
                }

                List<BarChartDataEntity> list = dataMap.get(selectedTime);
                long timeStamp = list.get((int) value).getTimeStamp();
                switch (periodType) {
                    // Day labels show the time, and the first and last bars also show the date on
                    // a second line.
                    case ChartConstants.INTERVAL_DAY:
                        label = DateUtils3.formatTime(timeStamp, "HH:mm");
                        if (value == 0 || value == list.size() - 1)
                            label = label + "\n" + DateUtils3.formatTime(timeStamp, "MM/dd");
                        break;
                    // Week labels show only bars that fall at 00:00, so most indexes get an empty
                    // label; dayTimeStamp reads the same entity as timeStamp.
                    case ChartConstants.INTERVAL_WEEK:
                        // 自定义时间转化，只在零点显示日期
                        long dayTimeStamp = dataMap.get(selectedTime).get((int) value).getTimeStamp();
                        if (DateUtils3.formatTime(dayTimeStamp, "HH:mm").equals("00:00")) {
                            label = DateUtils3.formatTime(dayTimeStamp, "MM/dd");
                            if (value == 0 || value == list.size() - 1)
                                label += "\n" + DateUtils3.formatDate(new Date(timeStamp));
                        }
                        break;
                    case ChartConstants.INTERVAL_MONTH:
                        label = DateUtils3.formatTime(timeStamp, "MM/dd");
                        break;
                    // Calendar.MONTH is 0-based, so January is 0 and only its label gets the year
                    // on a second line.
                    case ChartConstants.INTERVAL_YEAR:
                        String currentMonth = DateUtils3.formatTime(timeStamp, "M");
                        label = getMonthName(currentMonth);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeStamp);
                        int month = calendar.get(Calendar.MONTH);
                        if (month == 0) {
                            label = label + "\n" + calendar.get(Calendar.YEAR);
                        }
                        break;
                }

                return label;
            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().setEnabled(false);
    }

    /**
     * The label count is the number of stack labels plus 1, and forcing it places that many evenly
     * spaced labels; 3 labels give 4 axis labels.
     */
    private void setLeftAxisLabelCount() {
        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(viewModel.config.getLabels().length + 1, true);
    }

    //endregion
}
