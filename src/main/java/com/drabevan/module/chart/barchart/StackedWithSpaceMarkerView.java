/*
 * Marker shown over a highlighted bar. Before each draw, an optional listener writes the text for
 * the highlighted entry into the layout's text view. The marker is then placed beside the bar: to
 * its right by default, flipped to its left near the content area's right edge, and moved up or
 * down to stay inside the content area.
 */
package com.drabevan.module.chart.barchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.drabevan.module.chart.R;

import java.text.DecimalFormat;

@SuppressLint("ViewConstructor")
public class StackedWithSpaceMarkerView extends MarkerView {

    public interface ContentRefreshListener {
        void onRefresh(Entry e, Highlight highlight, TextView tvContent);
    }

    public final TextView contentText;
    public final DecimalFormat valueFormat;
    public MPPointF offset = new MPPointF();

    public ContentRefreshListener listener;
    public RectF axisRect = new RectF();

    public StackedWithSpaceMarkerView(Context context, ContentRefreshListener refreshListener) {
        super(context, R.layout.chartlib_custom_marker_view);
        listener = refreshListener;
        this.contentText = (TextView) findViewById(R.id.tvContent);
        contentText.setLineSpacing(getResources().getDimension(R.dimen.px5), 1f);
        // The pattern always prints one decimal and no leading zero: 12.34 formats as "12.3" and
        // 0.5 as ".5".
        this.valueFormat = new DecimalFormat("###.0");
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The listener fills the text before the base refreshContent measures and lays out the
        // view, so the marker's size fits the new text.
        if (listener != null) {
            listener.onRefresh(e, highlight, contentText);
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Converts the bar width from x-value units to pixels by mapping a zero-height rect through
     * the left-axis transformer. For example, a bar width of 0.8 at 100 pixels per unit gives 80.
     */
    public float measureAxisWidth(BarChart mBarChart) {
        // 按左轴换算为像素宽度
        float width = mBarChart.getData().getBarWidth();
        axisRect.set(0, 0, width, 0);
        mBarChart.getTransformer(YAxis.AxisDependency.LEFT).rectValueToPixel(axisRect);
        return axisRect.width();
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        BarChart mBarChart = (BarChart) getChartView();
        // offset is a single shared object returned on every call, so both coordinates are reset
        // before the checks below.
        offset.x = 0;
        offset.y = -28;
        if (mBarChart != null) {
            float axisWidth = measureAxisWidth(mBarChart);
            axisWidth /= 2;
            // Example with xpos 900, half bar width 40, marker width 200 and contentRight 1000:
            // 900 + 40 + 200 exceeds 1000, so offset.x is -(40 + 200 - 28) = -212 and the marker
            // spans 688 to 888.
            if (xpos + axisWidth + getWidth() > mBarChart.getViewPortHandler().contentRight()) {
                offset.x = -(axisWidth + getWidth() - 28);
            } else {
                offset.x = axisWidth - 28;
            }
            // Near the top, the offset pulls the marker's top edge to contentTop. Otherwise it
            // keeps the default lift of 28 unless the marker, placed 56 above ypos, would pass
            // contentBottom, and then it shifts up by exactly that overflow.
            if (ypos < mBarChart.getViewPortHandler().contentTop() + 28) {
                offset.y = mBarChart.getViewPortHandler().contentTop() - ypos;
            } else {
                if (getHeight() + ypos - 56 > mBarChart.getViewPortHandler().contentBottom()) {
                    offset.y = mBarChart.getViewPortHandler().contentBottom() - (ypos + getHeight() - 56);
                }
            }
        }
        return offset;
    }

}
