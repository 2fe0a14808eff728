/*
 * Marker popup for a single-line chart that shows an entry's tooltip text and keeps the popup
 * inside the chart. refreshContent fills the text view from SingleCurveEntity.descStr with the
 * date label, suffix and formatter, and the suffix defaults to the temperature suffix string.
 * getOffset places the popup centred above the point, and getOffsetForDrawingAtPoint moves it when
 * it would leave the chart.
 */
package com.evririo.aqara.device.devicepage.charts.curvechart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.R;

import app.chart.unit.UnitFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 单折线的markView
 */
@SuppressLint("ViewConstructor")
public class SingleCurveMarkerView extends MarkerView {

    public final TextView contentView;
    /**
     * 标记超出顶部时的水平偏移
     */
    public float rightOffset = 10.f;

    public UnitFormatter formatter;
    public String suffix;
    public String dateLabel;

    public SingleCurveMarkerView(Context context, int layoutResource, UnitFormatter formatter) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
        contentView.setLineSpacing(getResources().getDimension(R.dimen.px5), 1.f);
        this.formatter = formatter;
        this.suffix = context.getString(R.string.temperature_suffix);
        this.dateLabel = getResources().getString(R.string.chart_date);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For other entry types the previous text stays; super still runs to measure and lay out
        // the view.
        if (e instanceof SingleCurveEntity) {
            SingleCurveEntity entity = (SingleCurveEntity) e;
            contentView.setText(entity.descStr(dateLabel, suffix, formatter));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres horizontally and puts the bottom edge rightOffset above the point; width 200,
        // height 80 and offset 10 give (-100, -90).
        return new MPPointF(-(getWidth() / 2), -getHeight() - rightOffset);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = getOffset();
        ViewGroup chartView = getChartView();
        float width = getWidth();
        float height = getHeight();

        // Horizontal clamp pins the left edge at 0 or the right edge at the chart width; a null
        // chart view skips the right and bottom checks.
        if (posX + offset.x < 0) {
            offset.x = -posX;
        } else if (chartView != null && posX + width + offset.x > chartView.getWidth()) {
            offset.x = chartView.getWidth() - posX - width;
        }

        // A popup that would pass the top moves down to sit at the top, beside the point, and this
        // overrides the horizontal clamp. With chart width 1000, popup width 200 and offset 10, a
        // point at x 850 gives 850+200+10 > 1000, so the x offset becomes -210 and the popup sits
        // to the left.
        if (posY + offset.y < 0) {

            if (chartView != null && posX + width + rightOffset > chartView.getWidth()) {
                offset.x = -rightOffset - width;
            } else {
                offset.x = rightOffset;
            }
            offset.y = -posY;
        } else if (chartView != null && posY + height + offset.y > chartView.getHeight()) {
            offset.y = chartView.getHeight() - posY - height;
        }
        return offset;
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
