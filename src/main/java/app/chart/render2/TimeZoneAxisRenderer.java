/*
 * Draws x-axis labels that may span several lines, each line in a grey, centred paint. It then
 * adds one line naming the current position's time zone, centred under the chart. The base
 * drawLabels places the regular labels, which pass through the drawLabel override, before the zone
 * line is drawn.
 */
package app.chart.render2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.evririo.aqara.R;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TimeZoneAxisRenderer extends XAxisRenderer {

    public TextPaint labelPaint;

    public TimeZoneAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        // drawLabel draws with labelPaint, which exists only when a view-port handler is given.
        if (viewPortHandler != null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(Color.parseColor("#777777"));
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setTextSize(Utils.convertDpToPixel(11.0f));
        }
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(11.0f));
    }

    private void drawTimeZone(Canvas canvas, float y, MPPointF anchor) {
        String zone = PositionManager.getDefault().getCurrentPositionId();
        // No zone line is drawn when the current position has no id.
        if (!TextUtils.isEmpty(zone)) {
            zone = String.format(AppContextHolder.getContext().getString(R.string.timezone_current), DateUtils3.getTimeZoneName(zone));
            drawLabel(canvas, zone, mViewPortHandler.getChartWidth() / 2.0F, y, anchor, 0);
        }
    }

    @Override
    public void drawLabels(Canvas c, float y, MPPointF anchor) {
        super.drawLabels(c, y, anchor);
        // One and a half label heights below the label row places the zone line under the tick
        // labels.
        drawTimeZone(c, y + mXAxis.mLabelHeight * 1.5f, anchor);
    }

    @Override
    public void drawLabel(Canvas c, String text, float width, float y, MPPointF anchor, float angleDegrees) {
        String[] formattedLabels = text.split("\n");
        // The width argument serves as the x position. Line i is drawn i text sizes lower, so a
        // label "10:00" followed by a newline and "Mon" puts Mon one text size below.
        Utils.drawXAxisValue(c, formattedLabels[0], width, y, labelPaint, anchor, angleDegrees);
        for (int i = 1; i < formattedLabels.length; i++) {
            Utils.drawXAxisValue(c, formattedLabels[i], width, y + labelPaint.getTextSize() * i,
                    labelPaint, anchor, angleDegrees);
        }
    }
}
