/*
 * Wraps one MPAndroidChart chart (line, rounded-bar, horizontal bar or multi-colour line) in a
 * FrameLayout and gives it a fixed sleep-chart look. initChart builds the chart for the current
 * mode, replaces the child view and styles the axes. Callers then set style fields and feed
 * entries through setLineData or setBarData, which read those fields only when they first create
 * the data set. Later calls restyle the live chart, add a SleepMarkerView, or install an x-axis
 * formatter that turns x values or entry payloads into hour, weekday or day labels.
 */
package com.evririo.aqara.device.devicepage.charts.sleepbagchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.drabevan.external.utils.DateUtil;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import app.core.common.base.context.AppContext;
import app.core.common.module.chart.curve.CurveBarChartRenderer;
import app.core.common.module.chart.curve.render.YLimitedLineRenderer;

public class SleepBagCubicChartView extends FrameLayout {
    /**
     * Corner radius handed to CurveBarChartRenderer; it is read only when initChart builds a bar
     * chart, so it must be set before that.
     */
    public float radius = 0;
    /**
     * Replaced on every initChart call, which drops any data, marker and axis settings held by the
     * previous chart.
     */
    public BarLineChartBase chart;
    /**
     * Mode values match the branches in initChart; any other value leaves chart unchanged.
     */
    public final static int MODE_LINE = 0;
    public final static int MODE_BAR = 1;
    public final static int MODE_HORIZONTAL_BAR = 2;
    public final static int MODE_MULTI_COLOR_LINE = 3;
    public int chartMode = MODE_LINE;
    /**
     * Style fields from here on are read only when setLineData or setBarData create a new data
     * set, so set them before the first data arrives.
     */
    public int lineColor = AppContext.get().getResources().getColor(R.color.color_3CC5AF);
    public float lineWidth = 2;
    public Drawable fillDrawable = null;
    public enum LineMode {
        LINEAR,
        CUBIC_BEZIER
    }
    public LineMode lineMode = LineMode.LINEAR;
    /**
     * Read by initChart for all axis text, and overwritten by both Y-axis text-colour setters.
     */
    public int textColor = AppContext.get().getResources().getColor(R.color.color_D1D5DB);
    public boolean fillEnabled = false;
    /**
     * Fraction of one x unit each bar fills, e.g. 0.85 leaves a 0.15 gap between neighbours.
     */
    public float barWidth = 0.85f;

    public SleepBagCubicChartView(Context context) {
        this(context, null);
    }

