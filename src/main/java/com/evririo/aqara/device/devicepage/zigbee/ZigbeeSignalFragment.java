/*
 * Shows a Zigbee device's link-quality history ("device_lqi") as a line chart over a day or week
 * window, plus a donut chart of how the readings split into high (above 95), middle (60 to 95) and
 * weak (below 60) bands, plus the latest single reading. The order of calls is: onCreateView binds
 * the views and reads the device id, then onActivityCreated calls setupListeners, which builds
 * both charts and starts loadSignalData. loadSignalData fetches history through fetchSignalData
 * and feeds showSignalData; fetchCurrentSignal then sets the current reading and calls
 * updatePieSelection, which shades the matching band on the line chart. Swipes, the period radio
 * and date picks change the shared startTime/endTime window and reload. Pie taps and band shading
 * share selectedLabel, and the x axis shares its base time through ChartConstants.lastUpdateTime.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.evririo.aqara.device.bean.DeviceAttrEntity;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.chart.curve.CurveListener;
import app.device.chart.ChartConstants;
import app.device.chart.SensorStatusHelper;
import app.chart.bar2.ChartGestureListener;
import app.chart.bar2.TimeAxisFormatter;
import app.chart.bar2.TimeAxisRenderer;
import app.chart.render3.HighlightLineRenderer;
import app.home.ui.PositionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * As a CurveListener, date picks arrive through onTimestamp and history selections through
 * onSelect; the other listener callbacks do nothing here.
 */
public class ZigbeeSignalFragment extends BaseFragment implements CurveListener {


    @BindView(R.id.line_chart_25)
    public MyLineChart mLineChart;
    public XAxis xAxis;
    public YAxis yAxisLeft;
    public Legend legend;
    public YAxis axisDependency;
    public TimeAxisRenderer timeAxisRenderer;
    /**
     * Starts as DAY, so the first load covers a one-day window until the radio changes it.
     */
    public ChartConstants.Period period = ChartConstants.Period.DAY;
    /**
     * 86,400,000 ms, and the week value of 604,800,000 ms also fits in an int, so neither constant
     * overflows.
     */
    public static final int DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final int WEEK_MILLIS = DAY_MILLIS * 7;
    public TimeAxisFormatter timeFormatter;
    public static final String TAG = "ActivityChart25";
    public View rootView;
    @BindView(R.id.fl_no_data_view)
    public FrameLayout noDataView;
    /**
     * Null after reloadTimeRange; otherwise it holds the last fetched readings, which
     * showSignalData reverses in place, or an empty list after a failed or empty fetch.
     */
    public List<DeviceAttrEntity> attributes;
    /**
     * The four limit lines sit at y = 0, 60, 95 and 255; highlightSignalRange uses them as band
     * edges and showMarker uses the 255 line as its base.
     */
    public LimitLine limitLineZero;
    public LimitLine limitLineSixty;
    public LimitLine limitLineNinetyFive;
    public LimitLine limitLineTwoFiftyFive;
    @BindView(R.id.pie_chart_25)
    public PieChart mPieChart;
    public ChartViewModel chartViewModel;
    /**
     * Query window in epoch milliseconds, shared by fetchSignalData, updateXAxisRange, the swipe
     * handlers and onDateChanged.
     */
    public long startTime;
    public long endTime;
    @BindView(com.evririo.aqarahome.R.id.date_radio)
    public DatePeriodRadio datePeriodRadio;
    /**
     * Whole-number log2 of the current x zoom scale; it is reset to 0 whenever the viewport is
     * reset.
     */
    public int zoomLevel;
    public HighlightLineRenderer lineRenderer;
    @BindView(R.id.current_signal_number)
    public TextView currentSignal;
    @BindView(R.id.current_signal_level)
    public TextView currentSignalLevel;
    public String deviceId;
    /**
     * These three lists are reused and cleared by showSignalData rather than recreated on each
     * load.
     */
    public List<Entry> entries;
    public List<PieEntry> pieEntries;
    public List<Integer> pieColors;
    public long rangeStart;
    public long rangeEnd;
    /**
     * Label of the band last shaded on the line chart; it defaults to the high-band string and is
     * compared with pie slice labels.
     */
    public String selectedLabel;
    private boolean pendingHighlight;

    /**
     * Gives the band text shown under the current reading.
     */
    private String signalLevel(int signalValue) {
        String text = "";
        // Values above 95 are high, 60 to 95 inclusive is middle, and below 60
        // (negatives included) is low. Every value matches one branch.
        if (signalValue > 95) {
            text = getString(R.string.zigbee_signal_high);
        } else if (signalValue >= 60 && signalValue <= 95) {
            text = getString(R.string.zigbee_signal_middle);
        } else if (signalValue < 60) {
            text = getString(R.string.zigbee_signal_low);
        }
        return text;
    }

