/*
 * Sets up a bar chart and a line chart of on/off state records, plus the summary texts beside
 * them, inside one panel built from a single inflated view. The constructor looks up every view,
 * then configures both charts and the default texts, and one ValueFormatter is shared by their
 * axes and markers. Callers pick the visible chart with setStyle and must set the time range
 * before feeding data, because setBarData and setLineData reset the viewport and branch on that
 * range. updateGranularity, setAxisRange and setChartHeight change both charts together, and the
 * hidden flag is read by applyOrientation and updateStatus to keep the summary area out of view.
 */
package app.chart.panel;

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
import com.drabevan.module.chart.R;
import com.drabevan.module.chart.bean.LogEntity;
import com.drabevan.module.chart.statechart.custommp.StateMarkerView;

import java.util.List;

import app.chart.ChartDataHolder;
import app.chart.ChartConstants.TimeRange;
import app.chart.bar.BarChartRenderer;
import app.chart.bar.Highlighter;
import app.chart.bar.LineRenderer;
import app.chart.bar.StateXAxisRender;
import app.chart.bar.TouchListener;
import app.chart.bar.ValueFormatter;

/**
 * Sets up the bar and line state charts together with the status texts shown beside them.
 */
public class ChartPanel {
    public Context context;
    public BarChart barChart;
    public LineChart lineChart;

    public TextView countText, timesLabel;
    public TextView statusTitle;
    public TextView statusValue;
    public TextView rangeLabel;
    public TextView hintView;

    /**
     * Set by setHidden; while true, updateStatus keeps the container gone and applyOrientation
     * keeps detailView gone in either orientation.
     */
    public boolean hidden = false;

    /**
     * Kept so setTimeRange and setAxisRange can push the range and the start and end times into
     * each chart's x-axis drawing after setup.
     */
    public StateXAxisRender lineXAxisRenderer, barXAxisRenderer;
    public BarChartRenderer barRenderer;

    public View infoLayout;

    public View detailView, container;

    public String dataKey;
    /**
     * Read by setStyle: "style_1" shows only the bar chart and "style_2" only the line chart.
     */
    public String style = "style_1";

    public TimeRange timeRange;
    /**
     * Both init methods assign this field; initLineChart runs second, so it ends up holding the
     * line chart's marker, while the bar chart keeps its own instance.
     */
    public StateMarkerView marker;
    /**
     * One instance is shared by both x-axes and both markers, so a single setTimeRange call
     * updates the labels of all four.
     */
    public ValueFormatter valueFormatter;
    /**
     * Integer base-2 logarithm of the last x-scale seen by updateGranularity; resetChart sets it
     * back to 0 so the next zoom is compared against an unzoomed chart.
     */
    public int zoomLevel;

    public View scaleToggle;

    /**
     * The view must contain every id looked up below; dataKey selects the sensor-specific legend,
     * limit-line labels and status texts taken from SensorChartUtil.
     */
    public ChartPanel(Context context, View view, String dataKey) {
        this.context = context;
        this.dataKey = dataKey;
        // The views are looked up before initCharts, which uses them.
        container = view.findViewById(R.id.layout_chart_summarize);
        infoLayout = view.findViewById(R.id.cl_title_left_layout);
        statusValue = view.findViewById(R.id.tv_summarize_title_left);
        statusTitle = view.findViewById(R.id.tv_content_left);
        hintView = view.findViewById(R.id.tv_unit_left);
        countText = view.findViewById(R.id.tv_summarize_title_right);
        rangeLabel = view.findViewById(R.id.tv_content_right);
        timesLabel = view.findViewById(R.id.tv_unit_right);
        detailView = view.findViewById(R.id.space_divider);
        barChart = view.findViewById(R.id.chart);
        lineChart = view.findViewById(R.id.line_chart);
        scaleToggle = view.findViewById(R.id.iv_no_date);
        initCharts();
    }

    /**
     * Allows horizontal drag and scaling only, installs the custom renderer, highlighter, x-axis
     * renderer and marker, and draws two thin grey reference lines at y=1 and y=0 for the two
     * state levels.
     */
    private void initBarChart() {
        barChart.setLogEnabled(true);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);

