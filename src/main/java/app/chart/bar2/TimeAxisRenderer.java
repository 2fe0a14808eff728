/*
 * Draws a time x-axis whose ticks, boundary labels and arrows come from startTime, endTime and
 * timeUnit; the times are offsets from ChartConstants.lastUpdateTime. computeAxis ignores the
 * chart's min and max. It sets two boundary times and fills mAxis.mEntries together with the
 * parallel long array tickTimes from startTime to endTime, so setTimeUnit, setStartTime and
 * setEndTime must run first. drawLabels formats each visible tick, using tickTimes when a
 * TimeAxisFormatter is set. It then draws boundary dates and the timezone name below the ticks,
 * and draws previous and next arrows at both ends, with boxes whose width comes from labelWidth.
 */
package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.Date;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.device.chart.ChartConstants;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;

public class TimeAxisRenderer extends XAxisRenderer {


    /**
     * Strokes the arrow chevrons. Its color is set again on each drawArrow call.
     */
    public Paint arrowStrokePaint;
    /**
     * Fills the box behind each arrow, covering any axis labels under it.
     */
    public Paint arrowFillPaint;
    public Path arrowPath;
    public RectF leftRect;
    public RectF rightRect;
    public long startTime;
    public long endTime;
    public ChartConstants.Period timeUnit = ChartConstants.Period.DAY;
    /**
     * Two (x, y) pairs for pointValuesToPixel. Only the x slots 0 and 2 are set; slots 1 and 3
     * stay 0.
     */
    public long boundaryTimes[] = new long[4];
    /**
     * Full-precision tick times, aligned by index with mAxis.mEntries. The array is null until
     * computeTicks allocates it.
     */
    public long[] tickTimes;
    /**
     * Pixel distance between the first two ticks, kept from the last draw at minimum zoom. It is 0
     * until such a draw happens.
     */
    public float labelWidth;

    public void setTimeUnit(ChartConstants.Period timeUnit) {
        this.timeUnit = timeUnit;
    }