    /**
     * Uses the same bands as signalLevel, but the low band returns home_chart_zigbee_weak, the
     * same string used for the weak pie slice, so the result can be matched against pie labels and
     * selectedLabel.
     */
    private String signalLevelWeak(int signalValue) {
        String text = "";
        if (signalValue > 95) {
            text = getString(R.string.zigbee_signal_high);
        } else if (signalValue >= 60 && signalValue <= 95) {
            text = getString(R.string.zigbee_signal_middle);
        } else if (signalValue < 60) {
            text = getString(R.string.home_chart_zigbee_weak);
        }
        return text;
    }

    /**
     * When there are no readings, the overlay is shown and the first line data set is emptied and
     * redrawn, so no stale curve stays behind it.
     */
    private void updateNoDataView() {
        if (attributes == null || attributes.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            mLineChart.getData().getDataSetByIndex(0).clear();
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a band label into a pixel rectangle across the full content width, between the two
     * limit lines that bound that band, and hands it to the chart as a colored mask; an empty tag
     * clears the mask.
     */
    private void highlightSignalRange(String tag) {
        if (TextUtils.isEmpty(tag)) {
            mLineChart.setMaskRect(new RectF(0, 0, 0, 0), 0);
            return;
        }
        LimitLine minBound = limitLineZero;
        LimitLine maxBound;
        int fillColor = 0;

        RectF rect = new RectF();
        // Only index 1 (the y value) is read back; x is fixed at 0 because the left and right
        // edges come from the viewport.
        float[] buffer = new float[2];
        buffer[0] = 0;
        rect.left = mLineChart.getViewPortHandler().contentLeft();
        rect.right = mLineChart.getViewPortHandler().contentRight();


        Transformer transformer = mLineChart.getTransformer(YAxis.AxisDependency.LEFT);

        String zigbee_signal_high = getString(R.string.zigbee_signal_high);
        String zigbee_signal_middle = getString(R.string.zigbee_signal_middle);
        String home_chart_zigbee_weak = getString(R.string.home_chart_zigbee_weak);
        // Labels are matched against localized strings, so a tag must be one of these exact
        // resource texts. For example, the middle label uses the 60 and 95 lines.
        if (TextUtils.equals(zigbee_signal_high, tag)) {
            minBound = limitLineNinetyFive;
            maxBound = limitLineTwoFiftyFive;
            fillColor = Color.parseColor("#1437EAC3");
        } else if (TextUtils.equals(zigbee_signal_middle, tag)) {
            minBound = limitLineSixty;
            maxBound = limitLineNinetyFive;
            fillColor = Color.parseColor("#146F86F1");
        } else if (TextUtils.equals(home_chart_zigbee_weak, tag)) {
            minBound = limitLineZero;
            maxBound = limitLineSixty;
            fillColor = Color.parseColor("#14F05B7B");
        } else {
            minBound = limitLineZero;
            maxBound = limitLineZero;
        }
        // pointValuesToPixel overwrites the buffer in place, so y is reloaded before each
        // conversion. Pixel y grows downward, so the higher limit (maxBound) becomes the top and
        // the lower one the bottom.
        buffer[1] = minBound.getLimit();
        transformer.pointValuesToPixel(buffer);
        rect.bottom = buffer[1];

        buffer[1] = maxBound.getLimit();
        transformer.pointValuesToPixel(buffer);
        rect.top = buffer[1];

        mLineChart.setMaskRect(rect, fillColor);

    }

    /**
     * An empty rectangle with color 0 removes any band shading.
     */
    private void resetLineHighlight() {
        RectF rect = new RectF(0, 0, 0, 0);
        mLineChart.setMaskRect(rect, 0);
    }

    /**
     * Sets the window for the chosen period, drops the old readings and tells the axis formatter
     * and renderer the new unit. It must run after setupLineChart has created timeFormatter and
     * timeAxisRenderer.
     */
    private void reloadTimeRange() {
        switch (period) {
            case DAY:
                // DAY spans from DateUtils3.shiftDays(now, -1) to shiftDays(now, 0).
                startTime = DateUtils3.shiftDays(new Date().getTime(), -1);
                endTime = DateUtils3.shiftDays(new Date().getTime(), 0);
                break;
            case WEEK:
                // WEEK starts at DateUtils3.dayStartShifted(now, -6) and ends exactly seven days
                // of milliseconds later. Other periods keep the previous window.
                startTime = DateUtils3.dayStartShifted(new Date(), -6);
                endTime = startTime + WEEK_MILLIS;
                break;
            default:
                break;
        }
        attributes = null;
        timeFormatter.setTimeUnit(period);
        timeAxisRenderer.setTimeUnit(period);
    }


    /**
     * The order matters: selectedLabel gets its default before any pie tap, and both charts are
     * set up (axes, renderer, limit lines, first window) before loadSignalData, because
     * showSignalData relies on them.
     */
    private void setupListeners() {
        // Switching period rebuilds the window from the current time rather than shifting the old
        // one, then reloads.
        datePeriodRadio.setOnRadioSelectedListener(index -> {
            period = SensorStatusHelper.getPeriodByIndex(index);
            reloadTimeRange();
            loadSignalData();
        });
        selectedLabel = getString(R.string.zigbee_signal_high);
        setupPieChart(mPieChart);
        setupLineChart(mLineChart);
        loadSignalData();
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e(TAG, "onValueSelected--------"+selectedLabel);

                // Tapping a slice shades that slice's band on the line chart and remembers it as
                // the current selection.
                if (e instanceof PieEntry) {
                    String label = ((PieEntry) e).getLabel();
                    // For a repeat tap on the high slice, the mask is cleared before
                    // highlightSignalRange draws it again for that label.
                    if (TextUtils.equals(label, selectedLabel)) {
                        if (TextUtils.equals(getString(R.string.zigbee_signal_high), label)) {
                            mLineChart.setMaskRect(new RectF(0, 0, 0, 0), 0);
                        }
                    }
                    highlightSignalRange(label);
                    selectedLabel = label;
                }
            }

            @Override
            public void onNothingSelected() {
                // Deselecting the pie removes the shading and returns selectedLabel to the
                // high-band default.
                resetLineHighlight();
                selectedLabel = getString(R.string.zigbee_signal_high);
            }
        });
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each tapped point gets a freshly built marker view.
                showMarker();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Returns at once if the fragment is not attached; otherwise it shows the loading state and
     * requests the "device_lqi" history for the current window.
     */
    private void loadSignalData() {
        if (getActivity() == null || !isAdded()) return;
        showLoading4(false);
        fetchSignalData(deviceId, Arrays.asList("device_lqi"),
                new MainThreadCallback<List<DeviceAttrEntity>>() {
                    @Override
                    public void onFailedMain(int code, String message) {
                        // On failure the current reading is still requested, and the charts are
                        // redrawn from an empty list so the no-data overlay appears and the
                        // shading is cleared.
                        if (getContext() == null || !isAdded()) return;
                        showFailure();
                        fetchCurrentSignal();
                        if (attributes != null) {

                            attributes.clear();

                        } else {
                            attributes = new ArrayList<>();
                        }
                        // showSignalData needs a non-null list because it calls size() and
                        // reverses it, which is why attributes is created or cleared just before.
                        showSignalData(attributes, "信号强度", ZigbeeSignalFragment.this.getResources().getColor(
                                R.color.signal_standard));
                        updateNoDataView();
                        highlightSignalRange("");
                    }

                    @Override
                    public void onSuccessMain(List<DeviceAttrEntity> attrs) {
                        if (getContext() == null || !isAdded()) return;
                        attributes = attrs;
                        // With no readings, loading is dismissed here and the current reading is
                        // not requested. With readings, fetchCurrentSignal is what later dismisses
                        // the loading state.
                        if (attributes == null || attributes.size() == 0) {
                            if (attributes == null) {
                                attributes = new ArrayList<>();
                            } else {
                                attributes.clear();
                            }
                            showSignalData(attributes, "信号强度", ZigbeeSignalFragment.this.getResources().getColor(
                                    R.color.signal_standard));
                            resetLineHighlight();
                            dismissLoading();
                        } else {
                            showSignalData(attributes, "信号强度", ZigbeeSignalFragment.this.getResources().getColor(
                                    R.color.signal_standard));
                            fetchCurrentSignal();
                        }

                        // Runs last so the overlay reflects the final attributes state.
                        updateNoDataView();
                    }
                });
    }

