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

import n.k.b.a.g.l_2;

@SuppressLint("ViewConstructor")
public class StackedWithSpaceMarkerView extends MarkerView {

    public final TextView tvContent;
    public final DecimalFormat format;
    public final l_2 chartInterface;
    public Highlight highlight;
    public MPPointF offset = new MPPointF();
    public RectF barBounds = new RectF();

    public StackedWithSpaceMarkerView(Context context, l_2 chartInterface) {
        super(context, R.layout.custom_marker_view);
        this.chartInterface = chartInterface;
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setLineSpacing(getResources().getDimension(R.dimen.px5), 1f);
        format = new DecimalFormat("###.0");
    }

    @Override
    public void a(Entry e, Highlight highlight) {
        this.highlight = highlight;
        if (e instanceof StackedWithSpaceBarEntry) {
            int index = 0;
            // A negative stack index means no segment was picked, so the first segment is used.
            if(highlight.f() >= 0) {
                index = highlight.f();
            }
            StackedWithSpaceBarEntry entry = (StackedWithSpaceBarEntry) e;
            // A zero segment hides the text instead of showing a description for an empty slot.
            if(entry.getYVals()[index] == 0) {
                tvContent.setVisibility(GONE);
            }else{
                tvContent.setText(entry.descStr(index));
                tvContent.setVisibility(VISIBLE);
            }
        }
        super.a(e, highlight);
    }

    public float getBarWidth(BarChart barChart) {
        // The bar width in chart units is turned into pixels by transforming a rectangle of that
        // width.
        float barWidth = ((BarData) barChart.getData()).o();
        barBounds.set(0, 0, barWidth, 0);
        barChart.a(YAxis.AxisDependency.LEFT).a(barBounds);
        return barBounds.width();
    }

    @Override
    public MPPointF a(float posX, float posY) {

        BarChart barChart = (BarChart) getChartView();

        MPPointF offset = this.offset;
        offset.c = 0f;
        offset.d = -28f;
        if (barChart != null) {
            float barWidth = getBarWidth(barChart);
            // When the highlight's x lies past the marker width, the marker is moved to the left
            // side of the bar.
            if (highlight.h() > getWidth()) {
                offset.c = -(barWidth / 2 + getWidth() - 28f);
            } else {
                offset.c = barWidth / 2 - 28f;
            }
            // The marker is kept below the top of the content area and, through the offset of 56,
            // above its bottom edge.
            if (posY < barChart.getViewPortHandler().H() + 28f) {
                offset.d = barChart.getViewPortHandler().H() - posY;
            } else if ((posY + getHeight() - 56f) > barChart.getViewPortHandler().e()) {
                offset.d = barChart.getViewPortHandler().e() - (posY + getHeight() - 56f);
            }
        }
        return offset;
    }
}