    public TimeAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        // Axis label text is 11dp.
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(11.0F));
        arrowStrokePaint = new Paint();
        arrowStrokePaint.setStyle(Paint.Style.STROKE);
        arrowStrokePaint.setStrokeWidth(ChartConstants.DP_1_5);
        arrowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arrowStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.item_sub_title_text_color));
        arrowFillPaint = new Paint();
        arrowFillPaint.setStyle(Paint.Style.FILL);
        arrowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arrowFillPaint.setColor(AppContext.get().getResources().getColor(com.drabevan.arn.R.color.white));
        arrowPath = new Path();
        leftRect = new RectF();
        rightRect = new RectF();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void computeAxis(float min, float max, boolean inverted) {

        switch (timeUnit) {
            case DAY:
                // 4 hours
                boundaryTimes[0] = ChartConstants.FOUR_HOURS_MILLIS + 1000;
                // One boundary sits one second past the span after offset 0, and the other sits
                // one second past endTime minus the same span.
                boundaryTimes[2] = (endTime - ChartConstants.FOUR_HOURS_MILLIS) + 1000;
                break;
            case WEEK:
                // 1 day
                boundaryTimes[0] = ChartConstants.ONE_DAY_MILLIS_LONG + 1000;
                boundaryTimes[2] = (endTime - ChartConstants.ONE_DAY_MILLIS_LONG) + 1000;
                break;
        }
        // startTime and endTime take the place of the min and max that the chart passes in.
        computeTicks(startTime,endTime);
        computeSize();
    }

    public void computeTicks(long min, long max) {

        int labelCount = this.mAxis.getLabelCount();
        long range = Math.abs(max - min);

        // With no labels, or with equal ends, the axis gets no ticks.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing between axis values
        double rawInterval = range / labelCount;
        // range / labelCount is integer division on longs and happens before the result becomes a
        // double; the result is then rounded by Utils.roundToNextSignificant.
        double interval = Utils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, use the granularity as interval.
        if (mAxis.isGranularityEnabled())
            interval = mAxis.getGranularity();

        // A granularity of 0 or less throws.
        if (interval <= 0.0) {
            throw new RuntimeException("Illegal Granularity: granularity must be larger than 0");
        }

        // n starts at 1 when labels are centered, which adds one tick to cover the half-interval
        // shift.
        int n = mAxis.isCenterAxisLabelsEnabled() ? 1 : 0;

        // If the label count is forced, spread the labels evenly over the range.
        if (mAxis.isForceLabelsEnabled()) {
            // With a forced count, the step splits the range into labelCount - 1 gaps so that
            // ticks land on both min and max. Example: a range of 86,400,000 ms with 7 labels
            // gives steps of 14,400,000 ms.
            interval = ((float) range / (float) (labelCount-1));
            mAxis.mEntryCount = labelCount;

            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }

            if (tickTimes == null || tickTimes.length < labelCount) {
                tickTimes = new long[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = min;
                tickTimes[i] = min;
                // Each step is truncated to a whole millisecond.
                min = (long) (min + interval);
            }
        } else {
            long first = min;

            if (mAxis.isCenterAxisLabelsEnabled()) {
                // Centered ticks start one interval before min.
                first = (long) (first - interval);
            }

            if (interval != 0.0) {
                // Counts ticks from first up to max inclusive. Example: min 0, max 10,000 and
                // interval 3,000 give 0, 3,000, 6,000 and 9,000, so four ticks.
                for (long f = first; f <= max; f = (long) (f + interval)) {
                    ++n;
                }
            }
            labelCount = n;

            mAxis.mEntryCount = labelCount;

            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }
            if (tickTimes == null || tickTimes.length < labelCount) {
                tickTimes = new long[labelCount];
            }
            // Ticks start at first, not at a multiple of the interval.
            long f = first;
            for (int i = 0; i < labelCount; i++) {
                if (f == 0L)
                    f = 0L;
                mAxis.mEntries[i] = f;
                tickTimes[i] = f;
                f = (long) (f + interval);
            }
        }

        // Sets decimal places for fractional intervals. An interval of 1 ms or more gives 0.
        if (interval < 1) {
            mAxis.mDecimals = (int)Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {

            if (mAxis.mCenteredEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mCenteredEntries = new float[labelCount];
            }

            // Centered entries sit half an interval to the right of each tick.
            float offset = (float)interval / 2f;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }


    @Override
    public void drawLabels(Canvas c, float fixedPosition, MPPointF anchor) {
        float rotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();
        // x values go in the even slots, and the odd y slots stay 0.
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }
        mTrans.pointValuesToPixel(positions);
        // Width is measured only at minimum zoom and only with at least two ticks, so zooming in
        // does not widen the arrow boxes.
        if (mViewPortHandler.getScaleX() == mViewPortHandler.getMinScaleX() && positions.length >= 4) {
            labelWidth = positions[2] - positions[0];
        }
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            // Labels are drawn only for ticks whose pixel x lies inside the content area.
            if (mViewPortHandler.isInBoundsX(x)) {
                ValueFormatter formatter = mXAxis.getValueFormatter();
                String label = "";
                if (formatter instanceof TimeAxisFormatter) {
                    // tickTimes keeps full long precision. The float stops in mEntries cannot represent
                    // millisecond timestamps exactly.
                    label = ((TimeAxisFormatter) formatter).formatAxisValue(tickTimes[i / 2],mXAxis);
                } else {
                    // Any other formatter receives the float value.
                    label = formatter.getFormattedValue(mXAxis.mEntries[i / 2]);
                }
                drawLabel(c, label, x, fixedPosition, anchor, rotationAngleDegrees);
            }
        }
        // 绘制左右区间的时间
        float halfWidth = mXAxis.mLabelWidth;
        float textHeight = mXAxis.mLabelHeight;
        // Boundary labels go one and a half label heights below the tick labels.
        drawTimeLabels(c, fixedPosition + textHeight * 3 / 2, textHeight, anchor);
        //画上一下一按钮
        Paint.FontMetrics fontMetrics = mAxisLabelPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        int actualArrowSize = ChartConstants.PADDING_10PX;
        // The arrow top comes from the label font metrics, shifted down by half the arrow size and
        // truncated to a whole pixel.
        float arrowTop = (int) (fixedPosition - (fontHeight - fontMetrics.bottom * 2) / 2 + actualArrowSize / 2);
        // Both arrows get the same top. drawArrow works out its own x, so halfWidth passed here
        // does not place the arrow.
        drawArrow(c,halfWidth,arrowTop,actualArrowSize,true);
        drawArrow(c,halfWidth,arrowTop,actualArrowSize,false);
    }

    /**
     * 显示坐标轴区间标签
     *
     * @param c
     * @param fixedPosition
     * @param labelHeight
     * @param anchor
     */
    public void drawTimeLabels(Canvas c, float fixedPosition, float labelHeight, MPPointF anchor) {
        // Only the even slots hold times; the odd slots are the y values.
        float[] positions = new float[boundaryTimes.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = (float)boundaryTimes[i];
        }
        mTrans.pointValuesToPixel(positions);
        // Steps over the two x slots only.
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            String label = "";
            if (mViewPortHandler.isInBoundsX(x)) {

                switch (timeUnit) {
                    case DAY:
                    {
                        // DAY shows the month and day of the boundary's absolute time, while WEEK
                        // uses DateUtils3.formatDate.
                        label = DateUtils3.format(boundaryTimes[i] + ChartConstants.lastUpdateTime,"MM/dd");
                    }
                    break;
                    case WEEK:
                        label = DateUtils3.formatDate(new Date(boundaryTimes[i] + ChartConstants.lastUpdateTime));
                        break;
                    default:
                        break;
                }
            }
            // Empty labels are skipped; these come from boundaries that are out of bounds or from
            // other units.
            if (!TextUtils.isEmpty(label)) {
                drawLabel(c, label, x, fixedPosition, anchor, 0);
            }
        }
        //显示时区
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        // The timezone label is centered horizontally on the chart, on the same line as the
        // boundary labels, and is drawn only when a current position id exists.
        if (!TextUtils.isEmpty(positionId)) {
            String timeZoneNow = String.format(AppContext.get().getString(R.string.timezone_current), DateUtils3.getTimeZoneName(positionId));
            drawLabel(c, timeZoneNow,mViewPortHandler.getChartWidth() / 2f, fixedPosition, anchor, 0);
        }
    }


    public void drawArrow(Canvas canvas,float x,float y,float height,boolean left) {
        // The color is reset on each call because an earlier right arrow may have left this shared
        // paint gray.
        arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.item_sub_title_text_color));
        arrowPath.reset();
        // The box is half of labelWidth wide, capped by ChartConstants.CHART_HEIGHT_LANDSCAPE, and
        // is 0 wide until labelWidth is measured.
        float halfWidth =  Math.min(labelWidth / 2f, ChartConstants.CHART_HEIGHT_LANDSCAPE);
        // The box is three arrow heights tall.
        float rectHeight = height * 3;
        if (left) {
            // The left box starts at the chart's left edge. The chevron's tip points left from an
            // x that is 3dp inside the box's right edge.
            leftRect.set(0 ,y, halfWidth, y + rectHeight);
            canvas.drawRect(leftRect, arrowFillPaint);
            x = halfWidth - Utils.convertDpToPixel(3.0F);
            arrowPath.moveTo(x, y );
            arrowPath.lineTo(x - ChartConstants.PADDING_5PX, y + height/2f);
            arrowPath.lineTo(x, y + height );
        } else {
            // The right box mirrors the left one at the right edge, with its tip pointing right
            // from 3dp past the box's left edge.
            rightRect.set(mViewPortHandler.getChartWidth() - halfWidth,y, mViewPortHandler.getChartWidth(), y + rectHeight);
            canvas.drawRect(rightRect, arrowFillPaint);
            x = mViewPortHandler.getChartWidth() - halfWidth + Utils.convertDpToPixel(3.0F);
            arrowPath.moveTo(x, y );
            arrowPath.lineTo(x + ChartConstants.PADDING_5PX, y + height/2f);
            arrowPath.lineTo(x , y + height );
            boolean validTime = false;
            // The right arrow keeps its normal color only when the current time is past the
            // absolute end time minus four hours (DAY) or one day (WEEK). For any other unit
            // validTime stays false, so the arrow is always gray.
            switch (timeUnit){
                case DAY:
                    validTime =  DateUtils3.currentTime() > endTime + ChartConstants.lastUpdateTime - ChartConstants.FOUR_HOURS_MILLIS;
                    break;
                case WEEK:
                    validTime =  DateUtils3.currentTime() > endTime + ChartConstants.lastUpdateTime - ChartConstants.ONE_DAY_MILLIS_LONG;
                    break;
            }
            if (!validTime) {
                arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.colorGrayText));
            }
        }
        canvas.drawPath(arrowPath,arrowStrokePaint);
    }

}
