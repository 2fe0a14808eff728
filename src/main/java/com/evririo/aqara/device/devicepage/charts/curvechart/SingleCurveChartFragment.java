/*
 * Shows one sensor's readings as a single line chart over a day or a week. Above the chart it
 * shows current, average or maximum figures, in both a portrait header and a landscape header.
 * lazyLoad resolves the device and service type, and configureSensorType picks the units,
 * resources, fixed axis limits and value formatter. setupChart then builds the chart, and
 * refreshData (or loadCurveData when a curve config is present) loads logs page by page and
 * queries statistics through RxJava. Loaded logs go to refreshChart and updateChartEntries, which
 * skip offline records, track the value and time ranges, and drive updateLeftAxis and the
 * highlighter. startTime, endTime and timeRange are shared state; the radio buttons, onTimestamp
 * and swipe gestures all change them and then reload.
 */
package com.evririo.aqara.device.devicepage.charts.curvechart;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.bean.StatisticsQueryEntity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.service.mainpage.subpage.BasePanelFragment;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.net.error.ApiException2;
import app.device.util2.DateUtils3;
import app.device.DeviceRepository;
import app.device.chart.ChartConstants;
import app.device.chart.SensorStatusHelper;
import app.chart.bar2.ChartGestureListener;
import app.chart.bar2.TimeAxisFormatter;
import app.chart.bar2.TimeAxisRenderer;
import app.chart.curve.CurveConfigManager;
import app.chart.curve.CurveListener;
import com.app.core.device.chart.curve.render.CurveHighlighter;
import com.app.core.device.chart.curve.render.CurveLineRenderer;
import com.app.core.device.chart.curve.render.LeftAxisRenderer;
import com.app.core.device.chart.curve.render.LeftYAxisRenderer;
import app.chart.unit.CentiUnitFormatter;
import app.chart.unit.DefaultUnitFormatter;
import app.chart.unit.KiloUnitFormatter;
import app.chart.unit.LogScaleFormatter;
import app.chart.unit.PlainUnitFormatter;
import app.chart.unit.RoundedFormatter;
import app.chart.unit.TemperatureFormatter;
import app.chart.unit.UnitFormatter;
import app.ruler.adapter.util.FontUtils;
import app.home.ui.PositionManager;
import com.app.core.rx.ChartResultException;
import com.drabevan.external.utils.log.Logs;
import mine.contract.SensorUnitPreferences;
import app.config.api.UnitSettings;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Chart fragment that also receives CurveListener callbacks (onTimestamp, onSelect, onSelectKey)
 * and chart selection callbacks. Its views are bound in onCreateView and configured later in
 * lazyLoad, so the view fields are non-null only after onCreateView has run.
 */
public class SingleCurveChartFragment extends BasePanelFragment implements OnChartValueSelectedListener, CurveListener {
    public TitleBar titleBar;

    public RelativeLayout topLayout;          // 竖屏顶部信息布局
    public LinearLayout landscapeTopLayout;   // 横屏顶部信息布局
    public TextView summaryLeftText;          // 竖屏-左侧数值
    public TextView summaryRightText;         // 竖屏-右侧数值
    public TextView contentLeftText;          // 竖屏-左侧数值描述
    public TextView contentRightText;         // 竖屏-右侧数值描述

    /**
     * Created in setupChart and set as the X axis formatter there. updateDateRange keeps its time
     * unit in step with timeRange.
     */
    public TimeAxisFormatter xAxisFormatter;
    /**
     * Chosen per service type in configureSensorType, which must run before setupChart attaches it
     * to the left axis. Summary and axis code only formats through it when it is a UnitFormatter;
     * otherwise the shown text stays "-".
     */
    public ValueFormatter valueFormatter;
    public LineChart chart;
    public View noDataView;
    public DatePeriodRadio datePeriodRadio;   // 竖屏下的日、周单选
    public DatePeriodRadio landscapeDateRadio;// 横屏下的日、周单选
    public TextView unitLeftText;             // 曲线左上单位
    public TextView unitRightText;            // 曲线右上单位

    public View divider;                      // 竖屏两组数值的分割线
    public View landscapeDivider;             // 横屏两组数值的分割线

    public ConstraintLayout rightInfoLayout;  // 竖屏右侧信息布局
    public ConstraintLayout landscapeRightInfoLayout;// 横屏右侧信息布局
    public ConstraintLayout titleLeftLayout;
    public ConstraintLayout landscapeTitleLeftLayout;

    /**
     * Reset to 0 by resetChartBase. updateZoom compares it with the whole-number log2 of the X
     * scale, so granularity changes only when that integer changes.
     */
    public int zoomLevel;                     // 曲线图当前缩放级别

    /**
     * Installed as the chart's X axis renderer in setupChart. updateXAxisRange writes the same
     * relative start and end bounds into it that it writes into the axis.
     */
    public TimeAxisRenderer xAxisRenderer;
    /**
     * Renderer for the fixed-range left axis used when there is no data, the scale is locked or
     * the chart is hidden. refreshChart rebuilds it for empty data, and updateLeftAxis creates it
     * lazily when it is still null.
     */
    public LeftAxisRenderer leftAxisRenderer;
    public YAxisRenderer customLeftAxisRenderer;
    /**
     * Set as the chart's highlighter in setupChart. refreshChart resets it after every load, and
     * updateChartEntries narrows it to the span of non-offline timestamps.
     */
    public CurveHighlighter highlighter;
    public float axisMaximum;       // 坐标轴左侧最大值
    public float axisMinimum;       // 坐标轴左侧最小值
    public boolean pressureMode;    // 是否为大气压值模式
    /**
     * configureSensorType sets this to 5 for illumination and 4 for the other handled types.
     * setupChart reads it when it sets the left axis label count, so the type must be configured
     * first.
     */
    public int labelCount = 4;   // 坐标轴的分段数量
    /**
     * Cleared once captureFirstValue picks a current value, or once a load finds no usable data.
     * After that, later loads in the session never replace lastValue.
     */
    public boolean firstChartLoad = true; // 记录首次加载状态
    public int colorResId; // 曲线的颜色Res Id
    public int fadeDrawableResId; // 曲线的填充图Res Id

    public int suffixResId; // 单位的资源Res Id
    public int detailResId; // 数据点详情标题资源Res Id
    public int currentResId; // 当前值资源Res Id
    public int todayAvgResId; // 日平均资源Res Id
    public int weekAvgResId; // 本周统计资源Res Id
    public int lastWeekAvgResId; // 上周平均资源Res Id

    public long startTime;                    // 统计开始时间
    public long endTime;                      // 统计结束时间
    public float lastValue = -1f;             // 当前值，-1 表示无数据

    public TextView landscapeTitleText;
    public ImageView landscapeTitleBarLeftIcon;

    public TextView landscapeSummaryLeftText;  // 横屏-左侧数值
    public TextView landscapeSummaryRightText; // 横屏-右侧数值

    public TextView landscapeUnitLeftText;     // 横屏-左侧数值的单位
    public TextView landscapeUnitRightText;    // 横屏-右侧数值的单位

    public TextView landscapeContentLeftText;  // 横屏-左侧数值的内容描述
    public TextView landscapeContentRightText; // 横屏-右侧数值的内容描述

    /**
     * Bottom extra offset passed to chart.setExtraOffsets in setupChart. setupLayout sets it to 40
     * in full screen and 25 otherwise, before setupChart runs.
     */
    public int topOffset; // 图表额外偏移量


    public ChartConstants.Period timeRange = ChartConstants.Period.DAY; // 默认日统计


    /**
     * 86,400,000 ms. WEEK_MILLIS is 604,800,000 ms; both fit in an int, so sums such as startTime
     * + WEEK_MILLIS are widened to long only by the long operand.
     */
    public static final int DAY_MILLIS = 86400 * 1000;
    public static final int WEEK_MILLIS = DAY_MILLIS * 7;
    public DeviceViewModel deviceViewModel;
    public ChartViewModel chartViewModel;
    /**
     * True while the panel is toggled invisible (see onToggle). While set, updateLeftAxis always
     * uses the fixed axisMinimum/axisMaximum range.
     */
    public boolean hidden;
    /**
     * The paging log subscription currently running. refreshData and loadCurveData dispose it
     * before starting a new one, so a slow earlier window cannot append its logs after a newer
     * request has cleared them.
     */
    private Disposable logsDisposable;

    /**
     * Receives the value key of the configured type on each configureSensorType call. Queries use
     * getFieldForServiceType or CurveConfigManager keys instead.
     */
    public List<String> fieldNames = new ArrayList<>();
    /**
     * Logs shown by the chart. They are cleared at the start of each load and filled on the main
     * thread by the subscriber, either from the complete page set or, on error, from whatever
     * cachedLogs holds.
     */
    public List<LogEntity> logs = new ArrayList<>();
    /**
     * Page accumulator for loadLogsObservable. Its size is the offset of the next page request,
     * and the error handlers in both load paths copy it into logs.
     */
    public List<LogEntity> cachedLogs = new ArrayList<>();

    /**
     * Span of non-offline log timestamps in the current data, zeroed at the start of every
     * updateChartEntries. The highlighter's time range is set only when minTimestamp > 0.
     */
    public long minTimestamp, maxTimestamp;
    /**
     * Range of plotted Y values from the last updateChartEntries. For illumination these are log10
     * values, so 1000 lux counts as 3. computeAxisBounds pads this range to get the data-driven
     * axis.
     */
    public float maxValue, minValue;
    /**
     * Read from the "show_full_screen" argument in onCreate (default false). It decides whether
     * the portrait header, title bar actions and date radios are set up, and whether illumination
     * week statistics are fetched.
     */
    public boolean fullScreen;
    /**
     * When true the X scale is disabled and updateLeftAxis uses the fixed axis range. refreshChart
     * sets it from whether logs is empty, and updateChartEntries also sets it when every log is
     * offline.
     */
    public boolean scaleLocked;

    public String serviceType; // 传感器服务类型
    /**
     * The value key used for statistics queries in refreshData. It is recomputed from serviceType
     * on every refresh.
     */
    public String selectedField;
    public String model;
    public String deviceName;
    public String did;
    /**
     * "curve_config" argument read in readDeviceInfo. When non-empty, refreshData hands off to
     * loadCurveData and the keys come from CurveConfigManager.
     */
    public String curveConfig;
    /**
     * Cursor returned by each scanLockLogs page. A non-empty value means more pages remain; null
     * starts a scan from the beginning.
     */
    public String scanId;
    /**
     * Optional literal labels, set only for TVOC in configureSensorType. updateDateRange prefers
     * them over the matching resource ids when they are non-empty.
     */
    public String currentText;
    public String todayAvgText;
    public String weekAvgText;
    public String lastWeekAvgText;

