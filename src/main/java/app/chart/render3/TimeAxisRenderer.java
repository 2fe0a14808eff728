/*
 * Renders a time axis for a week or a year. The boundaries run from baseTime to six days or eleven
 * months later. Tick values are computed between two times, and edge arrows, boundary labels and a
 * time-zone caption are drawn. setTimeUnit and setBaseTime should be called before a(...), since
 * a(...) reads both to fill boundaryTimes before computing ticks. timeUnit2 defaults to WEEK and
 * baseTime to 0.
 */
package app.chart.render3;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.Date;

import app.common.AppContext;
import app.device.chart.ChartConstants;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import n.k.b.a.d.i_2;

public class TimeAxisRenderer extends app.chart.bar2.TimeAxisRenderer {

    public ChartConstants.Period timeUnit2 = ChartConstants.Period.WEEK;
    public long baseTime = 0;

    public TimeAxisRenderer(n.k.b.a.o.l_2 viewPortHandler, i_2 xAxis, n.k.b.a.o.i_2 trans) {
        super(viewPortHandler, xAxis, trans);
    }

    private float getTickWidth() {
        // The tick width is 21 in portrait and 35 in any other orientation, passed through k_2.a
        // before use as an arrow width.
        return n.k.b.a.o.k_2.a(AppContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT?21f:35f);
    }

    @Override
    public void setTimeUnit(ChartConstants.Period timeUnit){
        this.timeUnit2 = timeUnit;
    }

    public void setBaseTime(long baseTime){
        this.baseTime = baseTime;
    }

    @Override
    public void a(float barWidth, float baseValue, boolean reverse) {
        switch (this.timeUnit2){
            case WEEK:
                // A week is baseTime plus six days, seven days inclusive. boundaryTimes[1] is not
                // set here.
                boundaryTimes[0] = baseTime;
                boundaryTimes[2] = DateUtils3.addDays(new Date(boundaryTimes[0]), 6);
                break;
            case YEAR:
                boundaryTimes[0] = baseTime;
                boundaryTimes[2] = DateUtils3.addMonths(new Date(boundaryTimes[0]), 11);
                break;
        }
        this.computeTicks(startTime, endTime);
        this.e();
    }

    @Override
    public void computeTicks(long min, long max) {

        int ticks = this.b_3.r();
        long longestRange = Math.abs(max - min);

        // A zero label count or a non-positive range clears both tick arrays and the count, so
        // nothing is drawn.
        if (ticks == 0 || longestRange <= 0 || Double.isInfinite(longestRange)) {
            this.b_3.l = new float[0];
            this.b_3.m = new float[0];
            this.b_3.n_3 = 0;
            return;
        }

        // integer division of the range by the label count
        double step = longestRange / ticks;
        step = n.k.b.a.o.k_2.b(step);
        if (b_3.H()){
            step = b_3.n();
        }
        // This can fire when the range is smaller than the label count. For example, 5 ms with 7
        // labels gives an integer step of 0 before k_2.b.
        if (step <= 0.0) {
            throw new RuntimeException("Illegal Granularity: granularity must be larger than 0");
        }
        int labelCount = b_3.A()?1:0;
        if (b_3.G()) {
            // Spaces the ticks evenly so that both ends are included. For example, min 0, max 600
            // and 7 ticks give a step of 100 and ticks at 0, 100, … 600. The cast to long after
            // each addition drops any fractional step.
            step = (float) longestRange / (ticks - 1);
            labelCount = ticks;
            this.b_3.n_3 = labelCount;
            if (this.b_3.l.length < labelCount) {
                this.b_3.l = new float[labelCount];
            }

            if (this.tickTimes == null || this.tickTimes.length < labelCount) {
                this.tickTimes = new long[labelCount];
            }

            for(int i = 0; i < ticks; ++i) {
                this.b_3.l[i] = (float)min;
                this.tickTimes[i] = min;
                min = (long)(min + step);
            }
        } else {
            float v1 = this.a_4.u();
            float v2 = this.a_4.s();
            Boolean test =  v1 >  v2;
            if (b_3.A()){
                // Shifts the first tick one step before the range. With min 0, max 600 and step
                // 100, the count becomes 1 + 8 = 9, and the ticks are −100, 0, … 700.
                min = (long)(min - step);
            }

            // Since ticks computed by the skewed algorithm might not begin
            // exactly with axisMinimum and end exactly with axisMaximum, we have
            // to consider ticks that are not in the visible bounds when
            // calculating labelCount. But ticks will be positioned to start
            // with axisMinimum and stop with axisMaximum.
            if(step != 0.0) {
                // Counts every step that fits in [min, max]. With min 0, max 600 and step 100,
                // that gives 7.
                for (long v = min; v <= max; v += step) {
                    labelCount++;
                }
            }
            this.b_3.n_3 = labelCount;

            if (this.b_3.l.length < labelCount) {
                this.b_3.l = new float[labelCount];
            }

            if (this.tickTimes == null || this.tickTimes.length < labelCount) {
                this.tickTimes = new long[labelCount];
            }
            for (int i = 0; i < labelCount; i++) {
                if (min == -0){
                    min = 0;
                }
                this.b_3.l[i] = (float)min;
                this.tickTimes[i] = min;
                min = (long)(min + step);
            }
        }

        if (this.a_4.u() == this.a_4.s() && this.b_3.n_3 == 0) {
        }

        // set decimals
        if (step < 1) {
            // The number of decimals is the digits needed to show the step. For example, a step of
            // 0.05 gives ceil(1.30) = 2.
            this.b_3.o = (int) Math.ceil(-Math.log10(step));
        } else {
            this.b_3.o = 0;
        }

        if (this.b_3.A()) {

            if (this.b_3.m.length < labelCount) {
                // Ensure stops contains at least numStops labels
                this.b_3.m = new float[labelCount];
            }
            // Centred entries sit half a step after each tick. Ticks at 0 and 100 with a step of
            // 100 give 50 and 150.
            float v4 = (float)step / 2f;
            for (int j = 0; j < labelCount; ++j) {
                this.b_3.m[j] = b_3.l[j] + v4;
            }

        }
    }