        barChart.setHighlightPerTapEnabled(true);
        barChart.setDragDecelerationEnabled(true);
        barChart.setDragDecelerationFrictionCoef(1);

        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setKeepPositionOnRotation(true);
        Description desc = new Description();
        desc.setText("描述");
        desc.setPosition(0f, 0f);
        barChart.setDescription(desc);

        barChart.setMaxVisibleValueCount(60);
        barChart.setDragXEnabled(true);
        barChart.setDragYEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleXEnabled(true);
        barChart.setScaleYEnabled(false);
        barChart.setHighlighter(new Highlighter(barChart));
        barChart.setNoDataText("");

        barRenderer = new BarChartRenderer(barChart, barChart.getAnimator(), barChart
                .getViewPortHandler());
        barChart.setRenderer(barRenderer);

        barChart.a(0f, 0f, 0f, 25f);

        barChart.setMinOffset(0f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.f(true);
        xAxis.setTextColor(context.getResources().getColor(R.color.item_content_text_color));
        xAxis.a(11f);
        xAxis.c(false);
        xAxis.d(false);
        xAxis.b(30f);
        xAxis.c(15f);
        xAxis.i(false);
        // valueFormatter must already exist at this point; initCharts creates it before calling
        // this method.
        xAxis.setValueFormatter(valueFormatter);

        barXAxisRenderer = new StateXAxisRender(barChart.getViewPortHandler(), xAxis, barChart
                .a(YAxis.AxisDependency.LEFT));
        barChart.setXAxisRenderer(barXAxisRenderer);

        // Both bar-chart reference lines have empty labels; only the line chart names the two
        // levels.
        LimitLine ll1 = new LimitLine(1, "");
        ll1.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll1.setLineWidth(0.5f);

        LimitLine ll2 = new LimitLine(0, "");
        ll2.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll2.setLineWidth(0.5f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.h(0f);
        leftAxis.f(1f);


        leftAxis.setEnabled(true);
        leftAxis.c(false);
        leftAxis.d(false);
        leftAxis.f(false);

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

        leftAxis.g(false);
        barChart.getAxisRight().setEnabled(false);

        List<LegendEntry> legendItems = ChartDataHolder.getInstance().buildLegendItems();
        if (legendItems.size() == 0) {
            //如果过滤见的传感状态为空，则取用原有的传感状态图例
            legendItems = SensorChartUtil.getLegendItems(dataKey);
        }

        Legend legend = barChart.getLegend();
        legend.e(8f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.a(11f);
        legend.setTextColor(context.getResources().getColor(R.color.item_content_text_color));
        legend.i(20f);
        legend.c(15f);
        legend.b(15f);
        legend.a(legendItems);

        // The marker gets the same formatter, so its text follows whatever time range is set
        // later.
        marker = new StateMarkerView(context, valueFormatter, barChart);
        marker.setChartView(barChart);
        barChart.setMarker(marker);
        barChart.getViewPortHandler().i(Float.MAX_VALUE);
    }

    /**
     * The order matters: the formatter comes first because both chart setups hand it to their axes
     * and markers, and initTexts relies on the text views found in the constructor.
     */
    private void initCharts() {
        valueFormatter = new ValueFormatter();

        initBarChart();
        initLineChart();
        initTexts();
    }

    /**
     * Repeats most of the bar chart setup, adds labelled reference lines (a dashed one at y=1 and
     * a solid one at y=0, each titled with SensorChartUtil's status label for that value) and
     * hides the legend.
     */
    private void initLineChart() {
        lineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        lineChart.getDescription().setEnabled(false);
        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.setLogEnabled(true);

        lineChart.getDescription().setEnabled(false);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(1);

        lineChart.setDrawGridBackground(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setKeepPositionOnRotation(true);

        lineChart.setNoDataText("");

        lineChart.setDragXEnabled(true);
        lineChart.setDragYEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.a(0f, 0f, 0f, 30f);
        lineChart.setMinOffset(0f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.f(true);
        xAxis.c(false);
        xAxis.d(false);
        xAxis.b(30f);
        xAxis.c(15f);
        xAxis.i(false);
        xAxis.setValueFormatter(valueFormatter);

        lineXAxisRenderer = new StateXAxisRender(lineChart.getViewPortHandler(), xAxis, lineChart
                .a(YAxis.AxisDependency.LEFT));

        lineChart.setXAxisRenderer(lineXAxisRenderer);

        LimitLine ll1 = new LimitLine(1, SensorChartUtil.getStatusLabel(dataKey, 1));
        ll1.enableDashedLine(10, 6, 0);
        ll1.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll1.setLineWidth(1f);
        ll1.setTextColor(context.getResources().getColor(R.color.item_sub_title_text_color));
        ll1.a(10f);
        // Label at the top left of each line, so the state name sits above its level.
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll1.b(10f);
        ll1.c(6f);

        LimitLine ll2 = new LimitLine(0, SensorChartUtil.getStatusLabel(dataKey, 0));
        ll2.setLineColor(context.getResources().getColor(R.color.color_dddddd));
        ll2.setLineWidth(0.5f);
        ll2.setTextColor(context.getResources().getColor(R.color.item_sub_title_text_color));
        ll2.a(10f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll2.b(10f);
        ll2.c(6f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        leftAxis.h(-0.005f);
        leftAxis.f(1.2f);

        leftAxis.setEnabled(true);
        leftAxis.c(false);
        leftAxis.d(false);
        leftAxis.f(false);

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

        leftAxis.g(true);
        lineChart.getAxisRight().setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.d(0f);
        // The legend text is made transparent and then the legend is disabled, so nothing of it
        // shows on the line chart.
        legend.setTextColor(context.getResources().getColor(R.color.transparent));
        legend.b(true);
        legend.setEnabled(false);

        lineChart.setDragYEnabled(false);
        lineChart.setDragXEnabled(true);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);

        lineChart.setHighlighter(new Highlighter(lineChart));

        lineChart.setRenderer(new LineRenderer(lineChart, lineChart.getAnimator(), lineChart
                .getViewPortHandler()));

        marker = new StateMarkerView(context, valueFormatter, lineChart);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);
        lineChart.getViewPortHandler().i(Float.MAX_VALUE);
    }

    /**
     * Puts the summary into its default state before any data arrives: normal status, a count of
     * 0, the current-state and times captions, and the unit hint hidden.
     */
    private void initTexts() {
        statusValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        //默认显示
        statusValue.setText(context.getString(R.string.info_sensor_status_normal));
        countText.setText("0");
        statusTitle.setText(context.getString(R.string.home_chart_current_state));
        timesLabel.setText(context.getString(R.string.home_chart_times));

        ((ConstraintLayout.LayoutParams) statusTitle.getLayoutParams()).topMargin = (int) context
                .getResources().getDimension(R.dimen.px4);
        ((ConstraintLayout.LayoutParams) rangeLabel.getLayoutParams()).topMargin = (int) context
                .getResources().getDimension(R.dimen.px4);

        hintView.setVisibility(View.GONE);
        timesLabel.setVisibility(View.VISIBLE);
    }

    public BarChart getBarChart() {
        return barChart;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    /**
     * In portrait the summary stretches across the parent, the info block is centred and both
     * charts get the fixed state-chart height; in landscape the summary wraps its content against
     * the right edge and the info block sits to the left of right_info_layout.
     */
    public void applyOrientation() {
        int padding = (int) context.getResources().getDimension(R.dimen.px20);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container
                    .getLayoutParams();
            // Width 0 combined with left and right constraints on the parent makes the container
            // fill the span between those constraints.
            layoutParams.width = 0;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = 0;
            container.setPadding(0, 0, 0, padding);
            container.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) infoLayout
                    .getLayoutParams();
            lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            // rightToLeft is cleared here because landscape sets it to right_info_layout, and
            // keeping it would pull against rightToRight.
            lp.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            infoLayout.setLayoutParams(lp);

            int chartHeight = (int) context.getResources().getDimension(R.dimen.state_chart_height);
            ViewGroup.MarginLayoutParams mLayoutParams = (ConstraintLayout.LayoutParams)
                    barChart.getLayoutParams();
            mLayoutParams.height = chartHeight;
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            barChart.setLayoutParams(mLayoutParams);

            mLayoutParams = (ConstraintLayout.LayoutParams) lineChart.getLayoutParams();
            mLayoutParams.height = chartHeight;
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lineChart.setLayoutParams(mLayoutParams);

            detailView.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container
                    .getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightMargin = padding;
            // Landscape uses half the padding, placed on top instead of at the bottom.
            container.setPadding(0, padding / 2, 0, 0);
            container.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) infoLayout
                    .getLayoutParams();
            lp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            lp.rightToLeft = R.id.right_info_layout;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            infoLayout.setLayoutParams(lp);

            detailView.setVisibility(View.GONE);
        }

        // Checked last, so a hidden panel keeps detailView gone even after the portrait branch
        // made it visible.
        if (hidden) {
            detailView.setVisibility(View.GONE);
        }
    }

    /**
     * Any other string is still stored but leaves both charts' visibility unchanged.
     */
    public void setStyle(String style) {
        this.style = style;
        switch (this.style) {
            case "style_1":
                barChart.setVisibility(View.VISIBLE);
                lineChart.setVisibility(View.GONE);
                break;
            case "style_2":
                barChart.setVisibility(View.GONE);
                lineChart.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setLineTouchListener(TouchListener l) {
        lineChart.setOnTouchListener(l);
    }

    /**
     * Showing the toggle and pinch-scaling on the charts exclude each other: true shows the toggle
     * and turns scaling off on both charts, false hides it and turns scaling on.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        scaleToggle.setVisibility(zoomEnabled ? View.VISIBLE : View.GONE);

        if (zoomEnabled) {
            barChart.setScaleEnabled(false);
            lineChart.setScaleEnabled(false);
        } else {
            barChart.setScaleEnabled(true);
            lineChart.setScaleEnabled(true);
        }
    }

    public void setBarTouchListener(TouchListener touchListener) {
        barChart.setOnTouchListener(touchListener);
    }

    /**
     * Must run before setBarData or setLineData, because resetChart branches on timeRange; it also
     * passes the range to both x-axis renderers and the shared formatter and shows the matching
     * label.
     */
    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
        lineXAxisRenderer.setTimeRange(timeRange);
        barXAxisRenderer.setTimeRange(timeRange);
        valueFormatter.setTimeRange(timeRange);
        rangeLabel.setVisibility(View.VISIBLE);
        rangeLabel.setText(SensorChartUtil.getTimesLabel(dataKey, timeRange));
    }

    /**
     * Clears the highlight and replaces the touch matrix with the identity, which undoes pan and
     * zoom (postScale by 1 leaves it as is). It then resets zoomLevel and passes 4 hours in ms
     * (14,400,000) to the x-axis i for DAY, or 24 hours (86,400,000) for WEEK; other ranges leave
     * the axis untouched.
     */
    public void resetChart(BarLineChartBase chart) {
        chart.highlightValue((Highlight) null);
        Matrix matrix = new Matrix();
        chart.getViewPortHandler().getMatrixTouch().set(matrix);
        chart.getViewPortHandler().getMatrixTouch().postScale(1f, 1f);
        zoomLevel = 0;
        switch (timeRange) {
            case DAY:
                chart.getXAxis().i(1000f * 60 * 60 * 4);
                break;
            case WEEK:
                chart.getXAxis().i(1000f * 60 * 60 * 24);
                break;
        }
    }

    /**
     * Week view returns early and keeps the value resetChart set. Otherwise the 4-hour step is
     * halved once per zoom level, with a one-minute floor. Example: scale 4 gives level 2 and
     * 14,400,000 / 4 = 3,600,000 ms; scale 256 gives level 8 and 56,250 ms, which is raised to
     * 60,000.
     */
    public void updateGranularity(float newScaleX) {
        if (timeRange == TimeRange.WEEK) {
            return;
        }

        // The cast truncates toward zero, so every scale above 0.5 and below 2 maps to level 0,
        // while 0.25 maps to -2 and doubles the step twice, to 57,600,000 ms.
        int currentZoomLevel = (int) ((Math.log(newScaleX) / Math.log(2)));
        // Skipping an unchanged level avoids resetting both axes on every small pinch step.
        if (currentZoomLevel == zoomLevel) {
            return;
        }

        zoomLevel = currentZoomLevel;

        float gran = (float) (1000f * 60 * 60 * 4 / Math.pow(2, zoomLevel));
        if (gran < 60 * 1000f) {
            gran = 60 * 1000f;
        }

        barChart.getXAxis().i(gran);//最小轴刻度
        lineChart.getXAxis().i(gran);//最小轴刻度
    }

    /**
     * Both charts get the same start and end: each x-axis renderer stores them and each axis
     * receives them through h and f, so switching the style shows the same time window.
     */
    public void setAxisRange(long start, long end) {
        AxisBase xAxis = barChart.getXAxis();
        barXAxisRenderer.setStartTime(start);
        barXAxisRenderer.setEndTime(end);
        xAxis.h(start);
        xAxis.f(end);

        xAxis = lineChart.getXAxis();
        lineXAxisRenderer.setStartTime(start);
        lineXAxisRenderer.setEndTime(end);
        xAxis.h(start);
        xAxis.f(end);
    }

    /**
     * Refreshes the summary from a batch of records: the status text comes from the last record
     * and the count from the whole list.
     */
    public void updateStatus(List<LogEntity> logEntities, LogEntity lastLogEntity) {
        if (hidden) {
            container.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the summary's space in the layout when the list is
            // empty.
            container.setVisibility(logEntities.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        }

        int alertTimes = 0;
        String status;

        if (lastLogEntity == null) {
            status = "";
        } else {
            status = ChartDataHolder.getInstance().getEventDesc(lastLogEntity.resourceId,
                    lastLogEntity.value);
        }

        // Falls back to SensorChartUtil when there is no last record or the holder has no
        // description for its value, so lastLogEntity can be null at this call.
        if (TextUtils.isEmpty(status)) {
            status = SensorChartUtil.getStatusText(dataKey, lastLogEntity);
        }

        statusValue.setText(status);

        // Only records with value 1 add to the count. For example, values 1, 0, 1 where the last
        // record carries the offline key give a count of 1.
        for (int i = 0; i < logEntities.size(); i++) {
            // offline-status records are not counted
            if (!TextUtils.equals(ChartDataHolder.getInstance().getOfflineKey(), logEntities.get(i)
                    .resourceId) && !"device_offline_status".equals(logEntities.get(i).getAttr())
                    && logEntities.get(i).getValueInt() == 1) {
                alertTimes++;
            }
        }

        countText.setText(String.valueOf(alertTimes));
    }

    /**
     * Resetting first clears zoom, pan and highlight from the previous data and re-applies the
     * range-based x-axis value; invalidate then redraws.
     */
    public void setBarData(BarData barChartData) {
        resetChart(barChart);
        barChart.setData(barChartData);
        barChart.invalidate();
    }

    public void setLineData(LineData chartData) {
        resetChart(lineChart);
        lineChart.setData(chartData);
        lineChart.invalidate();
    }

    /**
     * The charts get the given height minus the container's measured height, e.g. 600 - 120 = 480
     * px; before the container has been laid out its height is 0 and the charts take the full
     * height.
     */
    public void setChartHeight(int chartHeight) {
        int chartAreaHeight = chartHeight - container.getHeight();
        ViewGroup.MarginLayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) barChart
                .getLayoutParams();
        mLayoutParams.height = chartAreaHeight;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        barChart.setLayoutParams(mLayoutParams);

        mLayoutParams = (ConstraintLayout.LayoutParams) lineChart.getLayoutParams();
        mLayoutParams.height = chartAreaHeight;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lineChart.setLayoutParams(mLayoutParams);

        barChart.requestLayout();
    }

    /**
     * Hides the summary and the detail view at once; passing false only clears the flag, and the
     * views come back only when updateStatus or applyOrientation sets them again.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        container.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);
    }
}