    /**
     * Shows or hides the right-hand figure and its divider in both headers together. Each view is
     * changed only when its current state differs, and hiding uses GONE so the left block can take
     * the freed space.
     */
    private void setInfoVisibility(boolean visible) {
        if (visible) {
            if (divider.getVisibility() != View.VISIBLE) divider.setVisibility(View.VISIBLE);
            if (rightInfoLayout.getVisibility() != View.VISIBLE)
                rightInfoLayout.setVisibility(View.VISIBLE);
            if (landscapeDivider.getVisibility() != View.VISIBLE)
                landscapeDivider.setVisibility(View.VISIBLE);
            if (landscapeRightInfoLayout.getVisibility() != View.VISIBLE)
                landscapeRightInfoLayout.setVisibility(View.VISIBLE);
        } else {
            if (divider.getVisibility() == View.VISIBLE) divider.setVisibility(View.GONE);
            if (rightInfoLayout.getVisibility() == View.VISIBLE)
                rightInfoLayout.setVisibility(View.GONE);
            if (landscapeDivider.getVisibility() == View.VISIBLE)
                landscapeDivider.setVisibility(View.GONE);
            if (landscapeRightInfoLayout.getVisibility() == View.VISIBLE)
                landscapeRightInfoLayout.setVisibility(View.GONE);
        }
    }

    private void refreshChart() {
        // With data present, the scale is unlocked and a LogScaleFormatter is set to non-negative
        // mode. The Y axis itself is left for updateChartEntries and updateLeftAxis to derive from
        // the values.
        if (logs != null && logs.size() > 0) {
            if (valueFormatter != null && valueFormatter instanceof LogScaleFormatter) {
                ((LogScaleFormatter) valueFormatter).setNegative(false);
            }
            scaleLocked = false;
            chart.setScaleXEnabled(true);

        } else {
            // No data: the left axis is pinned to the fixed range of the configured type. A fresh
            // LeftAxisRenderer is installed with the current pressureMode, and X scaling is
            // disabled so an empty chart cannot be zoomed.
            chart.getAxisLeft().setAxisMinimum(axisMinimum);
            chart.getAxisLeft().setAxisMaximum(axisMaximum);
            leftAxisRenderer = new LeftAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(),
                    chart.getTransformer(YAxis.AxisDependency.LEFT));
            leftAxisRenderer.setPressureMode(pressureMode);
            leftAxisRenderer.getPaintAxisLabels().setTextSize(getResources().getDimension(R.dimen.sp11));
            leftAxisRenderer.getPaintAxisLabels().setColor(getResources().getColor(R.color.item_content_text_color));
            chart.setRendererLeftYAxis(leftAxisRenderer);

            if (valueFormatter != null && valueFormatter instanceof LogScaleFormatter) {
                ((LogScaleFormatter) valueFormatter).setNegative(true);
            }
            scaleLocked = true;
            chart.setScaleXEnabled(false);

            // On the first load with no data, the current value stays at the "no data" sentinel -1
            // and the first-load flag is consumed. Later loads then never overwrite lastValue
            // through captureFirstValue.
            if (firstChartLoad) {
                lastValue = -1;
                firstChartLoad = false;
            }
        }

        // Order matters: updateChartEntries rebuilds the data set and axes from logs, and only
        // then does captureFirstValue read the first usable reading. The highlighter is reset last
        // so it does not keep a selection from the previous data.
        updateChartEntries();

        captureFirstValue();

        highlighter.reset();