    @Override
    public void drawArrow(Canvas c, float xOffset, float yOffset, float sHeight, boolean isLeft) {

        arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.item_sub_title_text_color));
        arrowPath.reset();
        float sWidth = getTickWidth();
        float rxOffset = 0;
        float leftarrowXOffset = 0;
        // For WEEK, the chevron moves half of xOffset toward the chart. For YEAR, it moves a sixth
        // of xOffset, and its background narrows by 16.
        switch (this.timeUnit2){
            case WEEK:
                rxOffset = xOffset/2;
                break;
            case YEAR:
                rxOffset = xOffset/6;
                leftarrowXOffset = 16;
                break;
        }
        if (isLeft){
            // The left background spans from x = 0 to the tick width and is 1.2 times the label
            // height. The chevron's tip sits at mid-height, pointing left.
            leftRect.set(0, yOffset, sWidth-leftarrowXOffset, yOffset + 1.2f * sHeight);
            c.drawRect(leftRect, arrowFillPaint);//draw arrow background
            float leftarrowXOffset2 = (sWidth-ChartConstants.PADDING_5PX)/2 ;
            arrowPath.moveTo(leftarrowXOffset2+rxOffset +ChartConstants.PADDING_5PX, yOffset+2);
            arrowPath.lineTo(leftarrowXOffset2+rxOffset, yOffset + (sHeight) / 2 +2);
            arrowPath.lineTo(leftarrowXOffset2+rxOffset +ChartConstants.PADDING_5PX, yOffset + sHeight+2);
        }else{

            rightRect.set(a_4.m()-sWidth+leftarrowXOffset, yOffset, a_4.m(), yOffset + 1.2f * sHeight);
            c.drawRect(rightRect, arrowFillPaint);//draw arrow background

            float leftarrowXOffset2 = a_4.m() - (sWidth-ChartConstants.PADDING_5PX) /2;
            arrowPath.moveTo(leftarrowXOffset2- rxOffset -ChartConstants.PADDING_5PX, yOffset+2);
            arrowPath.lineTo(leftarrowXOffset2- rxOffset, yOffset + (sHeight) / 2 +2);
            arrowPath.lineTo(leftarrowXOffset2- rxOffset -ChartConstants.PADDING_5PX, yOffset + sHeight+2);

            // The right arrow turns gray while the current time has not yet passed
            // boundaryTimes[2]. After that it keeps the sub-title colour.
            boolean isLastDay = DateUtils3.currentTimeMillis() > boundaryTimes[2] ;

            if (!isLastDay){
                arrowStrokePaint.setColor(AppContext.get().getResources().getColor(R.color.colorGrayText));
            }
        }

        c.drawPath(arrowPath, arrowStrokePaint);
    }

    @Override
    public void drawTimeLabels(Canvas c, float y, float xOffset, n.k.b.a.o.g anchor) {

        float[] positions = null;
        switch (this.timeUnit2){
            case WEEK:
                // Each pair is (x, y). The x values 0 and 6 (or 11) are converted in place by
                // c_3.b before they are used as drawing positions.
                positions = new float[]{0, 0, 6, 0};
                break;
            case YEAR:
                positions = new float[]{0, 0, 11, 0};
                break;
        }
        c_3.b(positions);

        // Only i = 0 and i = 2 run, so the labels read boundaryTimes[0] (the start) and
        // boundaryTimes[2] (the end).
        for (int i = 0; i < positions.length; i += 2) {
            float timestamp = positions[i];
            String label = "";
            if (this.a_4.e(timestamp)) {
                switch (this.timeUnit2){
                    case WEEK:
                        label = DateUtils3.formatWeekday(new Date(boundaryTimes[i]));
                        break;
                    case YEAR:
                        label = DateUtils3.formatDate(boundaryTimes[i], "yyyy");
                        break;
                }
            }

            if(!TextUtils.isEmpty(label)) {
                a(c, label, timestamp, y + 10, anchor, 0);
            }
        }
        String timeZoneLabel = "";
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        // The time-zone caption is centred at half of a_4.m() and is drawn only when a current
        // position id exists.
        if (!TextUtils.isEmpty(positionId)) {
            timeZoneLabel = String.format(AppContext.get().getString(R.string.timezone_current),DateUtils3.formatTimeZone(positionId));
            a(c, timeZoneLabel, a_4.m() / 2, y, anchor, 0);
        }
    }
}
