/*
 * Fills and places the chart's popup marker for a state chart. When a point is highlighted,
 * refreshContent searches the first data set for the log entry whose time span contains the
 * highlighted x, then shows that entry's time and status text. It also stores the highlight, which
 * getOffset later reads to choose which side of the touch point the marker sits on.
 */
package com.evririo.aqara.device.devicepage.statechart.custommp;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import app.device.chart.SensorStatusHelper;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;

/**
 * markerView 显示信息资料
 *
 */

public class StateMarkerView extends MarkerView {

    public ValueFormatter dataSet;
    public Chart chart;
    public TextView contentView;
    public DecimalFormat decimalFormat;
    public String status;
    /**
     * Holds the last highlight passed to refreshContent and is read by getOffset; it stays null
     * until the first refresh.
     */
    public Highlight highlight;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public StateMarkerView(Context context, ValueFormatter dataSet, Chart chart, String status) {
        super(context, R.layout.custom_marker_view);
        this.dataSet = dataSet;
        this.contentView = findViewById(R.id.tvContent);
        // Adds the px5 dimension as extra line spacing, with a multiplier of 1, between the time
        // line and the status line.
        this.contentView.setLineSpacing(getResources().getDimension(R.dimen.px5), 1.f);
        this.decimalFormat = new DecimalFormat("###.000");
        this.status = status;
        this.chart = chart;
    }

    /**
     * 每次选择 的时候会回调
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.highlight = highlight;
        // 按高亮位置的 x 查找所在时间段的条目
        e = findEntryAt(highlight);
        if (e == null) {
            return;
        }
        Resources resources = AppContext.get().getResources();
        // Every entry's data must be a LogEntity, or this cast throws.
        LogEntity entity = (LogEntity) e.getData();
        String chartZigbeeTime = resources.getString(R.string.chart_zigbee_time);
        // The highlight's x (getX()) is cast to long before conversion, so fractional parts are
        // dropped.
        String time = DateUtils3.formatTime(entity.getRealTimeStamp((long) highlight.getX()), "MM/dd HH:mm:ss");
        String sensorChartSubtitle = resources.getString(R.string.home_chart_status);
        String statusText = SensorStatusHelper.getStatusText(status, entity);
        contentView.setText(chartZigbeeTime + time + "\n" +
                sensorChartSubtitle + statusText);
        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
        // Worked example at a density where 12dp is 24px, with a 200px-wide marker: offsetX is
        // 176. At xPx 300, 300 - 48 = 252 > 200, so the x offset is -176. At xPx 100, 52 is not >
        // 200, so the x offset is -24.
        float arrowOffset = Utils.convertDpToPixel(12);
        float offsetX = getWidth() - arrowOffset;
        float offsetY = Utils.convertDpToPixel(4);
        if (highlight == null) {
            return new MPPointF(-offsetX, -offsetY);
        }

        // Flip to the marker's left when the highlight's x in pixels (getXPx()) exceeds the marker width plus two
        // arrow offsets; otherwise shift only by the arrow offset so the marker stays on screen
        // near the left edge.
        return new MPPointF(highlight.getXPx() - 2 * arrowOffset > getWidth() ? -offsetX : -arrowOffset,
                -offsetY);
    }

    /**
     * Returns true only when the timestamp lies strictly between the current position's time plus
     * 1000 ms and that time plus 86,400,000 ms (24 hours).
     */
    public boolean isWithinNextDay(long posixTimestamp) {
        return posixTimestamp > DateUtils3.getPositionTime(PositionManager.getDefault().getCurrentPositionId()) + 1000
                && posixTimestamp < DateUtils3.getPositionTime(PositionManager.getDefault().getCurrentPositionId()) + 86400000;
    }

    /**
     * Returns null when there is no highlight, no chart data, or no data sets. Only data set 0 is
     * searched, with both span bounds inclusive.
     */
    private Entry findEntryAt(Highlight highlight) {
        if (highlight == null || chart.getData() == null || chart.getData().getDataSetCount() == 0) {
            return null;
        }

        float x = highlight.getX();
        ChartData data = chart.getData();
        IDataSet dataSet = data.getDataSetByIndex(0);
        // 靠近右侧时从末尾开始查找
        if (chart.getXChartMax() - x < x - chart.getXChartMin()) {
            for (int i = dataSet.getEntryCount() - 1; i >= 0; i--) {
                Entry tempEntry = dataSet.getEntryForIndex(i);
                LogEntity item = (LogEntity) tempEntry.getData();
                if (x >= item.getTimeStampShort() && x <= item.getEndTimeStampShort()) {
                    return tempEntry;
                }
            }
        } else {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry tempEntry = dataSet.getEntryForIndex(i);
                LogEntity item = (LogEntity) tempEntry.getData();
                if (x >= item.getTimeStampShort() && x <= item.getEndTimeStampShort()) {
                    return tempEntry;
                }
            }
        }
        return null;
    }

}