    public SleepBagCubicChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepBagCubicChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBarChart);
        // Reads the first attribute of the LineBarChart styleable; without it the view starts in
        // MODE_LINE.
        chartMode = typedArray.getInt(0, 0);
        typedArray.recycle();
        initChart();
    }

    /**
     * Sets radius before rebuilding because the bar renderer takes it only at construction.
     */
    public void configure(int mode, float radius) {
        this.radius = radius;
        chartMode = mode;
        initChart();
    }

    public boolean hasData() {
        // True only when data exists and its sets hold at least one entry in all.
        return chart.getData() != null && chart.getData().getEntryCount() != 0;
    }

    /**
     * Rebuilds the chart, so call this before any other setter whose effect should survive.
     */
    public void setChartMode(int mode) {
        chartMode = mode;
        initChart();
    }

    public BarLineChartBase getChart() {
        return chart;
    }

    /**
     * Only swaps the reference; the new chart is not added as a child view.
     */
    public void setChart(BarLineChartBase chart) {
        this.chart = chart;
    }

    /**
     * Lets the x-axis formatter read whichever chart the field holds when a label is drawn.
     */
    public static BarLineChartBase chartOf(SleepBagCubicChartView chartView) {
        return chartView.chart;
    }
    private void initChart() {
        if (chartMode == MODE_LINE) {
            chart = new LineChart(getContext());
        } else if (chartMode == MODE_BAR) {
            // The bar chart gets CurveBarChartRenderer with the current radius in place of its
            // default renderer.
            chart = new BarChart(getContext());
            ((BarChart)chart).setRenderer(new CurveBarChartRenderer((BarDataProvider)chart, chart.getAnimator(),
                    chart.getViewPortHandler(), radius));
        } else if (chartMode == MODE_HORIZONTAL_BAR) {
            chart = new HorizontalBarChart(getContext());
        } else if (chartMode == MODE_MULTI_COLOR_LINE){
            chart = new MultiColorLineChart(getContext());

        }
        chart.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removing earlier children keeps exactly one chart in the frame after a mode change.
        removeAllViews();
        addView(chart);
        // Left and right padding come from the px10 dimension; top is 30 and bottom 10.
        chart.setExtraOffsets(
                getContext().getResources().getDimension(R.dimen.px10),
                30f,
                getContext().getResources().getDimension(R.dimen.px10),
                10f
        );
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable dragging, disable scaling
        chart.setDragEnabled(true);
        // Scaling off while dragging stays on, so the user can only pan across data that does not
        // fit.
        chart.setScaleEnabled(false);
        chart.setKeepPositionOnRotation(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);
        // A touch must fall within 300 dp of a value to highlight it.
        chart.setMaxHighlightDistance(300);
        // An empty text means nothing is drawn while no data is set.
        chart.setNoDataText("");

        XAxis x = chart.getXAxis();
        // The x axis starts hidden; setXAxisDateFormat turns it and its labels back on.
        x.setEnabled(false);
        x.setDrawLabels(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(textColor);
        x.setYOffset(8f);
        x.setXOffset(0f);
        x.setAxisLineColor(textColor);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(textColor);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Grid lines are dashed: 3 dp dash, 2 dp gap, converted to pixels for the current density.
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(2f)}, 0f));
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // Both Y axes start fixed to 0..100; the min and max setters below change this.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setGridColor(AppContext.get().getResources().getColor(R.color.color_dddddd));
        leftAxis.setGridLineWidth(0.5f);
        // Labels are drawn inside the chart and shifted 14 units by this offset.
        leftAxis.setXOffset(-14f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(textColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setGridDashedLine(new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(2f)}, 0f));
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(100f);
        rightAxis.setDrawLimitLinesBehindData(true);
        rightAxis.setGridColor(Color.parseColor("#DDDDDD"));
        rightAxis.setGridLineWidth(0.5f);
        // The right axis is styled like the left one but kept disabled until
        // setYAxisRightEnable(true).
        rightAxis.setEnabled(false);
        rightAxis.setXOffset(-14f);

        chart.getLegend().setEnabled(false);

    }

    /**
     * Affects only a data set created later; an existing set keeps its colour.
     */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * Needs data already set and casts the first set to LineDataSet; colours are applied to line
     * segments and circles by entry index.
     */
    public void setLineColors(int[] colors) {
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet)chart.getData().getDataSetByIndex(0);
            dataSet.setColors(colors);
            dataSet.setCircleColors(colors);
        }
    }

    /**
     * Unlike setLineColors this always invalidates, even when no data exists yet.
     */
    public void setBarColors(int[] colors) {
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet)chart.getData().getDataSetByIndex(0);
            dataSet.setColors(colors);
        }
        chart.invalidate();
    }
    public void setLineWidth(float width) {
        lineWidth = width;
    }
    
    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }
    
    /**
     * The marker belongs to the current chart; rebuilding the chart through setChartMode or
     * configure drops it.
     */
    public void setMarkerView(ValueFormatter formatter) {
        SleepMarkerView markerView = new SleepMarkerView(getContext());
        markerView.setValueFormatter(formatter);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            IDataSet dataSet = chart.getData().getDataSetByIndex(0);
            // Highlighting is enabled on the first data set; for a line set the horizontal
            // indicator is turned on as well, while setLineData left it off.
            dataSet.setHighlightEnabled(true);
            if (dataSet instanceof LineDataSet) {
                ((LineDataSet)dataSet).setDrawHorizontalHighlightIndicator(true);
            }
        }
        chart.invalidate();
    }

    public void setLineData(List<Entry> entries) {
        // When a set exists, only its values change and its style is kept; data is notified first
        // so min and max are recomputed before the chart recalculates axes and offsets.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(entries, "DataSet 1");
            switch (lineMode) {
                case LINEAR:
                    set1.setMode(LineDataSet.Mode.LINEAR);
                    break;
                case CUBIC_BEZIER:
                    set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    break;
                default:
                    break;
            }
            // Intensity 0.2 has an effect only in CUBIC_BEZIER mode.
            set1.setCubicIntensity(0.2f);
            if (fillDrawable!= null) {
                set1.setDrawFilled(true);
                set1.setFillDrawable(fillDrawable);
            }
            set1.setLineWidth(lineWidth); // width of the line
            set1.setColor(lineColor);
            set1.setFillColor(lineColor);
            // Fill is drawn when fillEnabled is set or a drawable exists; with a drawable this
            // repeats the choice made above.
            set1.setDrawFilled(fillEnabled || fillDrawable != null);
            // Circles stay hidden, but their colour and radius (equal to lineWidth) are set in
            // case they are turned on.
            set1.setDrawCircles(false);
            set1.setCircleColor(lineColor);
            set1.setCircleHoleColor(Color.WHITE);
            set1.setCircleRadius(lineWidth);
            // Both highlight indicators start off; setMarkerView turns the horizontal one on.
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawVerticalHighlightIndicator(false);


            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setDrawValues(false);

            chart.setData(data);
        }
        chart.invalidate();
    }

    public void setBarData(List<BarEntry> entries) {
        // Like setLineData, an existing bar set only gets new values, so colour and barWidth apply
        // only when the set is first created.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(entries, "DataSet 1");
            set1.setColor(lineColor);
            set1.setDrawValues(false);
            BarData data = new BarData(set1);
            data.setDrawValues(false);
            data.setBarWidth(barWidth);
            chart.setData(data);
        }
        chart.invalidate();
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setLineMode(LineMode lineMode) {
        this.lineMode = lineMode;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setYAxisMaximum(float value) {
        chart.getAxisLeft().setAxisMaximum(value);
    }
    public void setYAxisMinimum(float value) {
        chart.getAxisLeft().setAxisMinimum(value);
    }
    public void setYAxisTextColor(int color) {
        // Also stored so a later initChart paints every axis with this colour.
        this.textColor = color;
        chart.getAxisLeft().setTextColor(color);
    }
    
    public void setYAxisTextSize(float size) {
        chart.getAxisLeft().setTextSize(size);
    }
    
    public void setYAxisLabelCount(int value) {
        chart.getAxisLeft().setLabelCount(value);
    }
    public void setYAxisEnable(boolean isEnable) {
        chart.getAxisLeft().setEnabled(isEnable);
    }
    public void setYAxisRightTextColor(int color) {
        // Shares textColor with the left axis; whichever setter runs last decides the colour a
        // rebuild uses.
        this.textColor = color;
        chart.getAxisRight().setTextColor(color);
    }
    
    public void setYAxisRightTextSize(float size) {
        chart.getAxisRight().setTextSize(size);
    }

    public void setYAxisRightMaximum(float value) {
        chart.getAxisRight().setAxisMaximum(value);
    }
    public void setYAxisRightMinimum(float value) {
        chart.getAxisRight().setAxisMinimum(value);
    }
    public void setYAxisRightLabelCount(int value) {
        chart.getAxisRight().setLabelCount(value);
    }
    public void setYAxisRightEnable(boolean isEnable) {
        chart.getAxisRight().setEnabled(isEnable);
    }
    public float getYAxisMaximum() {
        return chart.getAxisLeft().getAxisMaximum();
    }
    public float getYAxisMinimum() {
        return chart.getAxisLeft().getAxisMinimum();
    }
    public float getYAxisRightMaximum() {
        return chart.getAxisRight().getAxisMaximum();
    }
    public float getYAxisRightMinimum() {
        return chart.getAxisRight().getAxisMinimum();
    }
    public void setLeftLabelCount(int count, boolean barrier) {
        chart.getAxisLeft().setLabelCount(count, barrier);
    }
    public void setRightLabelCount(int count, boolean barrier) {
        chart.getAxisRight().setLabelCount(count, barrier);
    }
    public void setXAxisMinimum(float min) {
        chart.getXAxis().setAxisMinimum(min);
    }
    /**
     * Despite its parameter name, this sets the x axis maximum.
     */
    public void setXAxisMaximum(float min) {
        chart.getXAxis().setAxisMaximum(min);
    }
    public void setGranularity(float min) {
        chart.getXAxis().setGranularity(min);
    }
    /**
     * The x axis' granularity (axis units) and the room (px) kept free at both of its ends, so the
     * first and last bars are not cut.
     */
    public void setXAxisSpacing(int granularity, float edgeSpacePx) {
        chart.getXAxis().setGranularity(granularity);
        // Extra offsets are given in dp, so the pixel value is converted; e.g. 20 px at density 2
        // becomes 10 dp. This replaces the left and right padding set in initChart.
        chart.setExtraLeftOffset(Utils.convertPixelsToDp(edgeSpacePx));
        chart.setExtraRightOffset(Utils.convertPixelsToDp(edgeSpacePx));
    }

    public void setXLabelCount(int count, boolean barrier) {
        // Passes one more than asked, so a count of 6 requests 7 labels.
        chart.getXAxis().setLabelCount(count + 1, barrier);
    }
    public void setVisibleXRangeMaximum(float value) {
        chart.setVisibleXRangeMaximum(value);
        XAxis axis = chart.getXAxis();
    }
    public void setLeftGridEnabled(boolean enable) {
        chart.getAxisLeft().setDrawGridLines(enable);
    }
    public void setLimitLine(LimitLine limitLine) {
        chart.getAxisLeft().addLimitLine(limitLine);
    }

    public void setYLimitedLineChartRender(float value) {
        // Does nothing unless the chart's renderer is a YLimitedLineRenderer.
        if (chart.getRenderer() instanceof YLimitedLineRenderer) {
            ((YLimitedLineRenderer)chart.getRenderer()).setLimit(value);
        }
    }

    public void setXAxisDateFormat(int format, boolean ahead) {
        XAxis x = chart.getXAxis();
        x.setEnabled(true);
        x.setDrawLabels(true);
        // Granularity keeps labels on whole granularity steps, so one x step gets at most one
        // label.
        x.setGranularityEnabled(true);
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                long timeStamp;
                // Without ahead, the timestamp comes from the first set's entry at this x: its
                // data must be a LogEntity or a Long, or the cast fails.
                if (!ahead) {
                    BaseEntry entry = chartOf(SleepBagCubicChartView.this).getData().getDataSetByIndex(0).getEntryForXValue(value, Float.NaN);
                    if (entry.getData() instanceof LogEntity) {
                        timeStamp = ((LogEntity)entry.getData()).getTimeStamp();
                    } else {
                        timeStamp = (Long) entry.getData();
                    }
                } else {
                    // With ahead, the x value itself is a millisecond timestamp moved 30 minutes
                    // (1,800,000 ms) forward; e.g. 22:40 becomes 23:10 and format 0 labels it 23.
                    timeStamp = (long)value + 60 * 30 * 1000L;
                }
                switch (format) {
                    case 0: return DateUtil.INSTANCE.formatDate("HH", timeStamp);
                    // Format 1 prints the weekday with 周 removed, e.g. 周三 becomes 三; format 2
                    // prints the day of month; other formats use the library's default label.
                    case 1: return DateUtil.INSTANCE.formatDate("E", timeStamp).replace("周", "");
                    case 2: return DateUtil.INSTANCE.formatDate("dd", timeStamp);
                    default: return super.getAxisLabel(value, axis);
                }

            }
        });
    }

    /**
     * Marker drawn on highlight: text from the formatter, centred horizontally and lifted to the
     * chart's top edge.
     */
    public static class SleepMarkerView extends MarkerView {
        /**
         * Constructor. Sets up the MarkerView with a custom layout resource.
         *
         * @param context
         */
        public SleepMarkerView(Context context) {
            super(context, R.layout.sleep_mark_view);
            // Centres the marker on the point using its width at construction time; refreshContent
            // and getOffset reset this later.
            this.setOffset(-this.getWidth() / 2, 0);
        }
        /**
         * Field initializers run after the super constructor has inflated the layout, so the view
         * lookup finds the text view.
         */
        public TextView infoText = findViewById(R.id.tv_mark_info);
        public float offsetY = 0;

        public void setValueFormatter(ValueFormatter valueFormatter) {
            this.valueFormatter = valueFormatter;
        }

        public ValueFormatter valueFormatter;
        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            // valueFormatter must be set before any highlight; setMarkerView sets it.
            infoText.setText(valueFormatter.getPointLabel(entry));
            // A y offset of minus the point's pixel y moves the marker from the point up to the
            // chart's top edge.
            this.setOffset(- this.getWidth() / 2, -highlight.getYPx());
            super.refreshContent(entry, highlight);
        }

        public ValueFormatter getValueFormatter() {
            return valueFormatter;
        }

        @Override
        public MPPointF getOffset() {
            MPPointF pointF = super.getOffset();
            // Each read resets x to minus half the current width so centring follows the measured
            // size; y stays as refreshContent set it.
            pointF.x =- this.getWidth() /2;
            return super.getOffset();
        }

    }

}
