/*
 * Drives one state-history panel that can show the same data either as a bar chart or as a line
 * chart, with a text summary above them. The constructor binds the views from the parent layout
 * and then configures both charts. One shared time-axis formatter serves both charts' x axes and
 * their markers, so `setTimeType` changes every time label at once. `setTimeType` must run before
 * `setBarData`, `setLineData` or `resetZoom`, because those switch on the stored period.
 * `adjustXAxisInterval` then refines the label spacing as the user zooms, and `setStyle` chooses
 * which chart is visible.
 */
package com.evririo.aqara.device.devicepage.statechart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.statechart.custommp.StateMarkerView;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.chart.curve.CurveConfigManager;
import app.device.chart.SensorStatusHelper;
import app.device.chart.ChartConstants;
import app.chart.bar2.BarRenderer;
import app.chart.bar2.ChartGestureListener;
import app.chart.bar2.ChartHighlighter;
import app.chart.bar2.DashedLineRenderer;
import app.chart.bar2.TimeAxisRenderer;
import app.chart.bar2.TimeAxisFormatter;

/**
 * 状态图 圖表和摘要统一业务逻辑
 */
public class StateChartView {

    @BindView(R.id.layout_chart_summarize)
    public View mLayoutChartSummarize;

    @BindView(R.id.cl_title_left_layout)
    public ConstraintLayout layoutSummarizeLeft;

    @BindView(R.id.tv_content_left)
    public TextView tvContentLeft;

    @BindView(R.id.tv_summarize_title_left)
    public TextView tvTitleLeft;

    @BindView(R.id.tv_unit_left)
    public TextView tvUnitLeft;

    @BindView(R.id.divider)
    public View dividerSummarise;

    @BindView(R.id.right_info_layout)
    public ConstraintLayout layoutSummarizeRight;

    @BindView(R.id.tv_content_right)
    public TextView tvContentRight;

    @BindView(R.id.tv_summarize_title_right)
    public TextView tvTitleRight;

    @BindView(R.id.tv_unit_right)
    public TextView tvUnitRight;

    @BindView(R.id.chart)
    public BarChart mChart;

    @BindView(R.id.line_chart)
    public LineChart mLineChart;

    @BindView(R.id.iv_no_date)
    public View mLayoutNoDate;

    @BindView(R.id.space_divider)
    public View dividerView;

    /**
     * Context used for resources, colors and strings; every chart setup step reads from it.
     */
    public Context context;

    //当前设备model
    public String deviceModel;

    /**
     * Set by both chart setups, so after construction it holds the line chart's marker; the bar
     * chart keeps its own marker through setMarker.
     */
    public StateMarkerView marker;

    /**
     * Only "style_1" and "style_2" change chart visibility in setStyle.
     */
    public String style = "style_1";     //style_1图表风格 \ style_2曲线风格

    public BarRenderer barRenderer;

    /**
     * A single instance is handed to both x axes and both markers, so a period change reaches all
     * of them through one setTimeType call.
     */
    public TimeAxisFormatter valueFormatter;

    public TimeAxisRenderer lineXAxisRenderer;

    public TimeAxisRenderer barXAxisRenderer;

    /**
     * Once true, updateSummary and updateLayoutForOrientation keep the summary and divider hidden.
     */
    public boolean summaryHidden = false;

    /**
     * Whole power-of-two zoom level last used to pick the x granularity; resetZoom puts it back to
     * 0.
     */
    public int scaleLevel;

    /**
     * Null until setTimeType runs; resetZoom switches on it, and a switch on a null enum throws
     * NullPointerException.
     */
    public ChartConstants.Period timeType;


    /**
     * The parent view must contain every id the fields are bound to; binding happens first because
     * initCharts dereferences those views.
     */
    public StateChartView(Context context, View parent, String deviceModel) {
        ButterKnife.bind(this, parent);
        this.context = context;
        this.deviceModel = deviceModel;

        initCharts();

    }