        // The left "current" figure is written only in day mode. Illumination shows the raw
        // reading through DateUtils3.formatFloat, while other types go through the unit formatter.
        // In week mode the left figure comes from the statistics callbacks instead.
        if ("S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.DAY) {
            showIlluminationValue();
        } else {
            if (timeRange == ChartConstants.Period.DAY) {
                showFormattedValue();
            }
        }
    }

    private void updateDateRange() {
        // 根据当前选择的状态来确定统计的起止时间,并同步更新当前/平均值的描述
        switch (timeRange) {
            case DAY:
                startTime = DateUtils3.offsetDay(new Date().getTime(), -1);
                endTime = DateUtils3.offsetDay(new Date().getTime(), 0);
                // Day granularity is 86,400,000 / 6 = 14,400,000 ms, so X labels are at least four
                // hours apart until updateZoom changes it.
                chart.getXAxis().setGranularity(DAY_MILLIS / 6);
                contentLeftText.setText(TextUtils.isEmpty(currentText)?getResources().getString(currentResId):currentText);
                landscapeContentLeftText.setText(TextUtils.isEmpty(currentText)?getResources().getString(currentResId):currentText);
                // An explicit text wins over the resource. A todayAvgResId of 0 (illumination and
                // the fallback type) yields an empty label instead of a resource lookup.
                String todayStr = TextUtils.isEmpty(todayAvgText) ? (todayAvgResId != 0 ? getResources().getString(todayAvgResId) : "") : todayAvgText;
                contentRightText.setText(todayStr);
                landscapeContentRightText.setText(todayStr);

                if ("S_SENSOR_TEMPERATURE".equals(serviceType)) {
                    unitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    unitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    landscapeUnitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    landscapeUnitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                } else {
                    unitLeftText.setText(getResources().getString(suffixResId));
                    unitRightText.setText(getResources().getString(suffixResId));
                    landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                    landscapeUnitRightText.setText(getResources().getString(suffixResId));
                }
                break;
            case WEEK:
                startTime = DateUtils3.offsetDate(new Date(), -6);
                endTime = DateUtils3.offsetDate(new Date(), 1);
                // Week mode uses one label per day. The left label becomes the this-week average
                // (or week maximum for illumination), and the right label becomes last week's
                // average.
                chart.getXAxis().setGranularity(DAY_MILLIS);

                contentLeftText.setText(TextUtils.isEmpty(weekAvgText) ? getResources().getString(weekAvgResId) : weekAvgText);
                landscapeContentLeftText.setText(TextUtils.isEmpty(weekAvgText) ? getResources().getString(weekAvgResId) : weekAvgText);
                // The > 0 test gives an empty label for both 0 (illumination) and -1 (the fallback
                // type).
                String lastWeekStr = TextUtils.isEmpty(lastWeekAvgText) ? (lastWeekAvgResId > 0 ? getResources().getString(lastWeekAvgResId) : "") : lastWeekAvgText;
                contentRightText.setText(lastWeekStr);
                landscapeContentRightText.setText(lastWeekStr);

                if ("S_SENSOR_TEMPERATURE".equals(serviceType)) {
                    unitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    unitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    landscapeUnitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                    landscapeUnitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                } else {
                    unitLeftText.setText(getResources().getString(suffixResId));
                    unitRightText.setText(getResources().getString(suffixResId));
                    landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                    landscapeUnitRightText.setText(getResources().getString(suffixResId));
                }
                break;
        }

        // The renderer and formatter are switched to the new period after the window is set, so
        // the next draw formats labels for the correct unit.
        xAxisRenderer.setTimeUnit(timeRange);
        xAxisFormatter.setTimeUnit(timeRange);
    }

    /**
     * 适应横竖方向的变化：横屏时显示 landscapeTopLayout 并隐藏 topLayout；竖屏反之（topLayout 仅在全屏模式下显示）
     *
     * @param orientation 当前屏幕方向
     */
    private void applyOrientation(int orientation) {
        // 旋转时重置滑动事件缓存
        resetTouchState();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTopLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        } else {
            // Portrait keeps the title bar out of the status bar area. The portrait header is
            // shown again only in full screen, because outside full screen setupLayout keeps it
            // GONE.
            titleBar.setIfContainsStatusBarArea(false);

            // 仅限于全屏模式
            if (fullScreen) {
                topLayout.setVisibility(View.VISIBLE);
            }
            landscapeTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前统计方式，重置X轴的范围
     */
    private void updateXAxisRange() {
        // Computes the visible X range for the current window and rebases it so the axis minimum
        // becomes 0. The absolute start is stored in the static ChartConstants.lastUpdateTime.
        AxisBase xAxis = chart.getXAxis();

        long xMin = 0, xMax = 0;

        switch (timeRange) {
            case DAY:
                // Day mode pads four hours on each side. When endTime falls within today, the axis
                // runs to a full day after startTime. Example: xMin = startTime - 14,400,000 and
                // xMax = startTime + 86,400,000 + 14,400,000, which after rebasing gives
                // 0..115,200,000 ms.
                xMin = startTime - 4 * 3600 * 1000;
                xMax = (scheduleDelayedHide() ? startTime + DAY_MILLIS : endTime)
                        + 4 * 3600 * 1000;
                break;
            case WEEK:
                // Week mode pads one day on each side. For a window ending today the span becomes
                // 0..(WEEK_MILLIS + 2 * DAY_MILLIS) = 0..777,600,000 ms after rebasing.
                xMin = startTime - DAY_MILLIS;
                xMax = (scheduleDelayedHide() ? startTime + WEEK_MILLIS : endTime) + DAY_MILLIS;
                break;
        }

        // The absolute left edge is published in the shared static field before the subtraction
        // below. Both bounds then become offsets from it, and the renderer receives these same
        // relative bounds.
        ChartConstants.lastUpdateTime = xMin;

        xMin -= ChartConstants.lastUpdateTime;
        xMax -= ChartConstants.lastUpdateTime;

        xAxis.setAxisMinimum(xMin);
        xAxis.setAxisMaximum(xMax);

        xAxisRenderer.setStartTime(xMin);
        xAxisRenderer.setEndTime(xMax);
    }


    /**
     * Returns {max, min} for the data-driven left axis, with one eighth of the spread added on
     * each side. It reads the current maxValue/minValue, so it must run after updateChartEntries
     * has collected them.
     */
    private double[] computeAxisBounds() {
        double[] axisRange = new double[2];

        // With a flat series the spread is measured from zero. For example, max = min = 8 gives
        // pad 1 and a range {9, -1}, while max = min = -16 gives pad 2 and a range {2, -18}. This
        // keeps zero inside the axis.
        if (maxValue == minValue) {
            if (maxValue > 0) {
                double avg = Math.abs(maxValue - 0) / 8;
                axisRange[0] = maxValue + avg; // max
                axisRange[1] = -avg;
            } else {
                double avg = Math.abs(maxValue - 0) / 8;
                axisRange[0] = avg;
                axisRange[1] = maxValue - avg;
            }
        } else {
            // Example: max 30 and min 10 give a spread of 20 and a pad of 2.5, so the axis range
            // is {32.5, 7.5}.
            double avg = Math.abs(maxValue - minValue) / 8;
            axisRange[0] = maxValue + avg;
            axisRange[1] = minValue - avg;
        }

        return axisRange;
    }

    /**
     * Resolves the device id, model, name and service type from the inherited
     * deviceInfo/blockDetail fields. It also reads the curve config argument, and it must run
     * before setupLayout because configureSensorType switches on serviceType.
     */
    private void readDeviceInfo() {
        if (deviceInfo != null) {
            model = deviceInfo.getModel();
            did = deviceInfo.getDid();
            deviceName = deviceInfo.getDeviceName();
        }
        // When both sources exist, blockDetail is applied second, so its id, model and name
        // replace those from deviceInfo. Only blockDetail supplies a service type.
        if (blockDetail != null) {
            model = blockDetail.getSubjectModel();
            did = blockDetail.getSubjectId();
            deviceName = blockDetail.getName();
            serviceType = blockDetail.getServiceType();
        }
        // Fallbacks for an empty service type, in order: the type mapped from the nextPage event
        // name, then CurveConfigManager's curve type.
        if(TextUtils.isEmpty(serviceType) && !TextUtils.isEmpty(nextPage)){
            serviceType = getServiceTypeForEvent(nextPage);
        }
        if(TextUtils.isEmpty(serviceType)){
            serviceType = CurveConfigManager.instance().getCurveType();
        }
        if(TextUtils.isEmpty(serviceType)){
            CurveConfigManager.instance().getCurveType();
        }

        curveConfig = getArguments().getString("curve_config");
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
    }

    /**
     * Fetches every log in the window, 30 at a time, by re-running the same query with a growing
     * offset. It returns the accumulated list with its size. The accumulator is emptied first so
     * the offsets start at 0.
     */
    private Single<Pair<Integer, List<LogEntity>>> loadLogsObservable(List<String> dataKeys) {
        cachedLogs.clear();
        // defer rebuilds the query on every resubscription, so each page reads the current
        // cachedLogs.size() as its offset instead of the value from the first call.
        return Single.defer((Callable<SingleSource<Pair<Integer, List<LogEntity>>>>) () ->
                deviceViewModel.queryLogs(did, startTime, endTime, cachedLogs.size(), 30, dataKeys))
                .doOnSuccess(pair -> {
                    cachedLogs.addAll(pair.second);
                    // Another page is requested while the reported total (pair.first) is larger
                    // than what has been collected and the last page was non-empty. For example, a
                    // total of 75 gives pages at offsets 0, 30 and 60; after the third page 75
                    // logs are held and the loop stops. An empty page also ends it.
                    if (pair.first > cachedLogs.size() && null != pair.second && !pair.second.isEmpty()) {
                        throw new ChartResultException.Retry();
                    }
                }).retryWhen(r -> r.flatMapSingle(throwable -> {
                    if (throwable instanceof ChartResultException.Retry) {
                        return Single.just(0);
                    } else {
                        return Single.error(throwable);
                    }
                })).map(r -> new Pair<>(cachedLogs.size(), cachedLogs));


    }

    /**
     * Builds the chart once per layout: gestures, highlighter, axes, renderers, marker and line
     * renderer. It uses valueFormatter, labelCount, colorResId, suffixResId and topOffset, so
     * configureSensorType and setupLayout's offset choice must come first.
     */
    private void setupChart() {
        xAxisFormatter = new TimeAxisFormatter();

        chart.setBackgroundColor(Color.WHITE);
        chart.setOnChartValueSelectedListener(this);

        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setNoDataText("");
        chart.setKeepPositionOnRotation(true);

        // 关闭Y轴的拖拽和缩放
        chart.setDragYEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        // No upper bound on horizontal zoom. The usable detail is limited instead by the
        // one-minute granularity floor in updateZoom.
        chart.getViewPortHandler().setMaximumScaleX(Float.MAX_VALUE);

        // The custom listener replaces the chart's default touch handling. resetTouchState later
        // casts chart.getOnTouchListener() back to ChartGestureListener, which depends on this
        // assignment.
        ChartGestureListener touchListener = createTouchListener(chart);
        chart.setOnTouchListener(touchListener);

        highlighter = new CurveHighlighter(chart);
        chart.setHighlighter(highlighter);

        // 20 is added above the plot and topOffset below it (40 in full screen, 25 otherwise). The
        // minimum offset of 0 lets the plot reach the view edges otherwise.
        chart.setExtraOffsets(0, 20, 0, topOffset);
        chart.setMinOffset(0);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setXOffset(30f);
        xAxis.setYOffset(15f);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
        xAxis.setTextSize(11f);

        // The time renderer is bound to the left-axis transformer, the only one in use, since the
        // right axis is disabled below.
        xAxisRenderer = new TimeAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT));
        chart.setXAxisRenderer(xAxisRenderer);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
        leftAxis.setValueFormatter(valueFormatter);
        chart.getAxisRight().setEnabled(false);
        leftAxis.enableGridDashedLine(10, 10, 0);
        leftAxis.setGridColor(Color.parseColor("#DDDDDD"));
        // force = false lets the library round the tick positions instead of placing exactly
        // labelCount evenly split labels.
        leftAxis.setLabelCount(labelCount, false);
        leftAxis.setYOffset(-10f);

        // Labels are drawn inside the plot area, so no left margin is reserved for them. The
        // negative Y offset shifts them relative to their grid lines.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawLimitLinesBehindData(true);

        // Renderer for the data-driven axis range. updateLeftAxis switches to it when the range
        // comes from computeAxisBounds and back to leftAxisRenderer when the range is fixed.
        customLeftAxisRenderer = new LeftYAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(),
                chart.getTransformer(YAxis.AxisDependency.LEFT));
        customLeftAxisRenderer.getPaintAxisLabels().setTextSize(getResources().getDimension(R.dimen.sp11));
        customLeftAxisRenderer.getPaintAxisLabels().setColor(getResources().getColor(R.color.item_content_text_color));

        // Applies the initial axis range. At this point maxValue and minValue are still 0, so the
        // fixed range and leftAxisRenderer are used.
        updateLeftAxis(leftAxis);

        chart.getAxisRight().setEnabled(false);

        chart.getLegend().setEnabled(false);

        // The marker receives the formatter only when it is a UnitFormatter; otherwise it is built
        // with null.
        UnitFormatter unitFormatter = null;

        if (valueFormatter != null && valueFormatter instanceof UnitFormatter) {
            unitFormatter = (UnitFormatter) valueFormatter;
        }

        SingleCurveMarkerView customMarkerView = new SingleCurveMarkerView(getContext(),
                R.layout.custom_marker_view, unitFormatter);

        // Temperature takes its suffix from the user's unit setting; every other type uses its
        // suffix string resource.
        if ("S_SENSOR_TEMPERATURE".equals(serviceType)) {
            customMarkerView.setSuffix(UnitSettings.getInstance().getTemperatureUnit());
        } else {
            customMarkerView.setSuffix(getResources().getString(suffixResId));
        }

        customMarkerView.setChartView(chart);
        chart.setMarker(customMarkerView);

        // The line renderer draws the selected point as a ring in the curve color: radius 14 with
        // a white inner circle of radius 4.
        CurveLineRenderer lineChartRenderer = new CurveLineRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler());
        lineChartRenderer.setHighlightColor(getResources().getColor(colorResId));
        lineChartRenderer.setHighlightInnerColor(Color.WHITE);
        lineChartRenderer.setHighlightRadius(14.0f);
        lineChartRenderer.setHighlightInnerRadius(4.0f);
        chart.setRenderer(lineChartRenderer);
    }

    /**
     * Order matters: device info and service type first, then the layout and chart that depend on
     * them, then the date window that needs the renderers and label resources, and finally the
     * data request for that window.
     */
    @Override
    public void lazyLoad() {
        readDeviceInfo();
        setupLayout();
        updateDateRange();
        refreshData();
    }

    /**
     * False only for the fallback configuration, which marks lastWeekAvgResId as -1. Before
     * configureSensorType runs the field is 0, so the result is true.
     */
    @Override
    public boolean resetViewCreated() {
        return lastWeekAvgResId != -1;
    }

    /**
     * Fetches every log in the window with the cursor-based scan, up to 300 per page, following
     * scanId until the server returns an empty cursor. The result carries a null cursor and the
     * full list. The cursor is cleared first so the scan starts from the beginning.
     */
    private Single<Pair<String, List<LogEntity>>> loadCurveLogsObservable(List<String> dataKeys) {
        scanId = null;
        List<LogEntity> alLogList = new ArrayList<>();
        return Single.defer((Callable<SingleSource<Pair<String, List<LogEntity>>>>) () ->
                DeviceRepository.scanLockLogs(did, dataKeys, null, startTime, endTime, scanId, 300, null)
                        .doOnSuccess(r -> {
                            alLogList.addAll(r.second);
                            // The returned cursor is saved before the check, so the deferred call
                            // made on retry passes it to fetch the next page.
                            scanId = r.first;
                            Logs.aTag("DeviceChart", "single curve size = " + alLogList.size() + ", scanId = " + scanId);
                            if (!TextUtils.isEmpty(scanId)) {
                                throw new ChartResultException.Retry();
                            }
                        })).retryWhen(r -> r.flatMapSingle(throwable -> {
                    if (throwable instanceof ChartResultException.Retry) {
                        return Single.just(0);
                    } else {
                        return Single.error(throwable);
                    }
                })).map(r -> new Pair<>(null, alLogList));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setupLayout() {
        // Full screen gets the portrait header, a chart stretched to the bottom of the parent,
        // title bar actions and date radios. Outside full screen none of these listeners are
        // installed, and the radios never change timeRange.
        if (fullScreen) {
            topLayout.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chart.getLayoutParams();

            // A height of 0 with a bottom-to-parent constraint makes the chart take all the
            // remaining vertical space between its constraints.
            lp.height = 0;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            chart.setLayoutParams(lp);

            titleBar.setTextCenter(deviceName);
            landscapeTitleText.setText(deviceName);

            // Back first leaves landscape by forcing portrait; only in portrait does it finish the
            // activity.
            titleBar.setOnLeftClickListener(() -> {
                if (getActivity() == null) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }

            });

            landscapeTitleBarLeftIcon.setOnClickListener(v -> {
                if (getActivity() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The settings icon is visible only when the position is ready, and the click handler
            // checks the same condition again. blockDetail takes priority over deviceInfo for the
            // id and model, and only deviceInfo supplies a privacy agreement URL.
            titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
            titleBar.setOnRightClickListener(() -> {
                if (!PositionManager.getDefault().isPositionReady()) {
                    return;
                }
                if (blockDetail == null && deviceInfo == null) {
                    return;
                }
                SettingPageActivity.startWithProtocol(getActivity(),
                        blockDetail == null ? deviceInfo.getDid() : blockDetail.getSubjectId(),
                        blockDetail == null ? deviceInfo.getModel() : blockDetail.getSubjectModel(),
                        blockDetail == null ? deviceInfo.getPrivacyAgreementUrl() : "");
            });

            // The second right action forces landscape, which leads to onConfigurationChanged and
            // applyOrientation.
            titleBar.setOnSecondRightClickListener(() -> getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));

            // Each radio mirrors its selection onto the other with selectIndex(index, false). The
            // false argument presumably avoids re-entering this listener, so the period is
            // recomputed and reloaded once per tap.
            datePeriodRadio.setOnRadioSelectedListener(index -> {
                timeRange = SensorStatusHelper.getPeriodByIndex(index);
                landscapeDateRadio.selectIndex(index, false);
                updateDateRange();
                refreshData();
            });

            landscapeDateRadio.setOnRadioSelectedListener(index -> {
                timeRange = SensorStatusHelper.getPeriodByIndex(index);
                datePeriodRadio.selectIndex(index, false);
                updateDateRange();
                refreshData();
            });

            // Extra bottom offset for the chart, read later by setupChart.
            topOffset = 40;
        } else {
            topLayout.setVisibility(View.GONE);
            topOffset = 25;
        }

        // 根据传感器类型初始化单位、资源和格式化器
        configureSensorType();

        // 光照类型调整标题布局
        if ("S_SENSOR_ILLUMINATION".equals(serviceType)) {
            // Illumination hides the right-hand figure, so the left title block is re-anchored to
            // the data layout's edges in portrait. In landscape it is given a left margin and
            // constrained to the top and bottom of the data layout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleLeftLayout.getLayoutParams();
            lp.rightMargin = 0;
            lp.rightToLeft = ConstraintLayout.LayoutParams.UNSET /* -1 */;
            lp.leftToLeft = R.id.cl_data_layout;
            lp.rightToRight = R.id.cl_data_layout;

            ConstraintLayout.LayoutParams lfp = (ConstraintLayout.LayoutParams) landscapeTitleLeftLayout.getLayoutParams();
            lfp.leftMargin = (int) getResources().getDimension(R.dimen.px30);
            lfp.bottomToBottom = R.id.cl_data_layout;
            lfp.leftToRight = lfp.rightToLeft;
            lfp.rightToLeft = ConstraintLayout.LayoutParams.UNSET /* -1 */;
            lfp.topToTop = R.id.cl_data_layout;
        }


        // 初始化图表
        setupChart();
    }

    /**
     * For illumination in week mode, shows the highest non-offline statistic in the left figure.
     * max starts at 0, so a week of all-negative values shows 0. If every entry is offline it
     * shows "-", and an empty or null list also shows "-".
     */
    private void showWeekIlluminationStats(List<StatisticsQueryEntity> results) {
        if (results != null && results.size() > 0) {
            float max = 0;
            boolean correctDataExists = false;

            for (int i = 0; i < results.size(); i++) {
                StatisticsQueryEntity result = results.get(i);

                // Offline statistics are skipped entirely, so they count neither toward the
                // maximum nor as data.
                if (!CurveConfigManager.instance().isOfflineStatistics(result)) {
                    max = Math.max(max, Float.valueOf(result.getValue()));
                    correctDataExists = true;
                }
            }

            if (correctDataExists) {
                showMaxValue(max);
            } else {
                setCurrentValueText("-"); // 若全是 offline 数据，显示 -
            }
        } else {
            setLatestValueText("-");
        }
    }

    /**
     * Sets every per-type value: label and unit resources, curve color and fill, fixed axis range,
     * pressure mode, unit text views and value formatter. "S_SENSOR_HT" is folded into
     * temperature. A null type returns early and changes nothing, including the "-" placeholders.
     */
    private void configureSensorType() {
        if(serviceType == null){
            return;
        }
        // Starts true; only the illumination branch clears it, which hides the right figure and
        // its divider in both headers.
        boolean showInfo = true; // illumination 不展示右侧数据
        switch (serviceType) {
            case "S_SENSOR_HT":
            case "S_SENSOR_TEMPERATURE":
                serviceType = "S_SENSOR_TEMPERATURE";
                suffixResId = R.string.temperature_suffix;
                fadeDrawableResId = R.drawable.fade_temperature;
                colorResId = R.color.temperature_color;
                detailResId = R.string.temp_detail_with_colon;

                currentResId = R.string.home_chart_current_temperature;
                todayAvgResId = R.string.home_chart_avg_temperature_today;
                weekAvgResId = R.string.home_chart_avg_temperature_thisweek;
                lastWeekAvgResId = R.string.home_chart_avg_temperature_lastweek;

                // Fixed left-axis bounds used while there is no data or the scale is locked. Each
                // type's bounds are passed as they are to setAxisMinimum/setAxisMaximum.
                axisMinimum = -2000.0f;
                axisMaximum = 6000.0f;
                labelCount = 4;
                pressureMode = false;
                unitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                unitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                landscapeUnitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                landscapeUnitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                fieldNames.add("temperature_value");
                // The temperature formatter receives both the display unit text and the Celsius
                // preference.
                valueFormatter = new TemperatureFormatter(UnitSettings.getInstance().getTemperatureUnit(),
                        SensorUnitPreferences.getInstance().isTemperatureCelsius());

                break;
            case "S_SENSOR_HUMIDITY":
                serviceType = "S_SENSOR_HUMIDITY";
                suffixResId = R.string.humidity_suffix;
                fadeDrawableResId = R.drawable.fade_humidity;
                colorResId = R.color.humidity_color;
                detailResId = R.string.humidity_detail_with_colon;

                currentResId = R.string.home_chart_current_humidity;
                todayAvgResId = R.string.home_chart_avg_humidity_today;
                weekAvgResId = R.string.home_chart_avg_humidity_thisweek;
                lastWeekAvgResId = R.string.home_chart_avg_humidity_lastweek;

                axisMinimum = 0;
                axisMaximum = 10000.0f;
                labelCount = 4;
                pressureMode = false;
                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                landscapeUnitRightText.setText(getResources().getString(suffixResId));
                fieldNames.add("humidity_value");
                valueFormatter = new CentiUnitFormatter(getResources().getString(suffixResId));
                break;
            case "S_SENSOR_PRESSURE":
                serviceType = "S_SENSOR_PRESSURE";
                suffixResId = R.string.atmospheric_suffix;
                fadeDrawableResId = R.drawable.fade_atmospheric;
                colorResId = R.color.atmospheric_color;
                detailResId = R.string.atmospheric_detail_with_colon;

                currentResId = R.string.home_chart_current_pressure;
                todayAvgResId = R.string.home_chart_avg_pressure_today;
                weekAvgResId = R.string.home_chart_avg_pressure_thisweek;
                lastWeekAvgResId = R.string.home_chart_avg_pressure_lastweek;

                axisMinimum = 3000.0f;
                axisMaximum = 110000.0f;
                labelCount = 4;
                // Pressure is the only type with pressureMode set. It is passed to
                // LeftAxisRenderer, and updateLeftAxis also pads the pressure axis by 50 on each
                // side.
                pressureMode = true;
                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                landscapeUnitRightText.setText(getResources().getString(suffixResId));
                fieldNames.add("pressure_value");
                valueFormatter = new KiloUnitFormatter(getResources().getString(suffixResId));
                break;
            case "S_SENSOR_NATGAS":
                serviceType = "S_SENSOR_NATGAS";
                suffixResId = R.string.natural_gas_suffix;
                fadeDrawableResId = R.drawable.fade_natural_gas;
                colorResId = R.color.natural_gas_color;
                detailResId = R.string.home_chart_gas_density;

                currentResId = R.string.home_chart_current_gas;
                todayAvgResId = R.string.home_chart_avg_gas_today;
                weekAvgResId = R.string.home_chart_avg_gas_thisweek;
                lastWeekAvgResId = R.string.home_chart_avg_gas_lastweek;

                axisMinimum = 0.0f;
                axisMaximum = 100.0f;
                labelCount = 4;
                pressureMode = false;
                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(UnitSettings.getInstance().getTemperatureUnit());
                landscapeUnitRightText.setText(UnitSettings.getInstance().getTemperatureUnit());
                fieldNames.add("natgas_density");
                valueFormatter = new PlainUnitFormatter(getResources().getString(suffixResId));
                break;
            case "S_SENSOR_SMOKE":
                serviceType = "S_SENSOR_SMOKE";
                suffixResId = R.string.smoke_intensity_suffix;
                fadeDrawableResId = R.drawable.fade_smoke_intensity;
                colorResId = R.color.smoke_intensity_color;
                detailResId = R.string.home_chart_smoke_density;

                currentResId = R.string.home_chart_current_smoke;
                todayAvgResId = R.string.home_chart_avg_smoke_today;
                weekAvgResId = R.string.home_chart_avg_smoke_thisweek;
                lastWeekAvgResId = R.string.home_chart_avg_smoke_lastweek;

                axisMinimum = 0.0f;
                axisMaximum = 6.0f;
                labelCount = 4;
                pressureMode = false;
                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                landscapeUnitRightText.setText(getResources().getString(suffixResId));
                fieldNames.add("smoke_density");
                valueFormatter = new DefaultUnitFormatter(getResources().getString(suffixResId));
                break;
            case "S_SENSOR_ILLUMINATION":
                serviceType = "S_SENSOR_ILLUMINATION";
                suffixResId = R.string.light_intensity_suffix;
                fadeDrawableResId = R.drawable.fade_light_intensity;
                colorResId = R.color.light_intensity_color;
                detailResId = R.string.light_intensity_detail_colon;

                currentResId = R.string.home_chart_current_lightsensor;
                todayAvgResId = 0;
                weekAvgResId = R.string.home_chart_max_illu_week;
                lastWeekAvgResId = 0; // 不使用

                axisMinimum = 0.0f;
                axisMaximum = 5.0f;
                labelCount = 5;
                pressureMode = false;

                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                landscapeUnitRightText.setText(getResources().getString(suffixResId));

                fieldNames.add("lux");
                // Illumination is the only type using LogScaleFormatter. refreshChart,
                // updateChartEntries and onToggle adjust its negative and rounded modes, and the
                // plotted values are log10 of the readings.
                valueFormatter = new LogScaleFormatter(getResources().getString(suffixResId));
                showInfo = false;
                break;
            case "S_SENSOR_TVOC":
                serviceType = "S_SENSOR_TVOC";
                suffixResId = R.string.gas_concentration;
                fadeDrawableResId = R.drawable.fade_voc_value;
                colorResId = R.color.voc_color;
                detailResId = R.string.voc_value;

                currentResId = R.string.current_voc_value;
                // TVOC labels are built from shared format strings with the name inserted.
                // updateDateRange uses these texts in place of the resource ids whenever they are
                // non-empty.
                currentText  = String.format(getString(R.string.common_current),"TVOC");
                todayAvgResId = R.string.current_day_voc_value;
                todayAvgText = String.format(getString(R.string.common_daily_average),"TVOC");
                weekAvgResId = R.string.current_week_voc_value;
                weekAvgText =String.format(getString(R.string.common_thisweek_average),"TVOC");
                lastWeekAvgResId = R.string.last_week_voc_value;
                lastWeekAvgText = String.format(getString(R.string.common_lastweek_average),"TVOC");

                axisMinimum = 0.0f;
                axisMaximum = 5469.0f;
                labelCount = 4;
                pressureMode = false;

                unitLeftText.setText(getResources().getString(suffixResId));
                unitRightText.setText(getResources().getString(suffixResId));
                landscapeUnitLeftText.setText(getResources().getString(suffixResId));
                landscapeUnitRightText.setText(getResources().getString(suffixResId));

                fieldNames.add("tvoc_value");
                valueFormatter = new RoundedFormatter(getResources().getString(suffixResId));
                break;
            // Any unrecognized type falls back to illumination's resources but leaves the
            // formatter, axis range, units and keys unchanged. lastWeekAvgResId = -1 marks this
            // fallback for resetViewCreated and openFullScreen.
            default:
                serviceType = "S_SENSOR_ILLUMINATION"; // 默认采用光照
                suffixResId = R.string.light_intensity_suffix;
                fadeDrawableResId = R.drawable.fade_light_intensity;
                colorResId = R.color.light_intensity_color;
                detailResId = R.string.light_intensity_detail_colon;

                currentResId = R.string.home_chart_current_lightsensor;
                todayAvgResId = 0;
                weekAvgResId = R.string.home_chart_max_illu_week;
                lastWeekAvgResId = -1; // 不使用

                break;
        }

        // Both dividers and right-hand layouts follow the same flag, so portrait and landscape
        // headers stay consistent.
        setInfoVisibility(showInfo);

        // 数值默认显示 -
        summaryLeftText.setText("-");
        // Every summary figure starts as "-" until a statistics or log callback writes a value.
        summaryRightText.setText("-");

        landscapeSummaryLeftText.setText("-");
        landscapeSummaryRightText.setText("-");
    }

    /**
     * Shows last week's average in the right figure. Offline statistics are skipped. For example,
     * values 20, offline and 24 give (20 + 24) / 2 = 22, which is formatted with formatAlt; an
     * average of exactly 0 is shown as "0".
     */
    private void showWeekAverage(List<StatisticsQueryEntity> results) {
        String averageValue = "-";

        if (results != null && results.size() > 0) {
            float avg = 0;
            int validResultCount = 0;

            for (int i = 0; i < results.size(); i++) {
                StatisticsQueryEntity result = results.get(i);

                if (!CurveConfigManager.instance().isOfflineStatistics(result)) {
                    avg += Float.valueOf(result.getValue());
                    validResultCount++;
                }
            }

            // The guard prevents a division by zero when every statistic is offline; in that case
            // the text stays "-".
            if (validResultCount > 0) {
                avg /= validResultCount;
            }

            if (valueFormatter != null && valueFormatter instanceof UnitFormatter) {
                UnitFormatter unitFormatter = (UnitFormatter) valueFormatter;
                if (validResultCount == 0) {
                    averageValue = "-";
                } else {
                    // Without a UnitFormatter the text stays "-" even when valid values exist.
                    averageValue = avg == 0 ? "0" : unitFormatter.formatAlt(avg);
                }
            }
            setAverageValueText(averageValue);
        } else {
            setAverageValueText(averageValue);
        }
    }


    /**
     * Reloads the chart and summary figures for the current window. When a curve config is present
     * it hands off to loadCurveData. Otherwise it pages logs for the type's value key, fetches the
     * window's statistics and, in week mode, last week's statistics, and for smoke and gas fetches
     * the alert level.
     */
    private void refreshData() {
        if (!TextUtils.isEmpty(curveConfig)) {
            loadCurveData();
            return;
        }

        dismissLoading();

        // 刷新数据时重置滑动事件缓存
        resetTouchState();

        hideLoading5();

        List<String> segment = new ArrayList<>();

        selectedField = "temperature_value";
        // The rate passed to queryStatistics is 3, or 2 for illumination in week mode;
        // loadCurveData chooses the same way.
        int dataRate = 3;

        if ("S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK) {
            dataRate = 2;
        }
        selectedField = getFieldForServiceType(serviceType);
        segment.add(selectedField);
        // The offline-status key is requested with the value key in the same log query.
        segment.add("device_offline_status");

        logs.clear();

        // Disposing the previous page stream ends it before logs is refilled, so only the newest
        // window's logs reach refreshChart.
        if (logsDisposable != null) {
            logsDisposable.dispose();
        }
        disposables.add(logsDisposable = loadLogsObservable(segment).toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    dismissLoading();
                    logs.addAll(pair.second);
                    refreshChart();
                }, throwable -> {
                    dismissLoading();
                    // On failure, the pages that did arrive are still charted from cachedLogs, and
                    // then an ApiException2 is reported with its code and message.
                    logs.addAll(cachedLogs);
                    refreshChart();
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));

        // Illumination skips statistics unless the chart is in full screen and week mode; in that
        // case the week maximum is shown. Every other type always fetches statistics.
        if (!(fullScreen && "S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK)
                && "S_SENSOR_ILLUMINATION".equals(serviceType)) {
            /* 跳过拉取统计数据 */
        } else {
            // Day mode requests hourly buckets and week mode three-hour buckets, for the same
            // window as the logs.
            String queryPeriod = timeRange == ChartConstants.Period.DAY ? "1h" : "3h";
            disposables.add(deviceViewModel.queryStatistics(did, startTime, endTime, dataRate, selectedField, null, queryPeriod, null, 300)
                    .toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(results -> {

                        if ("S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK) {
                            // 本周最高光照强度
                            showWeekIlluminationStats(results);

                        } else {
                            // In day mode the average goes to the right figure. In week mode it
                            // goes to the left figure, which updateDateRange labels as this week's
                            // average.
                            showAverageValue(results, timeRange == ChartConstants.Period.DAY);
                        }
                    }, throwable -> {
                        if (throwable instanceof ApiException2) {
                            onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                        }
                    }));
            // The previous seven days are queried separately, and their average fills the right
            // figure labelled as last week's average.
            if (timeRange == ChartConstants.Period.WEEK && !"S_SENSOR_ILLUMINATION".equals(serviceType)) {
                // 显示上周平均值
                disposables.add(deviceViewModel.queryStatistics(did, startTime - WEEK_MILLIS, startTime, dataRate,
                        selectedField, null, "3h", null, 300)
                        .toFlowable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> showWeekAverage(results),
                                throwable -> {
                                    if (throwable instanceof ApiException2) {
                                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                                    }
                                }));
            }
        }

        // Only smoke and natural gas draw an alert line, chosen from the device's density level.
        if ("S_SENSOR_SMOKE".equals(serviceType) || "S_SENSOR_NATGAS".equals(serviceType)) {
            loadDensityLevel();
        }

    }

    /**
     * Same flow as refreshData, but the logs come from the cursor scan over all CurveConfigManager
     * data keys. Statistics are queried by the first key, which is passed in the other parameter
     * position than selectedField.
     */
    private void loadCurveData() {
        dismissLoading();

        // 刷新数据时重置滑动事件缓存
        resetTouchState();
        hideLoading5();
        List<String> segment = new ArrayList<>();
        int dataRate = 3;
        if ("S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK) {
            dataRate = 2;
        }

        // Every configured key is scanned for logs; only the first is used for statistics.
        segment.addAll(CurveConfigManager.instance().getDataKeys());

        logs.clear();

        if (logsDisposable != null) {
            logsDisposable.dispose();
        }
        disposables.add(logsDisposable = loadCurveLogsObservable(segment).toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    dismissLoading();
                    logs.addAll(pair.second);
                    refreshChart();
                }, throwable -> {
                    dismissLoading();
                    logs.addAll(cachedLogs);
                    refreshChart();
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));

        if (!(fullScreen && "S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK)
                && "S_SENSOR_ILLUMINATION".equals(serviceType)) {
            /* 跳过拉取统计数据 */

        } else {
            String queryPeriod = timeRange == ChartConstants.Period.DAY ? "1h" : "3h";
            // With no configured keys there is no key to query, so both statistics requests are
            // skipped and the figures keep their earlier text.
            if (!segment.isEmpty()) {
                disposables.add(deviceViewModel.queryStatistics(did, startTime, endTime, dataRate, null,
                        segment.get(0), queryPeriod, null, 300)
                        .toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(results -> {

                            if ("S_SENSOR_ILLUMINATION".equals(serviceType) && timeRange == ChartConstants.Period.WEEK) {
                                // 本周最高光照强度
                                showWeekIlluminationStats(results);

                            } else {
                                showAverageValue(results, timeRange == ChartConstants.Period.DAY);
                            }
                        }, throwable -> {
                            if (throwable instanceof ApiException2) {
                                onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                            }
                        }));
            }

            if (!segment.isEmpty() && timeRange == ChartConstants.Period.WEEK && !"S_SENSOR_ILLUMINATION".equals(serviceType)) {
                // 显示上周平均值
                disposables.add(deviceViewModel.queryStatistics(did, startTime - WEEK_MILLIS, startTime, dataRate,
                        null, segment.get(0), "3h", null, 300)
                        .toFlowable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> showWeekAverage(results),
                                throwable -> {
                                    if (throwable instanceof ApiException2) {
                                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                                    }
                                }));
            }
        }

        if ("S_SENSOR_SMOKE".equals(serviceType) || "S_SENSOR_NATGAS".equals(serviceType)) {
            loadDensityLevel();
        }

    }

    /**
     * Writes lastValue to the left figure using plain float formatting, without the unit
     * formatter; -1 shows "-".
     */
    private void showIlluminationValue() {
        String value = "-";

        if (lastValue != -1) {
            value = DateUtils3.formatFloat(lastValue);
        }
        setLatestValueText(value);
    }

    /**
     * Writes lastValue through the formatter's formatAlt. If the value is the -1 sentinel or the
     * formatter is not a UnitFormatter, the text is "-".
     */
    private void showFormattedValue() {
        String value = "-";

        if (lastValue != -1 && valueFormatter != null && valueFormatter instanceof UnitFormatter) {
            value = ((UnitFormatter) valueFormatter).formatAlt(lastValue);
        }
        setLatestValueText(value);
    }

    /**
     * Reads the device's "density_level" property as JSON. A numeric level draws the matching
     * alert line; a non-numeric value or a failed request draws the type's default line.
     */
    private void loadDensityLevel() {
        List<String> keys = new ArrayList<>();
        keys.add("density_level");
        disposables.add(deviceViewModel.fetchDeviceIds(did, keys).toFlowable().subscribe(result -> {
                    // The result may arrive after the fragment has left its host, so the chart is
                    // touched only while attached to a context.
                    if (!isDetached() && getContext() != null) {
                        String value = (JSON.parseObject(result)).getString("density_level");
                        if (DateUtils3.isNumeric(value)) {
                            showDensityAlert(value);
                        } else {
                            showDefaultAlertLine();
                        }
                    }
                },
                throwable -> {
                    showDefaultAlertLine();
                    handleError(throwable);
                }));

    }

    private void invalidateChart() {
        chart.invalidate();
    }

    /**
     * 更新曲线图内数据显示，包括显示点、曲线
     */
    private void updateChartEntries() {
        // Rebuilds the chart from logs. It resets zoom and the X range, converts each non-offline
        // log into an entry, tracks the value and time ranges, marks entries that follow a gap,
        // then updates the Y axis, the highlighter and the data set. It also runs from onToggle,
        // without a reload.
        LineDataSet dataSet;
        List<Entry> values = new ArrayList<>();

        // Every rebuild starts with the view at scale 1 and no highlight, so a zoom from the
        // previous window does not carry over.
        resetChartBase(chart);

        // 更新X轴范围
        updateXAxisRange();

        minTimestamp = maxTimestamp = 0;

        if (logs != null && logs.size() > 0) {
            boolean firstValueAssigned = false;
            int offlineCount = 0;
            int lastSerialNo = -1;

            for (int i = 0; i < logs.size(); i++) {
                LogEntity logEntity = logs.get(i);
                float value = logEntity.getValueFloat();
                SingleCurveEntity entry = new SingleCurveEntity(
                        getResources().getString(detailResId),
                        logEntity, logEntity.getTimeStampShort(), value);

                if (CurveConfigManager.instance().isOfflineLog(logEntity)) {
                    // A single log that is offline counts as all-offline, which triggers the
                    // clearing below.
                    if (logs.size() == 1) {
                        offlineCount++;
                        break;
                    }

                    // 统计offline数据个数
                    offlineCount++;
                } else {
                    long time = logEntity.getTimeStampShort();

                    // maxTimestamp takes only the first valid time it sees, while minTimestamp
                    // keeps the smallest. Both are zeroed at the start of every update and again
                    // when all logs are offline.
                    if (maxTimestamp <= 0) {
                        maxTimestamp = time;
                    }
                    if (minTimestamp <= 0) {
                        minTimestamp = time;
                    } else {
                        minTimestamp = Math.min(minTimestamp, time);
                    }

                    // 获取第一个正常值，用于初始化Y轴的最大最小值
                    if (!firstValueAssigned) {
                        // The first usable value seeds both maxValue and minValue. Otherwise the
                        // values left over from the previous window, or a starting 0, would widen
                        // the range.
                        initValueRange(logEntity);
                        firstValueAssigned = true;
                    }


                    // An entry is marked offline when one or more offline logs came between it and
                    // the previous valid log. For example, with logs [valid, offline, valid], the
                    // entry at index 2 has lastSerialNo 0 and a gap of 2, so it is marked;
                    // adjacent valid logs are not.
                    if (lastSerialNo < 0 || (i - lastSerialNo <= 1)) {
                        entry.setOffline(false);
                    } else {
                        entry.setOffline(true);
                    }

                    // 更新最大最小值
                    addValueToRange(entry, value);

                    // For illumination the entry's Y has been replaced by its log10 value in
                    // addValueToRange, so the curve and axis use the same scale.
                    values.add(entry);
                    lastSerialNo = i;
                }
            }

            // Entries are sorted by X ascending, because the line data set expects X values in
            // order no matter what order the logs arrived in.
            Collections.sort(values, (e1, e2) -> ((int) (e1.getX() - e2.getX())));

            // 如果全部为 offline 数据，则锁定刻度
            if (offlineCount == logs.size()) {
                // When every log is offline the chart is emptied like a no-data load: scale
                // locked, zoom disabled and, on the first load, the current value left as the -1
                // sentinel.
                logs.clear();
                values.clear();
                maxTimestamp = minTimestamp = 0;

                scaleLocked = true;

                if (firstChartLoad) {
                    lastValue = -1;
                    firstChartLoad = false;
                }

                if (valueFormatter != null && valueFormatter instanceof LogScaleFormatter) {
                    ((LogScaleFormatter) valueFormatter).setNegative(false);
                }

                chart.setScaleXEnabled(false);
            }
        }

        // 更新Y轴范围
        updateLeftAxis(chart.getAxisLeft());

        // 更新高亮范围
        if (minTimestamp > 0 && maxTimestamp >= minTimestamp) {
            // Limits highlighting to the span between the earliest timestamp and the first valid
            // timestamp seen.
            highlighter.setTimeRange(minTimestamp, maxTimestamp);
        }

        // An existing data set is reused, with only its values replaced and both the data and
        // chart notified. Styling is applied once, when the first data set is created.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) { // 更新已存在的 DataSet
            dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            dataSet.setValues(values);

            chart.getData().notifyDataChanged();

            chart.notifyDataSetChanged();
        } else {
            dataSet = new LineDataSet(values, "LineChart");

            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setCubicIntensity(0.2f);
            dataSet.setDrawHorizontalHighlightIndicator(true);
            dataSet.setDrawCircleHole(false);
            dataSet.setHighlightLineWidth(1f);
            dataSet.setGradientColor(getResources().getColor(colorResId), Color.WHITE);
            dataSet.setHighLightColor(getResources().getColor(colorResId));
            dataSet.setLineWidth(1f);
            dataSet.setCircleColor(Color.WHITE);
            dataSet.setCircleHoleColor(Color.WHITE);
            dataSet.setColor(getResources().getColor(colorResId));

            if (fadeDrawableResId != 0) {
                dataSet.setFillDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), fadeDrawableResId));
            }
            dataSet.setDrawCircles(false);

            // Fills down to the current axis minimum rather than to zero, so the fade reaches the
            // bottom of the plot even when the axis does not start at 0.
            dataSet.setFillFormatter((value, entry) -> {
                return chart.getAxisLeft().getAxisMinimum();
            });

            LineData lineData = new LineData(dataSet);
            lineData.setValueTextSize(11f);
            lineData.setDrawValues(false);

            chart.setData(lineData);
        }

        chart.getLineData().setHighlightEnabled(true);
        // The no-data view depends on logs after the offline clearing, so a window of only offline
        // logs also shows it.
        noDataView.setVisibility(logs != null && logs.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * On the first day-mode load with data, takes the first non-offline log in list order as the
     * current value and consumes the first-load flag. Week mode never sets it.
     */
    private void captureFirstValue() {
        if (logs != null && logs.size() > 0 && timeRange == ChartConstants.Period.DAY && firstChartLoad) {
            // 初次加载时获取第一个非 offline 的点作为当前值
            for (int i = 0; i < logs.size(); i++) {
                LogEntity l = logs.get(i);

                if (!CurveConfigManager.instance().isOfflineLog(l)) {
                    lastValue = l.getValueFloat();
                    firstChartLoad = false;
                    break;
                }
            }
        }
    }

    /**
     * Draws the default alert line when the density level is unavailable: 2.0 for smoke and 4.0
     * for natural gas. Any other type returns without drawing. These are the same values
     * showDensityAlert uses for unmatched levels.
     */
    private void showDefaultAlertLine() {
        if (!isDetached() && getContext() != null) {
            float alertValue;
            if ("S_SENSOR_SMOKE".equals(serviceType)) {
                alertValue = 2.0f;
            } else if ("S_SENSOR_NATGAS".equals(serviceType)) {
                alertValue = 4.0f;
            } else {
                return;
            }
            addWarningLine(chart.getAxisLeft(), alertValue, alertValue + getResources().getString(suffixResId) + getResources().getString(R.string.home_chart_alert_line));
        }
    }

    // 根据浓度等级绘制报警线
    private void showDensityAlert(String level) {
        // Maps the density level string to an alert value. Smoke: "1" → 1.5, "3" → 2.5, otherwise
        // 2.0. Natural gas: "2" → 7.0, "3" → 10.0, otherwise 4.0. Other types get 0.
        if (!isDetached() && getContext() != null) {
            float alertValue = 4.0f;
            if ("S_SENSOR_SMOKE".equals(serviceType)) {
                if ("1".equals(level)) {
                    alertValue = 1.5f;
                } else if ("3".equals(level)) {
                    alertValue = 2.5f;
                } else {
                    alertValue = 2.0f;
                }
            } else if ("S_SENSOR_NATGAS".equals(serviceType)) {
                if ("2".equals(level)) {
                    alertValue = 7.0f;
                } else if ("3".equals(level)) {
                    alertValue = 10.0f;
                }
            } else {
                alertValue = 0.0f;
            }
            addWarningLine(chart.getAxisLeft(), alertValue, alertValue + getResources().getString(suffixResId) + getResources().getString(R.string.home_chart_alert_line));
        }
    }

    /**
     * 重置手势事件产生的缓存
     */
    private void resetTouchState() {
        // Requires the ChartGestureListener installed by setupChart; any other listener would fail
        // the cast.
        ChartGestureListener touchListener = (ChartGestureListener) chart.getOnTouchListener();
        touchListener.resetState();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; newInstance always sets a bundle.
        fullScreen = getArguments().getBoolean("show_full_screen", false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the current orientation at start. Both view models come from the activity scope,
        // so they are shared with the hosting activity.
        applyOrientation(getResources().getConfiguration().orientation);
        deviceViewModel = ViewModelProviders.of(getActivity()).get(DeviceViewModel.class);
        chartViewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
        // These item keys are published to the shared ChartViewModel for other observers of
        // getCloseItems.
        List<String> close_items = new ArrayList<>();
        close_items.add("full_y_axis");
        close_items.add("show_detail");
        close_items.add("date_choose");
        chartViewModel.getCloseItems().setValue(close_items);
    }

    /**
     * 横竖屏切换时调整顶部布局
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are handled in place by switching which header is visible.
        applyOrientation(newConfig.orientation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The portrait and landscape headers are two includes that use the same child ids. Header
        // children are therefore looked up inside topLayout or landscapeTopLayout, not from the
        // root.
        View rootView = inflater.inflate(R.layout.fragment_single_curve_chart, container, false);

        titleBar = rootView.findViewById(com.evririo.aqarahome.R.id.title_bar);
        chart = rootView.findViewById(R.id.lc_chart);
        landscapeTitleText = rootView.findViewById(R.id.tv_landscape_title);
        datePeriodRadio = rootView.findViewById(com.evririo.aqarahome.R.id.date_radio);
        unitLeftText = rootView.findViewById(R.id.tv_unit_left);
        noDataView = rootView.findViewById(R.id.iv_no_data);
        unitRightText = rootView.findViewById(R.id.tv_unit_right);
        this.topLayout = rootView.findViewById(R.id.include_top);
        this.landscapeTopLayout = rootView.findViewById(R.id.include_landscape_top);
        summaryLeftText = topLayout.findViewById(R.id.tv_summarize_title_left);
        landscapeSummaryLeftText = landscapeTopLayout.findViewById(R.id.tv_summarize_title_left);
        summaryRightText = topLayout.findViewById(R.id.tv_summarize_title_right);
        landscapeSummaryRightText = landscapeTopLayout.findViewById(R.id.tv_summarize_title_right);
        // All four summary figures use the same DIN font, so values look the same in both
        // orientations.
        FontUtils.applyDinFont(summaryLeftText);
        FontUtils.applyDinFont(landscapeSummaryLeftText);
        FontUtils.applyDinFont(summaryRightText);
        FontUtils.applyDinFont(landscapeSummaryRightText);

        landscapeUnitLeftText = landscapeTopLayout.findViewById(R.id.tv_unit_left);
        contentLeftText = topLayout.findViewById(R.id.tv_content_left);
        landscapeUnitRightText = landscapeTopLayout.findViewById(R.id.tv_unit_right);
        landscapeContentLeftText = landscapeTopLayout.findViewById(R.id.tv_content_left);
        contentRightText = topLayout.findViewById(R.id.tv_content_right);
        landscapeContentRightText = landscapeTopLayout.findViewById(R.id.tv_content_right);
        landscapeTitleBarLeftIcon = rootView.findViewById(R.id.iv_landscape_title_bar_left);
        landscapeDateRadio = rootView.findViewById(R.id.landscape_date_radio);
        // The portrait divider and right layout are looked up from the root. Their landscape twins
        // are looked up inside the landscape header so that each id resolves to the correct copy.
        divider = rootView.findViewById(R.id.divider);
        landscapeDivider = landscapeTopLayout.findViewById(R.id.divider);
        rightInfoLayout = rootView.findViewById(R.id.right_info_layout);
        landscapeRightInfoLayout = landscapeTopLayout.findViewById(R.id.right_info_layout);
        titleLeftLayout = rootView.findViewById(R.id.cl_title_left_layout);
        landscapeTitleLeftLayout = landscapeTopLayout.findViewById(R.id.cl_title_left_layout);

        return rootView;
    }

    @Override
    public void reloadDevice() {
        // Reloads the current window; the date range and type stay unchanged.
        refreshData();
    }

    @Override
    public void openFullScreen() {
        super.openFullScreen();
        // Does nothing when the host is gone or finishing, or for the fallback configuration
        // marked by lastWeekAvgResId == -1. Otherwise it opens the chart activity for blockDetail
        // with the window transition animation turned off.
        if (getActivity() == null || getActivity().isFinishing() || lastWeekAvgResId == -1) {
            return;
        }
        DeviceChartActivity.launchBlockDetail(getActivity(), blockDetail);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onToggle(boolean visible) {
        // Records visibility and switches LogScaleFormatter rounding to match, then rebuilds the
        // entries from the logs already loaded. While hidden, the fixed axis range applies.
        hidden = !visible;
        if(valueFormatter != null && valueFormatter instanceof LogScaleFormatter){
            ((LogScaleFormatter) valueFormatter).setRounded(hidden);
        }
        updateChartEntries();
    }

    // 判断统计结束时间是否落在当天范围内
    public boolean scheduleDelayedHide() {
        // True when endTime is strictly after today's start and strictly before tomorrow's start,
        // for the current position's day. updateXAxisRange then extends the axis to a full day or
        // week past startTime.
        return endTime > DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) &&
                endTime < DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) + DAY_MILLIS;
    }

    /**
     * Puts only "did" and "model" in the arguments, so fullScreen defaults to false and
     * curveConfig is null, which selects the refreshData path.
     */
    public static SingleCurveChartFragment newInstance(String did, String model) {
        SingleCurveChartFragment fragment = new SingleCurveChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps a service type to the log and statistics value key; an empty or unrecognized type gives
     * "". The switch reads the field, and the parameter is only checked for emptiness.
     */
    private String getFieldForServiceType(String serviceType) {
        if (TextUtils.isEmpty(serviceType)) {
            return "";
        }
        switch (this.serviceType) {
            case "S_SENSOR_TEMPERATURE":
                return "temperature_value";
            case "S_SENSOR_HUMIDITY":
                return "humidity_value";
            case "S_SENSOR_PRESSURE":
                return "pressure_value";
            case "S_SENSOR_NATGAS":
                return "natgas_density";
            case "S_SENSOR_SMOKE":
                return "smoke_density";
            case "S_SENSOR_ILLUMINATION":
                return "lux";
            case "S_SENSOR_TVOC":
                return "tvoc_value";
            default:
                return "";
        }
    }

    /**
     * 将推送图表事件转换为对应的服务类型
     */
    private String getServiceTypeForEvent(String pushChartEvent){
        // Maps a push chart event name to a service type; unknown or empty names give "", which
        // lets readDeviceInfo fall back to the next source.
        if(TextUtils.isEmpty(pushChartEvent)){
            return "";
        }
        String serviceType = "";

        switch (pushChartEvent){
            case "push_chart_event_tovc":
                serviceType = "S_SENSOR_TVOC";
                break;
            case "push_chart_event_humidity":
                serviceType = "S_SENSOR_HUMIDITY";
                break;
            case "push_chart_event_temperature":
                serviceType = "S_SENSOR_TEMPERATURE";
                break;
        }
        return serviceType;
    }


    /**
     * Day mode only: each doubling of the X scale halves the label granularity. For example,
     * scaleX 4 gives zoom level 2 and 14,400,000 / 4 = 3,600,000 ms, one label per hour.
     */
    private void updateZoom(Chart chart, float scaleX) {
        if (timeRange == ChartConstants.Period.WEEK) return;

        int curZoomLevel = (int) (Math.log(scaleX) / Math.log(2));
        boolean changed = curZoomLevel != zoomLevel;

        if (!changed) return;

        zoomLevel = curZoomLevel;
        float range = (float) (DAY_MILLIS / 6 / Math.pow(2, zoomLevel));
        // One minute is the finest granularity. From scaleX 256 (level 8) the computed 56,250 ms
        // is raised to 60,000 ms.
        range = range < 60 * 1000 ? 60 * 1000 : range;
        chart.getXAxis().setGranularity(range);
    }

    /**
     * 日期选择回调: 使用 selectedDateMillis 作为下一次请求参数值
     */
    @Override
    public void onTimestamp(long selectedDateMillis) {
        // Moves the window to the chosen date; nothing happens when the computed start equals the
        // current one. A window that starts today (or this week) ends now; any other window covers
        // a full day or week.
        switch (timeRange) {
            case DAY:
                long today = DateUtils3.offsetDay(selectedDateMillis, 0);
                if (today == startTime) {
                    return;
                }
                startTime = today;
                endTime = startTime == DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) ?
                        DateUtils3.now() : startTime + DAY_MILLIS;
                break;
            case WEEK:
                Date date = new Date(selectedDateMillis);
                long start = DateUtils3.offsetDate(date, -6);
                if (start == startTime) {
                    return;
                }
                startTime = start;
                endTime = startTime == DateUtils3.getWeekStart(PositionManager.getDefault().getCurrentPositionId()) ?
                        DateUtils3.now() : startTime + WEEK_MILLIS;
                break;
        }
        refreshData();
    }

    @Override
    public void onSelect(String model, String did, String serviceType) {

        // Opens the history page for the given device using the first configured data key and the
        // current window's end.
        SettingWebActivity.startDeviceHistoryResources(getActivity()
                , model, did, serviceType, CurveConfigManager.instance().getFirstDataKey(), endTime);
    }

    @Override
    public void onSelectKey(String key) {

    }

    /**
     * Selection display is handled by the marker and highlighter installed in setupChart; this
     * callback does nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Static accessors used by the anonymous gesture listener in createTouchListener to read and
     * change the window and reload.
     */
    public static ChartConstants.Period getTimeRange(SingleCurveChartFragment fragment) {
        return fragment.timeRange;
    }

    public static long getStartTime(SingleCurveChartFragment fragment) {
        return fragment.startTime;
    }

    public static void refreshDataStatic(SingleCurveChartFragment fragment) {
        fragment.refreshData();
    }

    /**
     * Both setters return the value they store.
     */
    public static long setStartTime(SingleCurveChartFragment fragment, long startTime) {
        fragment.startTime = startTime;
        return startTime;
    }

    public static long setEndTime(SingleCurveChartFragment fragment, long endTime) {
        fragment.endTime = endTime;
        return endTime;
    }

    public static void applyZoomLevel(SingleCurveChartFragment fragment, Chart chart, float scaleX) {
        fragment.updateZoom(chart, scaleX);
    }

    /**
     * Averages the non-offline statistics and writes the result to the right figure when
     * showAverage is true, or to the left one otherwise. Without statistics, or without a
     * UnitFormatter, that figure shows "-".
     */
    private void showAverageValue(List<StatisticsQueryEntity> results, boolean showAverage) {
        String averageValue = "-";

        if (results != null && results.size() > 0) {
            float avg = 0;
            int validResultCount = 0;

            for (int i = 0; i < results.size(); i++) {
                StatisticsQueryEntity result = results.get(i);

                if (!CurveConfigManager.instance().isOfflineStatistics(result)) {
                    avg += Float.valueOf(result.getValue());
                    validResultCount++;
                }
            }

            if (validResultCount > 0) {
                avg /= validResultCount;
            }

            if (valueFormatter != null && valueFormatter instanceof UnitFormatter) {
                UnitFormatter unitFormatter = (UnitFormatter) valueFormatter;
                if (validResultCount == 0) {
                    averageValue = "-";
                } else {
                    averageValue = avg == 0 ? "0" : unitFormatter.formatAlt(avg);
                }
            }
            if (showAverage) {
                setAverageValueText(averageValue);
            } else {
                setLatestValueText(averageValue);
            }

        } else {
            if (showAverage) {
                setAverageValueText(averageValue); // 无意义值也要展示
            } else {
                setLatestValueText(averageValue); // 无意义值也要展示
            }
        }
    }

    /**
     * Same as setLatestValueText; both write the left figure in both headers.
     */
    private void setCurrentValueText(String text) {
        setLatestValueText(text);
    }

    /**
     * Left figure in both headers: the current value in day mode, the weekly average or maximum in
     * week mode.
     */
    private void setLatestValueText(String text) {
        summaryLeftText.setText(text);
        landscapeSummaryLeftText.setText(text);
    }

    /**
     * Right figure in both headers: today's average in day mode, last week's average in week mode.
     */
    private void setAverageValueText(String text) {
        summaryRightText.setText(text);
        landscapeSummaryRightText.setText(text);
    }

    /**
     * Shows the week maximum with plain float formatting, without the unit formatter.
     */
    private void showMaxValue(float value) {
        String maxText = DateUtils3.formatFloat(value);
        setLatestValueText(maxText);
    }


    /**
     * Chooses between the fixed range of the type and a range padded around the data. It installs
     * the matching renderer so tick labels follow the chosen mode.
     */
    private void updateLeftAxis(YAxis leftAxis) {
        // min and max both 0 is treated as "no values collected", for example before the first
        // load. An all-zero series therefore also gets the fixed range.
        if (hidden || scaleLocked || (minValue == 0 && maxValue == 0)) {
            leftAxis.setAxisMinimum(axisMinimum);
            leftAxis.setAxisMaximum(axisMaximum);

            if (leftAxisRenderer == null) {
                leftAxisRenderer = new LeftAxisRenderer(chart.getViewPortHandler(), leftAxis,
                        chart.getTransformer(YAxis.AxisDependency.LEFT));
                leftAxisRenderer.getPaintAxisLabels().setTextSize(getResources().getDimension(R.dimen.sp11));
                leftAxisRenderer.getPaintAxisLabels().setColor(getResources().getColor(R.color.item_content_text_color));
            }
            leftAxisRenderer.setPressureMode(pressureMode);

            chart.setRendererLeftYAxis(leftAxisRenderer);
        } else {

            double[] axisRange = computeAxisBounds();

            float minYVal, maxYVal;
            if (valueFormatter != null && valueFormatter instanceof UnitFormatter) {
                UnitFormatter unitFormatter = (UnitFormatter) valueFormatter;

                // Pressure gets 50 extra units beyond the eighth-of-spread pad on each side. The
                // bounds go through the formatter's parse when it is a UnitFormatter.
                if ("S_SENSOR_PRESSURE".equals(serviceType)) {
                    maxYVal = unitFormatter.parse(axisRange[0] + 50);
                    minYVal = unitFormatter.parse(axisRange[1] - 50);
                } else {
                    maxYVal = unitFormatter.parse(axisRange[0]);
                    minYVal = unitFormatter.parse(axisRange[1]);
                }
            } else {
                if ("S_SENSOR_PRESSURE".equals(serviceType)) {
                    maxYVal = (float) axisRange[0] + 50;
                    minYVal = (float) axisRange[1] - 50;
                } else {
                    maxYVal = (float) axisRange[0];
                    minYVal = (float) axisRange[1];
                }
            }

            // Only temperature keeps a negative lower bound. Every other type is clamped at 0, so
            // a padded range such as {9, -1} becomes 0..9.
            if ("S_SENSOR_TEMPERATURE".equals(serviceType)) {
                leftAxis.setAxisMaximum(maxYVal);
                leftAxis.setAxisMinimum(minYVal);
            } else {
                leftAxis.setAxisMaximum(maxYVal);
                leftAxis.setAxisMinimum(minYVal > 0 ? minYVal : 0);
            }
            // The data-driven range is drawn by the renderer built in setupChart, not by the
            // fixed-range leftAxisRenderer.
            chart.setRendererLeftYAxis(customLeftAxisRenderer);

        }
    }

    /**
     * Removes every limit line from the given axis, including an alert line.
     */
    private void clearLimitLines(YAxis leftAxis) {
        leftAxis.removeAllLimitLines();
    }

    /**
     * Connects the chart's gestures to the fragment. Scale changes update label granularity, and
     * swiping past either edge moves the window by one day or one week and reloads.
     */
    private ChartGestureListener createTouchListener(BarLineChartBase chart) {
        return new ChartGestureListener(chart, chart.getViewPortHandler().getMatrixTouch(), 3f) {
            @Override
            public void onScaleChanged(Chart chart, float scaleX) {
                applyZoomLevel(SingleCurveChartFragment.this, chart, scaleX);
            }

            @Override
            public void onLoadPrevious() {
                // Highlighting is turned off before the reload so no point from the old window
                // stays selected. The window then moves back by one period and keeps a full-period
                // length.
                SingleCurveChartFragment.this.chart.getData().setHighlightEnabled(false);
                switch (getTimeRange(SingleCurveChartFragment.this)) {
                    case DAY:
                        setStartTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) - DAY_MILLIS);
                        setEndTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + DAY_MILLIS);
                        break;
                    case WEEK:
                        setStartTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) - 7 * DAY_MILLIS);
                        setEndTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + WEEK_MILLIS);
                        break;
                }
                refreshDataStatic(SingleCurveChartFragment.this);
            }

            @Override
            public void onLoadNext() {
                switch (getTimeRange(SingleCurveChartFragment.this)) {
                    case DAY:
                        // Refuses to move forward when the window already reaches now. For
                        // example, a day window that started less than 86,400,000 ms ago stays
                        // put, and nothing is reloaded.
                        if (DateUtils3.now() - getStartTime(SingleCurveChartFragment.this) < DAY_MILLIS)
                            return;
                        SingleCurveChartFragment.this.chart.getData().setHighlightEnabled(false);
                        setStartTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + DAY_MILLIS);
                        setEndTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + DAY_MILLIS);
                        break;
                    case WEEK:
                        if (DateUtils3.now() - getStartTime(SingleCurveChartFragment.this) < WEEK_MILLIS)
                            return;
                        SingleCurveChartFragment.this.chart.getData().setHighlightEnabled(false);
                        setStartTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + (7 * DAY_MILLIS));
                        setEndTime(SingleCurveChartFragment.this, getStartTime(SingleCurveChartFragment.this) + (7 * DAY_MILLIS));
                        break;
                }
                refreshDataStatic(SingleCurveChartFragment.this);
            }

            @Override
            public void onGestureStart() {

            }

            @Override
            public void onGestureEnd() {

            }
        };
    }

    /**
     * Shows exactly one alert line by removing any existing limit lines first. The label is the
     * value, the unit suffix and the alert text, for example 2.0 followed by the smoke suffix.
     */
    private void addWarningLine(YAxis leftAxis, float value, String text) {
        // 先清除已有的报警线
        if (leftAxis.getLimitLines() != null && leftAxis.getLimitLines().size() > 0) {
            leftAxis.removeAllLimitLines();
        }

        LimitLine ll = new LimitLine(value, text);
        ll.setLineColor(getResources().getColor(R.color.warning_line_color));
        ll.setLineWidth(0.5f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setTextColor(getResources().getColor(R.color.item_content_text_color));
        ll.setTextStyle(Paint.Style.FILL);
        ll.setTypeface((Typeface) null);
        ll.setTextSize(10f);
        ll.setYOffset(8.5f);

        // Overrides setupChart's behind-data setting so the alert line and its label are drawn
        // over the curve.
        leftAxis.setDrawLimitLinesBehindData(false);

        leftAxis.addLimitLine(ll);

        chart.invalidate();
    }

    /**
     * Seeds maxValue and minValue with the first usable reading. For illumination it uses log10 of
     * the value, with readings below 1 counted as 0 so the log never goes negative.
     */
    private void initValueRange(LogEntity log) {
        float value = log.getValueFloat();
        if ("S_SENSOR_ILLUMINATION".equals(serviceType)) {
            if (value < 1) {
                value = 0;
            } else {
                value = (float) Math.log10(value);
            }
        }
        maxValue = minValue = value;
    }

    /**
     * Widens the value range and writes the plotted Y. For illumination, 1000 lux becomes 3 and
     * 0.5 lux becomes 0, so the curve, the axis range and computeAxisBounds all work on the log
     * scale.
     */
    private void addValueToRange(SingleCurveEntity entry, float value) {
        if ("S_SENSOR_ILLUMINATION".equals(serviceType)) {
            if (value < 1) {
                value = 0;
            } else {
                value = (float) Math.log10(value);
            }
        }
        maxValue = Math.max(maxValue, value);
        minValue = Math.min(minValue, value);
        entry.setY(value);
    }

    /**
     * Clears the highlight, resets the touch matrix to identity (unzoomed and unpanned), zeroes
     * zoomLevel and restores the granularity for the period: 4 hours for a day and 1 day for a
     * week.
     */
    public void resetChartBase(BarLineChartBase base) {
        base.highlightValue((Highlight) null);

        // Writing an identity matrix into the view port's touch matrix undoes any earlier pinch or
        // pan without replacing the handler's matrix object.
        Matrix touchMatrix = new Matrix();
        base.getViewPortHandler().getMatrixTouch().set(touchMatrix);
        base.getViewPortHandler().getMatrixTouch().postScale(1, 1);
        zoomLevel = 0;

        switch (timeRange) {
            case DAY:
                base.getXAxis().setGranularity(DAY_MILLIS / 6);
                break;
            case WEEK:
                base.getXAxis().setGranularity(DAY_MILLIS);
                break;
        }

    }
}
