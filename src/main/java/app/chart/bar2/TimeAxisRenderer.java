package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.Date;

import n.k.b.a.d.i_2;
import n.k.b.a.n.q_2;
import n.k.b.a.o.g;
import n.k.b.a.o.k_2;
import n.k.b.a.o.l_2;
import app.device.chart.ChartConstants;
import app.device.context.AppContext;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;

/**
 * X-axis renderer whose ticks are millisecond offsets from ChartConstants.lastUpdateTime. It also
 * draws the range's boundary dates, the time zone, and the previous/next arrows.
 */
public class TimeAxisRenderer extends q_2 {


    public Paint arrowStrokePaint;
    public Paint arrowFillPaint;
    public Path arrowPath;
    public RectF leftRect;
    public RectF rightRect;
    public long startTime;
    public long endTime;
    public ChartConstants.Period timeUnit = ChartConstants.Period.DAY;
    /**
     * Only even slots 0 and 2 are labelled. Odd slots stay 0 and serve as y coordinates when the
     * array is transformed.
     */
    public long boundaryTimes[] = new long[4];
    public long[] tickTimes;
    public float labelWidth;

    public void setTimeUnit(ChartConstants.Period timeUnit) {
        this.timeUnit = timeUnit;
    }

    public TimeAxisRenderer(l_2 viewPortHandler, i_2 xAxis, n.k.b.a.o.i_2 trans) {
        super(viewPortHandler, xAxis, trans);
        e.setTextSize(k_2.a(11.0F));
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
    public void a(float min, float max, boolean inverted) {

        switch (timeUnit) {
            case DAY:
                // 4 hours
                boundaryTimes[0] = 14400000L + 1000;
                // Boundary labels sit one unit after the start and one unit before the end,
                // shifted 1s later.
                boundaryTimes[2] = (endTime - 14400000L) + 1000;
                break;
            case WEEK:
                // 1 day
                boundaryTimes[0] = 86400000L + 1000;
                boundaryTimes[2] = (endTime - 86400000L) + 1000;
                break;
        }
        computeTicks(startTime,endTime);
        e();
    }

    public void computeTicks(long min, long max) {

        int labelCount = this.b_3.r();
        long range = Math.abs(max - min);

        // With no labels or an empty range, all stop arrays are cleared and the count is set to 0,
        // so nothing is drawn.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            b_3.l = new float[]{};
            b_3.m = new float[]{};
            b_3.n_3 = 0;
            return;
        }

        // Find out how much spacing between axis values
        double rawInterval = range / labelCount;
        double interval = k_2.b(rawInterval);

        // If granularity is enabled, use the granularity as interval.
        if (b_3.H())
            interval = b_3.n();

        if (interval <= 0.0) {
            throw new RuntimeException("Illegal Granularity: granularity must be larger than 0");
        }

        int n = b_3.A() ? 1 : 0;

        // If the label count is forced, spread the labels evenly over the range.
        if (b_3.G()) {
            // Forced count puts the first tick at min and the last at max. Example: range
            // 86,400,000 with 5 labels gives a 21,600,000 ms step.
            interval = ((float) range / (float) (labelCount-1));
            b_3.n_3 = labelCount;

            if (b_3.l.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                b_3.l = new float[labelCount];
            }

            if (tickTimes == null || tickTimes.length < labelCount) {
                tickTimes = new long[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                b_3.l[i] = min;
                tickTimes[i] = min;
                // The step is cut to whole milliseconds on each pass, so rounding errors can add
                // up over many ticks.
                min = (long) (min + interval);
            }
        } else {
            long first = min;

            if (b_3.A()) {
                first = (long) (first - interval);
            }

            if (interval != 0.0) {
                // Counts ticks from first up to max inclusive. n starts at 1 when centering is on,
                // to allow for the extra tick before min.
                for (long f = first; f <= max; f = (long) (f + interval)) {
                    ++n;
                }
            }
            labelCount = n;

            b_3.n_3 = labelCount;

            if (b_3.l.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                b_3.l = new float[labelCount];
            }
            if (tickTimes == null || tickTimes.length < labelCount) {
                tickTimes = new long[labelCount];
            }
            long f = first;
            for (int i = 0; i < labelCount; i++) {
                if (f == 0L)
                    f = 0L;
                b_3.l[i] = f;
                tickTimes[i] = f;
                f = (long) (f + interval);
            }
        }

        if (interval < 1) {
            // Decimal digits for sub-unit intervals, e.g. 0.05 needs ceil(1.30) = 2.
            b_3.o = (int)Math.ceil(-Math.log10(interval));
        } else {
            b_3.o = 0;
        }

        if (b_3.A()) {

            if (b_3.m.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                b_3.m = new float[labelCount];
            }

            // Centred labels sit halfway between each stop and the next.
            float offset = (float)interval / 2f;

            for (int i = 0; i < labelCount; i++) {
                b_3.m[i] = b_3.l[i] + offset;
            }
        }
    }


    @Override
    public void a(Canvas c, float fixedPosition, g anchor) {
        float rotationAngleDegrees = h.M();
        boolean centeringEnabled = h.A();
        // Holds x/y pairs. Only x is filled; y stays 0 for the transform.
        float[] positions = new float[h.n_3 * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = h.m[i / 2];
            } else {
                positions[i] = h.l[i / 2];
            }
        }
        c_3.b(positions);
        if (a_4.u() == a_4.s() && positions.length >= 4) {
            // Width of one tick gap in pixels, taken only at default zoom. drawArrow relies on it,
            // so it keeps its last value otherwise.
            labelWidth = positions[2] - positions[0];
        }
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (a_4.e(x)) {
                n.k.b.a.g.l_2 formatter = h.w();
                String label = "";
                if (formatter instanceof TimeAxisFormatter) {
                    // tickTimes keeps full long precision. The float stops in h.l cannot represent
                    // millisecond timestamps exactly.
                    label = ((TimeAxisFormatter) formatter).formatAxisValue(tickTimes[i / 2],h);
                } else {
                    label = formatter.e(h.l[i / 2]);
                }
                a(c, label, x, fixedPosition, anchor, rotationAngleDegrees);
            }
        }
        // 绘制左右区间的时间
        float halfWidth = h.J;
        float textHeight = h.K;
        drawTimeLabels(c, fixedPosition + textHeight * 3 / 2, textHeight, anchor);
        //画上一下一按钮
        Paint.FontMetrics fontMetrics = e.getFontMetrics();
        float textHeight1 = fontMetrics.bottom - fontMetrics.top;
        int actualArrowSize = ChartConstants.PADDING_10PX;
        // Cast to int so the arrow top lands on a whole pixel.
        float arrowTop = (int) (fixedPosition - (textHeight1 - fontMetrics.bottom * 2) / 2 + actualArrowSize / 2);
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
    public void drawTimeLabels(Canvas c, float fixedPosition, float labelHeight, g anchor) {
        float[] positions = new float[boundaryTimes.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = (float)boundaryTimes[i];
        }
        c_3.b(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            String label = "";
            if (a_4.e(x)) {

                switch (timeUnit) {
                    case DAY:
                    {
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
            if (!TextUtils.isEmpty(label)) {
                a(c, label, x, fixedPosition, anchor, 0);
            }
        }
        //显示时区
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        if (!TextUtils.isEmpty(positionId)) {
            String timeZoneNow = String.format(AppContext.get().getString(R.string.timezone_current), DateUtils3.getTimeZoneName(positionId));
            a(c, timeZoneNow,a_4.m() / 2f, fixedPosition, anchor, 0);
        }
    }


    public void drawArrow(Canvas canvas,float x,float y,float height,boolean left) {
        arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.item_sub_title_text_color));
        arrowPath.reset();
        // Arrow box width is half a tick gap, capped at CHART_HEIGHT_LANDSCAPE. It is 0 until
        // labelWidth has been measured.
        float halfWidth =  Math.min(labelWidth / 2f, ChartConstants.CHART_HEIGHT_LANDSCAPE);
        float rectHeight = height * 3;
        if (left) {
            leftRect.set(0 ,y, halfWidth, y + rectHeight);
            canvas.drawRect(leftRect, arrowFillPaint);
            x = halfWidth - k_2.a(3.0F);
            arrowPath.moveTo(x, y );
            arrowPath.lineTo(x - ChartConstants.PADDING_5PX, y + height/2f);
            arrowPath.lineTo(x, y + height );
        } else {
            rightRect.set(a_4.m() - halfWidth,y, a_4.m(), y + rectHeight);
            canvas.drawRect(rightRect, arrowFillPaint);
            x = a_4.m() - halfWidth + k_2.a(3.0F);
            arrowPath.moveTo(x, y );
            arrowPath.lineTo(x + ChartConstants.PADDING_5PX, y + height/2f);
            arrowPath.lineTo(x , y + height );
            // The next arrow is drawn grey unless the current time has passed the last unit of the
            // shown range. Unlisted periods always get grey.
            boolean validTime = false;
            switch (timeUnit){
                case DAY:
                    validTime =  DateUtils3.currentTime() > endTime + ChartConstants.lastUpdateTime - 14400000L;
                    break;
                case WEEK:
                    validTime =  DateUtils3.currentTime() > endTime + ChartConstants.lastUpdateTime - 86400000L;
                    break;
            }
            if (!validTime) {
                arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.colorGrayText));
            }
        }
        canvas.drawPath(arrowPath,arrowStrokePaint);
    }

}