    /**
     * The formatter has to exist before either chart is set up, since both x axes and both markers
     * receive it.
     */
    private void initCharts() {
        valueFormatter = new TimeAxisFormatter();
        initBarChart();
        initLineChart();
        initSummaryViews();

    }

    /**
     * Sets up the bar chart for a 0-to-1 state value. Dragging and zooming are horizontal only.
     * The zoom cap is removed, and a custom highlighter, bar renderer and time-axis renderer are
     * installed. A marker shows the tapped value.
     */
    private void initBarChart() {
        mChart.setLogEnabled(true);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.getDescription().setEnabled(false);
        //是否可以通过点击高亮显示
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        // 设置滑动摩擦系数,决定 惯性滑动（长滑时的缓速滑行） 大小
        mChart.setDragDecelerationFrictionCoef(1f);
        //设置是否可以双击缩放
        mChart.setDoubleTapToZoomEnabled(false);
        //如果设置为true，旋转时数据和坐标轴会保持
        mChart.setKeepPositionOnRotation(true);
        //描述器--------------------------
        Description description = new Description();
        description.setText("描述");
        float descriptX = 0f;
        float descriptY = 0f;
        description.setPosition(descriptX, descriptY);
        mChart.setDescription(description);
        // 在圖標上顯示的最大值個數
        mChart.setMaxVisibleValueCount(60);
        // 设置是否可以拖动
        mChart.setDragXEnabled(true);
        mChart.setDragYEnabled(false);
        mChart.setDrawGridBackground(false);
        // 设置是否可以X轴方向缩放x轴
        mChart.setScaleXEnabled(true);
        // 设置是否可以Y轴方向缩放x轴
        mChart.setScaleYEnabled(false);

        mChart.setHighlighter(new ChartHighlighter(mChart));

        mChart.setNoDataText("");


        barRenderer = new BarRenderer(mChart, mChart.getAnimator(),
                mChart.getViewPortHandler());
        mChart.setRenderer(barRenderer);

        // Reserves 25 units below the plot area in addition to the automatic offsets.
        mChart.setExtraOffsets(0f, 0f, 0f, 25f);

        mChart.setMinOffset(0f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(context.getResources().getColor(R.color.item_content_text_color));
        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setXOffset(30f);
        xAxis.setYOffset(15f);
        xAxis.setDrawGridLines(false);


        xAxis.setValueFormatter(valueFormatter);
        // The custom renderer takes the left-axis transformer so its labels line up with the
        // plotted time values; setTimeUnit and setStartTime/setEndTime later reach it through
        // barXAxisRenderer.
        barXAxisRenderer = new TimeAxisRenderer(mChart.getViewPortHandler(), xAxis, mChart.getTransformer(
                YAxis.AxisDependency.LEFT));
        mChart.setXAxisRenderer(barXAxisRenderer);


        // Reference lines at the top (1) and bottom (0) of the fixed 0..1 y range frame the state
        // bars.
        LimitLine ll1 = new LimitLine(1f, "");
        ll1.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll1.setLineWidth(0.5f);

        LimitLine ll2 = new LimitLine(0f, "");
        ll2.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll2.setLineWidth(0.5f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // A fixed 0..1 range keeps bar heights comparable across data sets instead of fitting the
        // range to the data.
        leftAxis.setAxisMinimum(0f);

        leftAxis.setAxisMaximum(1f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setCenterAxisLabels(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        leftAxis.setDrawLimitLinesBehindData(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Legend entries from the curve configuration win; only when that list is empty does the
        // device-model lookup supply them.
        List<LegendEntry> legendEntries = CurveConfigManager.instance().getStateLegendEntries();
        if (legendEntries.size() == 0) {
            legendEntries = SensorStatusHelper.getLegendEntries(deviceModel);
        }
        Legend legend = mChart.getLegend();
        legend.setFormToTextSpace(8f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //图例文字大小
        legend.setTextSize(11f);
        legend.setTextColor(context.getResources().getColor(R.color.item_content_text_color));
        legend.setXEntrySpace(20f);
        legend.setYOffset(15f);
        legend.setXOffset(15f);


        legend.setCustom(legendEntries);

        marker = new StateMarkerView(context, valueFormatter, mChart, deviceModel);
        marker.setChartView(mChart);
        mChart.setMarker(marker);


        // Without a scale cap, the user can zoom until adjustXAxisInterval reaches its 1-minute
        // floor.
        mChart.getViewPortHandler().setMaximumScaleX(Float.MAX_VALUE);
    }

    /**
     * Sets up the line-chart style with the same drag, zoom and time-axis behaviour as the bar
     * chart. Instead of a legend, the two state levels are labelled on the reference lines
     * themselves.
     */
    private void initLineChart() {
        //关闭硬件加速
        mLineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setBackgroundColor(Color.WHITE);
        //调试默认
        mLineChart.setLogEnabled(true);
        //曲线图描述------------------------------------
        mLineChart.getDescription().setEnabled(false);
        //可以点击高亮
        mLineChart.setHighlightPerTapEnabled(true);
        mLineChart.setDragDecelerationEnabled(true);
        //滑动摩擦力系数
        mLineChart.setDragDecelerationFrictionCoef(1f);
        mLineChart.setDrawGridBackground(false);
        //不可以双击
        mLineChart.setDoubleTapToZoomEnabled(false);
        //旋转时数据和坐标轴会保持
        mLineChart.setKeepPositionOnRotation(true);
        //数据显示在图表中没有数据时的显示文本------------------------------------

        mLineChart.setNoDataText("");

        mLineChart.setDragXEnabled(true);
        mLineChart.setDragYEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setExtraOffsets(0f, 0f, 0f, 30f);
        mLineChart.setMinOffset(0f);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setXOffset(30f);
        xAxis.setYOffset(15f);
        xAxis.setDrawGridLines(false);//垂直线

        xAxis.setValueFormatter(valueFormatter);
        lineXAxisRenderer = new TimeAxisRenderer(mLineChart.getViewPortHandler(), xAxis, mLineChart.getTransformer(
                YAxis.AxisDependency.LEFT));
        mLineChart.setXAxisRenderer(lineXAxisRenderer);


        // The line at 1 is dashed, with 10-unit dashes and 6-unit gaps, and is labelled with the
        // device's description for state 1; the line at 0 is solid and labelled for state 0.
        LimitLine ll1 = new LimitLine(1f, SensorStatusHelper.getStatusDescription(deviceModel, 1));
        ll1.enableDashedLine(10f, 6f, 0f);
        ll1.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll1.setLineWidth(1f);
        ll1.setTextColor(context.getResources().getColor(R.color.item_sub_title_text_color));
        ll1.setTextSize(10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

        ll1.setXOffset(10f);
        ll1.setYOffset(6f);

        LimitLine ll2 = new LimitLine(0f, SensorStatusHelper.getStatusDescription(deviceModel, 0));
        ll2.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll2.setLineWidth(0.5f);
        ll2.setTextColor(context.getResources().getColor(R.color.item_sub_title_text_color));
        ll2.setTextSize(10f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

        ll2.setXOffset(10f);
        ll2.setYOffset(6f);

        YAxis leftAxis = mLineChart.getAxisLeft();
        //标签的数目
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //轴的最小值。 如果设置，将不算出来
        leftAxis.setAxisMinimum(-0.005f);
        //轴的最大值。 如果设置，将不算出来
        leftAxis.setAxisMaximum(1f + 0.2f);

        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setCenterAxisLabels(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        leftAxis.setDrawLimitLinesBehindData(true);

        //对于右边的轴隐藏
        mLineChart.getAxisRight().setEnabled(false);


        //legend图例，为你的每一组数据设置一个表示样式-----------------------
        Legend legend = mLineChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(0f);
        legend.setTextColor(context.getResources().getColor(R.color.transparent));
        legend.setDrawInside(true);
        // The legend is disabled, so the form, color and placement settings above it have no
        // visible effect.
        legend.setEnabled(false);
        mLineChart.setDragYEnabled(false);
        // 设置是否可以拖动
        mLineChart.setDragXEnabled(true);
        // 设置是否可以X轴方向缩放x轴
        mLineChart.setScaleXEnabled(true);
        // 设置是否可以Y轴方向缩放x轴
        mLineChart.setScaleYEnabled(false);
        mLineChart.setHighlighter(new ChartHighlighter(mLineChart));
        // A dashed line renderer and the shared highlighter replace the defaults; the marker
        // shares the one time formatter, so its text matches the axis.
        mLineChart.setRenderer(new DashedLineRenderer(mLineChart, mLineChart.getAnimator(),
                mLineChart.getViewPortHandler()));
        marker = new StateMarkerView(context, valueFormatter, mLineChart, deviceModel);
        marker.setChartView(mLineChart);
        mLineChart.setMarker(marker);


        mLineChart.getViewPortHandler().setMaximumScaleX(Float.MAX_VALUE);
    }

    public BarChart getBarChart() {
        return mChart;
    }

    public LineChart getLineChart() {
        return mLineChart;
    }

    // 横竖屏切换调整布局
    public void updateLayoutForOrientation() {
        int marginStart = (int) context.getResources().getDimension(R.dimen.px20);
        Configuration mConfiguration = context.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout.LayoutParams leftConstraintParams = (ConstraintLayout.LayoutParams) layoutSummarizeLeft.getLayoutParams();
            // Width 0 with both horizontal constraints set makes the block stretch between the
            // parent edges.
            leftConstraintParams.width = 0;
            leftConstraintParams.rightToRight = ConstraintSet.PARENT_ID;
            leftConstraintParams.leftToLeft = ConstraintSet.PARENT_ID;
            leftConstraintParams.rightMargin = 0;
            layoutSummarizeLeft.setPadding(0, 0, 0, marginStart);
            layoutSummarizeLeft.setLayoutParams(leftConstraintParams);

            int chartHeight = (int) context.getResources().getDimension(R.dimen.state_chart_height);
            ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) mChart.getLayoutParams();
            barParams.height = chartHeight;
            barParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mChart.setLayoutParams(barParams);
            ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) mLineChart.getLayoutParams();
            lineParams.height = chartHeight;
            lineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mLineChart.setLayoutParams(lineParams);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams leftConstraintParams = (ConstraintLayout.LayoutParams) layoutSummarizeLeft.getLayoutParams();
            leftConstraintParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftConstraintParams.rightToRight = ConstraintSet.PARENT_ID;
            leftConstraintParams.leftToLeft = ConstraintSet.UNSET;
            leftConstraintParams.rightMargin = marginStart;
            // Half of the px20 dimension is used as top padding in landscape, in place of the
            // portrait bottom padding.
            layoutSummarizeLeft.setPadding(0, marginStart / 2, 0, 0);
            layoutSummarizeLeft.setLayoutParams(leftConstraintParams);

            dividerView.setVisibility(View.GONE);
        }

        if (summaryHidden) {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * The style is stored even when it matches neither case; in that case both charts keep their
     * current visibility.
     */
    public void setStyle(String style) {
        this.style = style;
        switch (this.style) {
            case "style_1":
                mChart.setVisibility(View.VISIBLE);
                mLineChart.setVisibility(View.GONE);
                break;
            case "style_2":
                mChart.setVisibility(View.GONE);
                mLineChart.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setLineTouchListener(ChartGestureListener listener) {
        mLineChart.setOnTouchListener(listener);
    }

    /**
     * While the no-data view shows, pinch scaling is switched off on both charts and comes back
     * when it is hidden.
     */
    public void setNoDataVisible(boolean isVisible) {
        mLayoutNoDate.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            mChart.setScaleEnabled(false);
            mLineChart.setScaleEnabled(false);
        } else {
            mChart.setScaleEnabled(true);
            mLineChart.setScaleEnabled(true);
        }
    }

    public void setBarTouchListener(ChartGestureListener listener) {
        mChart.setOnTouchListener(listener);
    }

    /**
     * Pushes the period to both axis renderers and the shared formatter, so tick spacing and label
     * text change together. It then writes the period's text into the right-hand content view.
     */
    public void setTimeType(ChartConstants.Period timeType) {
        this.timeType = timeType;
        lineXAxisRenderer.setTimeUnit(timeType);
        barXAxisRenderer.setTimeUnit(timeType);
        valueFormatter.setTimeUnit(timeType);
        tvContentRight.setVisibility(View.VISIBLE);
        tvContentRight.setText(SensorStatusHelper.getPeriodText(deviceModel, timeType));
    }

    /**
     * Clears any highlight and puts the touch matrix back to identity, which removes all zoom and
     * pan. It then restores the base granularity for the period: 4 hours for DAY, 1 day for WEEK.
     * Any other period leaves the granularity as it was.
     */
    public void resetZoom(BarLineChartBase barLineChart) {
        barLineChart.highlightValue((Highlight) null);

        Matrix matrix = new Matrix();
        barLineChart.getViewPortHandler().getMatrixTouch().set(matrix);
        barLineChart.getViewPortHandler().getMatrixTouch().postScale(1f, 1f);
        // The identity matrix is zoom level 0, so the next adjustXAxisInterval call at any other
        // level sets its interval again.
        this.scaleLevel = 0;

        ////// 重新设置 X 轴间隔
        switch (timeType) {
            case DAY:
                // 4 小时
                barLineChart.getXAxis().setGranularity(1.44E7f);
                break;
            case WEEK:
                // 1 天
                barLineChart.getXAxis().setGranularity(8.64E7f);
                break;
        }
    }

    /**
     * Turns a zoom factor into a granularity for both charts at once. The level is log2 of the
     * factor, truncated toward zero. For example, a factor of 4 gives level 2, so 1.44E7 / 4 =
     * 3.6E6 (1 hour). A factor of 1000 gives level 9, so 1.44E7 / 512 = 28125, which is raised to
     * 60000. WEEK is skipped, so it keeps the 1-day spacing set by resetZoom.
     */
    public void adjustXAxisInterval(float value) {
        if (timeType == ChartConstants.Period.WEEK) {
            return;
        }
        int scaleLevel = (int) (Math.log(value) / Math.log(2));
        // If the level is unchanged, for example a factor of 1.5 (level 0) right after a reset,
        // nothing is reassigned.
        if (scaleLevel == this.scaleLevel) {
            return;
        }
        this.scaleLevel = scaleLevel;
        // 每放大一倍间隔减半，从 4 小时起，最小 1 分钟
        float interval = (float) (1.44E7 / Math.pow(2, this.scaleLevel));
        if (interval < 60000f) {
            interval = 60000f;
        }
        mChart.getXAxis().setGranularity(interval);
        mLineChart.getXAxis().setGranularity(interval);
    }

    /**
     * Pins both x axes to exactly [starttime, endtime] and gives the same bounds to their
     * renderers, so the labels cover the whole period even when the data does not.
     */
    public void setXAxisRange(long starttime, long endtime) {
        AxisBase barXAxis = mChart.getXAxis();
        barXAxisRenderer.setStartTime(starttime);
        barXAxisRenderer.setEndTime(endtime);
        barXAxis.setAxisMinimum((float) starttime);
        barXAxis.setAxisMaximum((float) endtime);

        AxisBase lineXAxis = mLineChart.getXAxis();
        lineXAxisRenderer.setStartTime(starttime);
        lineXAxisRenderer.setEndTime(endtime);
        lineXAxis.setAxisMinimum((float) starttime);
        lineXAxis.setAxisMaximum((float) endtime);

    }

    /**
     * Fills the summary with defaults: a "normal" status title on the left, a count of 0 on the
     * right, and fixed text sizes and maximum widths. The right-hand block and the summary divider
     * start hidden.
     */
    private void initSummaryViews() {
        tvTitleLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvTitleLeft.setText(context.getString(R.string.info_sensor_status_normal));
        tvTitleRight.setText("0");

        tvContentLeft.setText(context.getString(R.string.home_chart_current_state));
        tvUnitRight.setText(context.getString(R.string.home_chart_times));

        ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) tvContentLeft.getLayoutParams();
        int margin = (int) context.getResources().getDimension(R.dimen.px4);
        leftParams.topMargin = margin;

        ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) tvContentRight.getLayoutParams();

        rightParams.topMargin = margin;
        tvUnitLeft.setVisibility(View.GONE);
        tvUnitRight.setVisibility(View.VISIBLE);

        tvTitleLeft.setMaxWidth(AppContext.get().getResources().getDimensionPixelOffset(R.dimen.px250));
        tvContentLeft.setMaxWidth(AppContext.get().getResources().getDimensionPixelOffset(R.dimen.px250));

        dividerSummarise.setVisibility(View.GONE);
        layoutSummarizeRight.setVisibility(View.GONE);

        // These constraint values are changed on the params object, but the object is not passed
        // back through setLayoutParams here.
        ConstraintLayout.LayoutParams leftConstraintParams = (ConstraintLayout.LayoutParams) layoutSummarizeLeft.getLayoutParams();
        leftConstraintParams.leftToLeft = ConstraintSet.PARENT_ID;
        leftConstraintParams.rightToRight = ConstraintSet.PARENT_ID;
        leftConstraintParams.rightToLeft = ConstraintSet.UNSET;
        leftConstraintParams.rightMargin = 0;
    }

    /**
     * entities must not be null, because its size is read. With no entities and no current entry,
     * the summary becomes INVISIBLE, which keeps its space so the chart does not jump.
     */
    public void updateSummary(List<LogEntity> entities, LogEntity current) {

        if (summaryHidden) {
            mLayoutChartSummarize.setVisibility(View.GONE);
        } else {
            mLayoutChartSummarize.setVisibility((entities.size() == 0 && current == null) ? View.INVISIBLE : View.VISIBLE);
        }

        // A configured description for the current entry's resource and value comes first. An
        // empty result, including a null current, falls back to the device-model status text.
        String content = current == null ? "" : CurveConfigManager.instance().getDescFor(current.resourceId, current.value);
        if (TextUtils.isEmpty(content)) {
            content = SensorStatusHelper.getStatusText(deviceModel, current);
        }
        tvTitleLeft.setText(content);

    }

    /**
     * Resetting the zoom first means new data always appears unzoomed, with no stale highlight;
     * invalidate then triggers the redraw.
     */
    public void setBarData(BarData data) {
        resetZoom(mChart);
        mChart.setData(data);
        mChart.invalidate();
    }

    public void setLineData(LineData data) {
        resetZoom(mLineChart);
        mLineChart.setData(data);
        mLineChart.invalidate();
    }

    // 图表高度 = 外层控件高度 - 摘要高度
    public void setChartHeight(int height) {
        int chartHeight = height - mLayoutChartSummarize.getHeight();
        ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) mChart.getLayoutParams();
        lineParams.height = chartHeight;
        lineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mChart.setLayoutParams(lineParams);

        ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) mLineChart.getLayoutParams();
        barParams.height = chartHeight;
        barParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLineChart.setLayoutParams(barParams);
        mChart.requestLayout();
    }

    /**
     * Both views are hidden whatever the argument. Passing false only clears the flag, so the
     * summary reappears on the next updateSummary call.
     */
    public void setSummaryHidden(boolean hidden) {
        this.summaryHidden = hidden;

        mLayoutChartSummarize.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

}