    private void reloadData() {
        loadSignalData();
    }

    /**
     * Attaches a new marker that formats x with the axis formatter and receives, as its base line,
     * the pixel y of the 255 limit line.
     */
    public void showMarker() {
        LineChartMarkView mv = new LineChartMarkView(getHostContext(),
                xAxis.getValueFormatter(), mLineChart);
        final float[] buffer = new float[2];
        buffer[0] = 0;
        buffer[1] = limitLineTwoFiftyFive.getLimit();

        mLineChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(
                buffer);
        mv.setYBaseLine(buffer[1]);
        mv.setChartView(mLineChart);

        mLineChart.setMarker(mv);
        mLineChart.invalidate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the host activity, so the header list ["date_choose"] is
        // published where the activity can observe it. setupListeners runs here, after
        // onCreateView has bound the views.
        chartViewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
        List<String> headers = new ArrayList<>();
        headers.add("date_choose");
        chartViewModel.getHeaderItems().setValue(headers);
        setupListeners();
    }

    @OnClick({com.evririo.aqarahome.R.id.iv_back_left})
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.evririo.aqarahome.R.id.iv_back_left:
                // In landscape, back rotates the activity to portrait instead of finishing it; the
                // click is tracked on every path.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zigbee_signal_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Needs the arguments set by newInstance; "did" is the only key this class reads.
        deviceId = getArguments().getString("did");
        return rootView;
    }

    /**
     * Also stores model and deviceName, which the code shown here never reads back.
     */
    public static ZigbeeSignalFragment newInstance(String did, String model, String deviceName) {
        ZigbeeSignalFragment fragment = new ZigbeeSignalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This counter is only decremented, so the three retries are shared by every
     * fetchCurrentSignal call over the fragment's life.
     */
    public int retryCount = 3;

    /**
     * Asks for the latest "device_lqi" value, fills the number and band text and then syncs the
     * pie and band shading; every path that gives up also dismisses the loading state.
     */
    private void fetchCurrentSignal() {
        DeviceRepository.getInstance().queryPropsJson(deviceId, Arrays.asList("device_lqi"),
                new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String message) {
                        if (getContext() == null || !isAdded()) return;
                        // Each failure retries at once until the counter reaches 0. After that,
                        // loading is dismissed, the pie is redrawn and the error is reported.
                        if (retryCount > 0) {
                            retryCount--;
                            fetchCurrentSignal();
                        } else {
                            if (ZigbeeSignalFragment.this.isDetached()) return;
                            dismissLoading();
                            mPieChart.animate().start();
                            mPieChart.invalidate();
                            onError2(code, message);
                        }
                    }

                    @Override
                    public void onSuccessMain(String props) {
                        if (getContext() == null || !isAdded()) return;
                        JSONObject json = JSON.parseObject(props);
                        // An empty response, or a missing or negative value, counts as having no
                        // current reading: loading is dismissed and the text is left unchanged.
                        if (TextUtils.isEmpty(props)) {
                            if (!isDetached()) dismissLoading();
                            return;
                        }
                        Integer value = json.getInteger("device_lqi");
                        if (value == null || value < 0) {
                            if (!isDetached()) dismissLoading();
                            return;
                        }

                        if (ZigbeeSignalFragment.this.isDetached()) return;
                        dismissLoading();
                        currentSignal.setText(String.valueOf(value));
                        currentSignalLevel.setText(signalLevel(value));
                        // Runs only after currentSignal holds a number, because updatePieSelection
                        // parses that text.
                        updatePieSelection();
                    }
                });
    }

    /**
     * Sets the x axis to the current window plus padding: 4 hours on each side for DAY and 1 day
     * for WEEK. The local start and end shadow the fields.
     */
    private void updateXAxisRange() {
        resetViewPort();
        long startTime = 0;
        long endTime = 0;
        switch (period) {
            case DAY:
                //偏移4个小时
                startTime = this.startTime - FOUR_HOURS;
                // If the window ends today, the axis still spans a full period from its start. For
                // example, DAY gives a start of S - 4 h and an end of S + 24 h + 4 h.
                endTime = (resetViewCreated() ? this.startTime + DAY_MILLIS : this.endTime) + FOUR_HOURS;

                break;
            case WEEK:
                startTime = this.startTime - DAY_MILLIS;
                endTime = (resetViewCreated() ? this.startTime + WEEK_MILLIS : this.endTime) + DAY_MILLIS;
                break;
            default:
                break;
        }

        // chart x values are offsets from this base time
        ChartConstants.lastUpdateTime = startTime;
        XAxis xAxis = mLineChart.getXAxis();
        // Because the base is the padded start, the minimum is always 0 and the maximum is the
        // padded span: 115,200,000 ms for DAY (32 h) and 777,600,000 ms for WEEK (9 days).
        xAxis.setAxisMinimum(startTime - ChartConstants.lastUpdateTime);
        xAxis.setAxisMaximum(endTime - ChartConstants.lastUpdateTime);

        timeAxisRenderer.setStartTime(startTime - ChartConstants.lastUpdateTime);
        timeAxisRenderer.setEndTime(endTime - ChartConstants.lastUpdateTime);
        mLineChart.invalidate();
    }

    /**
     * Resets any pan or zoom to the identity matrix, sets zoomLevel to 0 so updateZoomLevel starts
     * again from unzoomed, and restores the base tick spacing for the period.
     */
    private void resetViewPort() {
        Matrix matrix = new Matrix();
        mLineChart.getViewPortHandler().getMatrixTouch().set(matrix);
        mLineChart.getViewPortHandler().getMatrixTouch().postScale(1.0f, 1.0f);
        zoomLevel = 0;
        switch (period) {
            case DAY:
                mLineChart.getXAxis().setGranularity(4 * 60 * 60 * 1000);
                break;
            case WEEK:
                mLineChart.getXAxis().setGranularity(24 * 60 * 60 * 1000);
                break;
            default:
                break;
        }
        // A second redraw is posted 100 ms later through the current-signal text view's handler.
        currentSignal.postDelayed(()->{
           mLineChart.invalidate();
        },100L);
    }

    /**
     * Does nothing until the pie has data. When a number is shown and the pie has exactly one
     * color, the band of the current reading is shaded; in every other case the high band is
     * shaded.
     */
    private void updatePieSelection() {
        if (mPieChart != null && mPieChart.getData() != null && mPieChart.getData().getDataSetCount() > 0) {
            // One color means the readings fall in a single band. For example, if every reading is
            // 70, the single slice is middle, the current 70 also maps to middle, and the 60–95
            // band is shaded.
            if (!TextUtils.isEmpty(currentSignal.getText().toString()) && mPieChart.getData().getDataSet().getColors().size() == 1) {

                String currentLevel = signalLevelWeak(Integer.parseInt(currentSignal.getText().toString()));
                if (TextUtils.equals(currentLevel, selectedLabel)) {
                    if (TextUtils.equals(getString(R.string.zigbee_signal_high), currentLevel)) {
                        mLineChart.setMaskRect(new RectF(0, 0, 0, 0), 0);
                    }
                }
                highlightSignalRange(currentLevel);
                selectedLabel = currentLevel;
            } else {
                highlightSignalRange(getString(R.string.zigbee_signal_high));
            }
            // Highlight with x 0 and data set 0 selects the first slice. Slices are added high,
            // middle, weak, so this is the highest band present.
            Highlight highlight = new Highlight(0, Float.NaN, 0);
            mPieChart.highlightValue(highlight);
        }
    }


    /**
     * True only when endTime is strictly after the start of today (as DateUtils3 computes it for
     * the current position) and before one day later; an end exactly at today's start gives false.
     */
    public boolean resetViewCreated() {
        return endTime > DateUtils3.todayStart(PositionManager.getDefault().getCurrentPositionId()) &&
                endTime < DateUtils3.todayStart(PositionManager.getDefault().getCurrentPositionId()) + DAY_MILLIS;
    }

    /**
     * Creates a styled horizontal line at limitValue, adds it to the left axis and returns it so
     * the caller can keep it as a band edge. Dashed lines use 10-unit dashes with 10-unit gaps.
     */
    private LimitLine createLimitLine(float limitValue, String value, boolean dashed) {
        LimitLine limit = new LimitLine(limitValue, value);
        limit.setLineWidth(1);
        limit.setLineColor(getResources().getColor(R.color.limit_line_color));
        limit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limit.setYOffset(3.5f);
        limit.setXOffset(14f);
        limit.setTextColor(getResources().getColor(R.color.lenged_text_color));
        limit.setTextSize(11f);
        if (dashed) {
            limit.enableDashedLine(10, 10, 0f);
        } else {
            limit.disableDashedLine();
        }
        yAxisLeft.addLimitLine(limit);
        return limit;
    }

    /**
     * Swipe past either edge moves the window by one whole period and reloads; pinch zoom updates
     * the tick spacing.
     */
    private ChartGestureListener createTouchListener(BarLineChartBase mChart) {
        ChartGestureListener chartGestureListener = new ChartGestureListener(mChart, mChart.getViewPortHandler().getMatrixTouch(), 3) {

            @Override
            public void onLoadPrevious() {
                // Highlighting is turned off before the data changes.
                ZigbeeSignalFragment.this.mLineChart.getData().setHighlightEnabled(false);
                switch (period) {
                    case DAY:
                        startTime -= DAY_MILLIS;
                        endTime = startTime + DAY_MILLIS;
                        break;
                    case WEEK:
                        startTime -= WEEK_MILLIS;
                        endTime = startTime + WEEK_MILLIS;
                        break;
                    default:
                        break;
                }
                ZigbeeSignalFragment.this.reloadData();

            }

            @Override
            public void onLoadNext() {
                ZigbeeSignalFragment.this.mLineChart.getData().setHighlightEnabled(false);
                switch (period) {
                    case DAY:
                        // Moving forward is refused while less than one period has passed since
                        // the window start, which keeps the window from going past now. For
                        // example, when startTime is yesterday's start, it moves to today's start
                        // and the end becomes now.
                        if ((DateUtils3.now() - startTime) < DAY_MILLIS) return;
                        startTime += DAY_MILLIS;
                        //当前一天的时间相隔不久
                        if (Math.abs(startTime - DateUtils3.todayStart(PositionManager.getDefault().getCurrentPositionId())) < 1000L) {
                            endTime = DateUtils3.now();
                        } else {
                            endTime = startTime + DAY_MILLIS;
                        }
                        break;
                    case WEEK:
                        if ((DateUtils3.now() - startTime) < WEEK_MILLIS) return;
                        startTime += WEEK_MILLIS;
                        // The same rule for weeks: a window that starts at the current week's
                        // start ends now.
                        if (Math.abs(startTime - DateUtils3.weekStart(PositionManager.getDefault().getCurrentPositionId())) < 1000L) {
                            endTime = DateUtils3.now();
                        } else {
                            endTime = startTime + WEEK_MILLIS;
                        }
                        break;
                    default:
                        break;
                }
                ZigbeeSignalFragment.this.reloadData();

            }

            @Override
            public void onGestureEnd() {

            }

            @Override
            public void onScaleChanged(Chart chart, float scale) {
                updateZoomLevel(chart, scale);
            }

            @Override
            public void onGestureStart() {
            }
        };
        return chartGestureListener;
    }

    /**
     * WEEK keeps its fixed 1-day spacing. For DAY the level is log2(scale) truncated: scale 4
     * gives level 2, so ticks are 4 h / 4 = 1 h apart, and scale 1.5 gives level 0, which is
     * unchanged.
     */
    private void updateZoomLevel(Chart chart, float scale) {
        if (period == ChartConstants.Period.WEEK) return;
        int level = (int) ((Math.log(scale)) / (Math.log(2)));
        if (level == zoomLevel) return;
        zoomLevel = level;
        float factor = (float) (4 * 60 * 60 * 1000 / Math.pow(2, zoomLevel));
        // The spacing never drops below one minute. For example, level 8 gives 14,400,000 / 256 =
        // 56,250 ms, which is raised to 60,000 ms.
        factor = factor < 60 * 1000 ? 60 * 1000 : factor;
        chart.getXAxis().setGranularity(factor);

    }

    /**
     * Computed in int arithmetic as 14,400,000, which fits before widening to long.
     */
    private static final long FOUR_HOURS = 1000 * 60 * 60 * 4;

    @Override
    public void onTimestamp(long timestamp) {
        // Adds one day because onDateChanged's DAY branch shifts back one day, so a picked day d
        // becomes shiftDays(d + 1 day, -1).
        onDateChanged(timestamp + DAY_MILLIS);
    }

    @Override
    public void onSelectKey(String modelId) {

    }

    @Override
    public void onSelect(String did, String pid, String modelName) {
        // Opens the web history page for this device's "device_lqi" attribute.
        SettingWebActivity.startDeviceHistoryByDid(getActivity(), did, pid, modelName, "device_lqi");
    }

    @Override
    public void onToggle(boolean show) {

    }

    /**
     * Configures a donut with a 61% hole, percentage values, no entry labels, no legend, no
     * description and no rotation; the data comes later from setPieData.
     */
    private void setupPieChart(PieChart mChart) {
        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(61f);
        mChart.setNoDataText("");
        mChart.setTransparentCircleRadius(30f);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(125);
        mChart.animateXY(1000, 1000);
        mChart.setRotationEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
        mChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        mChart.setExtraOffsets(0.f, 0, 0.f, 0);
        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setDragDecelerationFrictionCoef(0.75f);
        mChart.getLegend().setEnabled(false);

    }

    /**
     * 日期变化时重新加载数据
     */
    private void onDateChanged(long timestamp) {
        // Skips the reload when the computed start equals the current one. Otherwise, a window
        // that starts today (or this week) ends now and any earlier one spans a full period.
        switch (period) {
            case DAY:
                long dayTime = DateUtils3.shiftDays(timestamp, -1);
                if (dayTime == this.startTime) {
                    return;
                }
                startTime = dayTime;
                endTime = startTime == DateUtils3.todayStart(PositionManager.getDefault().getCurrentPositionId()) ? DateUtils3.now() :
                        startTime + DAY_MILLIS;
                break;
            case WEEK:
                long weekTime = DateUtils3.dayStartShifted(new Date(timestamp), -6);
                //获取当前选择切换周
                if (weekTime == this.startTime) {
                    return;
                }
                startTime = weekTime;
                endTime = startTime == DateUtils3.weekStart(PositionManager.getDefault().getCurrentPositionId()) ? DateUtils3.now() :
                        startTime + WEEK_MILLIS;
                break;
            default:
                break;
        }
        this.loadSignalData();
    }

    /**
     * Builds one data set from the band fractions; an empty color list gets a single fallback
     * color before setColors.
     */
    private void setPieData(PieChart mChart, List<PieEntry> entries, List<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(entries, "");

        if (colors == null) colors = new ArrayList<>();
        if (colors.size() == 0) colors.add(16777215);
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(Utils.convertPixelsToDp(getResources().getDimension(R.dimen.px9)));
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTypeface(Typeface.DEFAULT);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setHighlightEnabled(false);
        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(9);

        PieData data = new PieData(dataSet);
        // Because the pie uses percentage values, the formatter receives percents. For example,
        // fractions 0.25 and 0.75 arrive as 25 and 75 and print as "25.0" and "75.0" plus the
        // suffix. 100 prints as "100", and 33.333 rounds half-up to "33.3".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (Float.isNaN(value)) {
                    return "";
                }

                BigDecimal bigDecimal = new BigDecimal(value);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);

                float v = bigDecimal.floatValue();
                System.out.println(v);
                return (v == 100.0f ? "100" : v + "") + getString(R.string.humidity_suffix);
            }

        });
        mChart.setData(data);
        mChart.animateXY(1000, 1000);
        // Each new pie data set also replays the line chart's x animation.
        mLineChart.animateX(1100);
    }

    /**
     * The order is needed: the formatter exists before it is set on the axis, the axis fields are
     * set before createLimitLine reads yAxisLeft, and the custom renderer is installed before
     * reloadTimeRange calls setTimeUnit on it.
     */
    private void setupLineChart(LineChart mLineChart) {
        timeFormatter = new TimeAxisFormatter();
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        mLineChart.setLogEnabled(true);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setHighlightPerTapEnabled(true);
        mLineChart.setDragDecelerationEnabled(true);
        mLineChart.setDragDecelerationFrictionCoef(0.5f);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setNoDataText("");

        mLineChart.setDragXEnabled(true);
        mLineChart.setDragYEnabled(false);

        mLineChart.setDrawGridBackground(false);
        mLineChart.setExtraOffsets(0f, 0f, 0, 40f);
        mLineChart.setMinOffset(0f);


        xAxis = mLineChart.getXAxis();
        yAxisLeft = mLineChart.getAxisLeft();

        //X轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelCount(15);
        xAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
        xAxis.setTextSize(11f);
        xAxis.setValueFormatter(timeFormatter);
        // Replaces the default x-axis renderer, so tick unit and time range come from setTimeUnit,
        // setStartTime and setEndTime.
        timeAxisRenderer = new TimeAxisRenderer(mLineChart.getViewPortHandler(), xAxis, mLineChart.getTransformer(YAxis.AxisDependency.LEFT));
        mLineChart.setXAxisRenderer(timeAxisRenderer);
        timeAxisRenderer.setTimeUnit(period);

        lineRenderer = new HighlightLineRenderer(mLineChart, mLineChart.getAnimator(), mLineChart.getViewPortHandler());
        mLineChart.setRenderer(lineRenderer);

        this.reloadTimeRange();
        yAxisLeft.setLabelCount(8, false);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisLeft.setEnabled(true);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setCenterAxisLabels(false);
        yAxisLeft.setGranularityEnabled(false);
        // Limit lines are drawn behind the curve so band edges do not cover the data.
        yAxisLeft.setDrawLimitLinesBehindData(true);

        mLineChart.getAxisRight().setEnabled(false);

        mLineChart.setDragYEnabled(false);
        mLineChart.setDragXEnabled(true);
        mLineChart.setScaleXEnabled(true);
        // Only horizontal drag and zoom are allowed; the y range stays fixed.
        mLineChart.setScaleYEnabled(false);

        // draw points over time
        mLineChart.animateX(1000);
        legend = mLineChart.getLegend();
        legend.setEnabled(false);

        limitLineZero = createLimitLine(0.0f, "0", false);
        limitLineSixty = createLimitLine(60.0f, "60", true);
        limitLineNinetyFive = createLimitLine(95.0f, "95", true);
        limitLineTwoFiftyFive = createLimitLine(255.0f, "255", true);

        // The gesture listener is set as the view's touch listener and is built on the chart's
        // touch matrix.
        ChartGestureListener searchTouchListener = createTouchListener(mLineChart);
        mLineChart.setOnTouchListener(searchTouchListener);

    }

    /**
     * Sets the axis range, turns readings into line entries and band counts, and then rebuilds
     * both charts. The list is reversed in place, so the caller's list changes order.
     */
    public void showSignalData(List<DeviceAttrEntity> attrs, String name, int color) {
        updateXAxisRange();
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
        if (pieEntries == null) pieEntries = new ArrayList<>();
        else  pieEntries.clear();
        if (pieColors == null) pieColors = new ArrayList<>();
        else pieColors.clear();
        mLineChart.fitScreen();
        int size = attrs.size();
        Collections.reverse(attrs);
        int v0 = 0;
        int v1 = 0;
        int v2 = 0;
        for (int i = 0; i < attrs.size(); i++) {
            DeviceAttrEntity attr = attrs.get(i);
            // Each value must parse as a float; Float.parseFloat throws otherwise.
            Entry entry = new Entry(attr.getTimeStampShort(), Float.parseFloat(attr.getValue()), "green");
            // Counting here uses a plain "> 95" for the high band, the same bound as signalLevel,
            // so 255 and above count as high in the pie.
            if (entry.getY() > 95) {
                v0++;
            } else if (entry.getY() >= 60 && entry.getY() <= 95) {
                v1++;
            } else if (entry.getY() < 60) {
                v2++;
            }
            entries.add(entry);
        }
        double percent;
        if (v0 > 0) {
            // Multiplying by 1.0 first avoids integer division. For example, 10 readings with 6
            // high, 3 middle and 1 weak give fractions 0.6, 0.3 and 0.1, with colors in the same
            // order.
            percent = 1.0 * v0 / size * 1.0;
            //最好
            pieEntries.add(new PieEntry((float) percent, getString(R.string.zigbee_signal_high)));
            pieColors.add(Color.parseColor("#37EAC3"));
        }
        if (v1 > 0) {
            //一般
            percent = 1.0 * v1 / size * 1.0;
            pieEntries.add(new PieEntry((float) percent, getString(R.string.zigbee_signal_middle)));
            pieColors.add(Color.parseColor("#6F86F1"));
        }
        if (v2 > 0) {
            //差
            percent = 1.0 * v2 / size * 1.0;
            pieEntries.add(new PieEntry((float) percent, getString(R.string.home_chart_zigbee_weak)));
            pieColors.add(Color.parseColor("#F05B7B"));
        }
        setPieData(mPieChart, pieEntries, pieColors);

        xAxis.setLabelCount(9, false);
        // The y axis is fixed at 0 to 280, so the 255 limit line and every band stay in view
        // whatever the data.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setAxisMaximum(280f);
        yAxisLeft.setLabelCount(5);
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.dcdcdc));

        styleLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR, true);

        LineData lineChartData = new LineData(lineDataSet);
        mLineChart.setData(lineChartData);
        Drawable drawable = getResources().getDrawable(R.drawable.fade_purple_35);
        setLineFill(drawable);
        if (pendingHighlight) {
            updatePieSelection();
            pendingHighlight = false;
        }
    }

    /**
     * A null mode falls back to cubic Bezier; the callers here pass LINEAR.
     */
    private void styleLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode, boolean isCubic) {
        lineDataSet.setDrawCircleHole(isCubic);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighlightLineWidth(1.0f);
        lineDataSet.setCircleHoleRadius(15f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        if (null == mode) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * If either end of the window is still 0, the window falls back to the current week's start
     * through today's start before querying.
     */
    public void fetchSignalData(String did, List<String> identifiers, ResultCallback<List<DeviceAttrEntity>> callback) {
        if (startTime == 0 || endTime == 0) {
            endTime = DateUtils3.todayStart(PositionManager.getDefault().getCurrentPositionId());
            startTime = DateUtils3.weekStart(PositionManager.getDefault().getCurrentPositionId());
        }
        DeviceRepository.getInstance().queryDeviceAttr(did,
                this.startTime,
                this.endTime,
                0, identifiers, "[]", callback);
    }

    /**
     * Only acts when the chart has at least one data set; the drawable is applied to the first one
     * and the chart is redrawn.
     */
    public void setLineFill(Drawable drawable) {
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            set1.setDrawFilled(true);
            set1.setFillDrawable(drawable);
            mLineChart.invalidate();
        }
    }

}
