/*
 * Chart marker that shows an entry's description text for the highlighted stack slot and positions
 * itself beside the bar. refreshContent must run before getOffsetForDrawingAtPoint, because the
 * offset uses the Highlight it stores. The offset also converts the bar width to pixels and keeps
 * the marker between the chart's content top and bottom.
 */
package com.evririo.aqara.device.devicepage.barchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.evririo.aqara.R;

import java.text.DecimalFormat;

import com.github.mikephil.charting.formatter.ValueFormatter;

@SuppressLint("ViewConstructor")
public class StackedWithSpaceMarkerView extends MarkerView {

    public final TextView tvContent;
    public final DecimalFormat format;
    public final ValueFormatter chartInterface;
    public Highlight highlight;
    public MPPointF offset = new MPPointF();
    public RectF barBounds = new RectF();

    public StackedWithSpaceMarkerView(Context context, ValueFormatter chartInterface) {
        super(context, R.layout.custom_marker_view);
        this.chartInterface = chartInterface;
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setLineSpacing(getResources().getDimension(R.dimen.px5), 1f);
        format = new DecimalFormat("###.0");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.highlight = highlight;
        if (e instanceof StackedWithSpaceBarEntry) {
            int index = 0;
            // A negative stack index, as for a non-stacked highlight, falls back to slot 0.
            if(highlight.getStackIndex() >= 0) {
                index = highlight.getStackIndex();
            }
            StackedWithSpaceBarEntry entry = (StackedWithSpaceBarEntry) e;
            if(entry.getYVals()[index] == 0) {
                // A zero slot hides the text without updating it, so the previous description
                // stays in the hidden view.
                tvContent.setVisibility(GONE);
            }else{
                tvContent.setText(entry.descStr(index));
                tvContent.setVisibility(VISIBLE);
            }
        }
        super.refreshContent(e, highlight);
    }

    public float getBarWidth(BarChart barChart) {
        float barWidth = barChart.getData().getBarWidth();
        barBounds.set(0, 0, barWidth, 0);
        // Maps a rectangle one bar-width wide through the left-axis transformer, so its pixel
        // width is the bar width on screen. barBounds is reused on each call.
        barChart.getTransformer(YAxis.AxisDependency.LEFT).rectValueToPixel(barBounds);
        return barBounds.width();
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        BarChart barChart = (BarChart) getChartView();

        // The same MPPointF instance is reset and returned on every call, so callers must read it
        // before the next call.
        MPPointF offset = this.offset;
        offset.x = 0f;
        offset.y = -28f;
        if (barChart != null) {
            float barWidth = getBarWidth(barChart);
            // Near the right edge, where the highlight x is past the marker's width, the marker is
            // drawn to the left of the bar. Otherwise it sits to the right, with a 28-pixel inset.
            if (highlight.getXPx() > getWidth()) {
                offset.x = -(barWidth / 2 + getWidth() - 28f);
            } else {
                offset.x = barWidth / 2 - 28f;
            }
            if (posY < barChart.getViewPortHandler().contentTop() + 28f) {
                // With contentTop at 20 and posY at 30, 30 < 48, so offset.y becomes -10 and the
                // marker's top aligns with contentTop.
                offset.y = barChart.getViewPortHandler().contentTop() - posY;
            } else if ((posY + getHeight() - 56f) > barChart.getViewPortHandler().contentBottom()) {
                // If the marker would extend past contentBottom, it is shifted up by the overflow.
                offset.y = barChart.getViewPortHandler().contentBottom() - (posY + getHeight() - 56f);
            }
        }
        return offset;
    }
}
