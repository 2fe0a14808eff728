/*
 * A MarkerView that shows a highlighted SingleCurveEntity as text. By default the text is
 * descStr() with the date label, the value formatter and the suffix; a MarkerRefreshListener can
 * supply its own text instead. The marker is placed centered above the point and rightOffset
 * pixels higher, and getOffsetForDrawingAtPoint() moves it so it stays inside the chart view.
 */
package com.drabevan.lib.chart.curvechart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.drabevan.lib.chart.R;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import app.chart.axis.IAlgorithmFormatter;

/**
 * <p><font size="5" color="#FE9E76"><b>{@link SingleCurveMarkerView 单曲线所选点标记}</b></font><p>
 */

@SuppressLint("ViewConstructor")
public class SingleCurveMarkerView extends MarkerView {

    public final TextView contentView;
    public String dateLabel;
    /**
     * Appended after the value; setSuffix() replaces it.
     */
    public String suffix = " ℃";
    /**
     * Gap in pixels between the point and the marker, used above the point and also beside it when
     * the marker moves to the side.
     */
    public float rightOffset = 10f;
    public MarkerRefreshListener refreshListener;
    public IAlgorithmFormatter valueFormatter;
    public SingleCurveMarkerView(Context context, IAlgorithmFormatter formatter) {
        super(context, R.layout.chartlib_custom_marker_view);
        contentView = findViewById(R.id.tvContent);
        contentView.setLineSpacing(getResources().getDimension(R.dimen.px5), 1.0F);
        this.valueFormatter = formatter;
        dateLabel = getResources().getString(R.string.chartlib_chart_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Any other entry type leaves the previous text in place.
        if (e instanceof SingleCurveEntity) {
            SingleCurveEntity<Long> curveEntity = (SingleCurveEntity<Long>) e;
            if (refreshListener == null) {
                contentView.setText(curveEntity.descStr(dateLabel, suffix,valueFormatter));
            } else {
                contentView.setText(refreshListener.formatContent(curveEntity));
            }
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2),  -getHeight() - rightOffset);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();

        ViewGroup chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // Without a chart view only the left and top edges are checked.
        if (posX + offset.x < 0) {
            //左边显示不全，则平移
            offset.x = -posX;
        } else if (chart != null && posX + width + offset.x > chart.getWidth()) {
            //右边显示不全，则平移
            offset.x = chart.getWidth() - posX - width;
        }

        // If the marker would pass the top, its top goes to the chart's top and it moves beside
        // the point, overriding the horizontal fit above. It goes right by rightOffset, or left
        // when that would overflow. With posX 300, width 120 and chart width 400, 430 > 400 gives
        // offset.x = -130, so it spans 170 to 290.
        if (posY + offset.y < 0) {
            //上边显示不全，则将Marker显示到下方，并使其平移一定的距离
            if (chart != null && posX + width + rightOffset > chart.getWidth()) {
                offset.x = -rightOffset - width;
            } else {
                offset.x = rightOffset;
            }
            offset.y = -posY;
        } else if (chart != null && posY + height + offset.y > chart.getHeight()) {
            //下边显示不全，则平移
            offset.y = chart.getHeight() - posY - height;
        }

        return offset;
    }

    public void setRefreshMarkerListener(MarkerRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRightOffset(float offset) {
        rightOffset = offset;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public interface MarkerRefreshListener {
        void onRefresh();

        /**
         * When a listener is set, its text replaces descStr() for every SingleCurveEntity.
         */
        String formatContent(SingleCurveEntity entry);
    }
}
