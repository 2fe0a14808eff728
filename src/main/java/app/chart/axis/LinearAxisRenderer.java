/*
 * A Y axis renderer that replaces how entry values are computed and adds a solid baseline under
 * the grid. computeAxisValues first guards against degenerate ranges. It then either steps evenly
 * from the minimum when logarithmic is set, or aligns entries to an adjusted interval, optionally
 * forcing an exact label count. Results go into the axis fields mEntries, mEntryCount, mDecimals
 * and mCenteredEntries, which the base renderer reads when drawing.
 */
package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LinearAxisRenderer extends YAxisRenderer {

    /**
     * Set through setLogarithmic; when true, computeAxisValues uses computeSteppedEntries instead
     * of computeEntries.
     */
    public boolean logarithmic;

    public LinearAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    private void computeLogEntries(float yMin, float yMax, double rawInterval) {
        int n = 0;

        double first = yMin;
        double last = yMax;

        if (rawInterval != 0) {
            for (double f = first; f <= last; f += rawInterval) {
                ++n;
            }
        }

        mAxis.mEntryCount = n;
        if (mAxis.mEntries.length < n) {
            mAxis.mEntries = new float[n];
        }

        // entries are successive powers of ten
        for (int i = 0; i < n; ++i) {
            mAxis.mEntries[i] = (float) Math.pow(10, i);
        }

        if (rawInterval < 1) {
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {
            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            float offset = (float) rawInterval / 2f;

            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    private void computeEntries(float yMin, float yMin1, float yMax, int labelCount, float range, double interval) {
        double rawInterval = interval;

        // Granularity acts as a floor on the step: interval 0.3 with granularity 1 becomes 1.
        if (mAxis.isGranularityEnabled() && rawInterval < mAxis.getGranularity()) {
            rawInterval = mAxis.getGranularity();
        }

        // Only a leading digit above 5 changes the interval, to ten times its magnitude: 70 has
        // magnitude 10 and digit 7, so it becomes 100, while 30 stays 30.
        double intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(rawInterval)));
        int intervalSigDigit = (int) (rawInterval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            rawInterval = Math.floor(10 * intervalMagnitude);
        }

        int n = (mAxis.isCenterAxisLabelsEnabled()) ? 1 : 0;

        // The smallest interval multiple at or above the minimum: min 12 with interval 25 gives
        // 25, and centring moves it one interval lower.
        double first = rawInterval == 0.0 ? 0.0 : Math.ceil(yMin1 / rawInterval) * rawInterval;
        if (mAxis.isCenterAxisLabelsEnabled())
            first -= rawInterval;

        // The largest multiple at or below the maximum, nudged up by one ulp so the counting loop
        // still reaches it despite rounding: max 110 with interval 25 gives 100.
        double last = rawInterval == 0.0 ? 0.0 : Utils.nextUp(
                Math.floor(yMax / rawInterval) * rawInterval
        );

        // Forced labels ignore the adjusted interval and spread exactly labelCount entries from
        // the minimum: 0 to 100 with five labels gives 0, 25, 50, 75, 100. n takes labelCount so
        // centring covers every entry.
        if(mAxis.isForceLabelsEnabled()){
            n = labelCount;
            rawInterval =  range / (labelCount - 1);
            mAxis.mEntryCount = labelCount;
            if (mAxis.mEntries.length < labelCount)
                mAxis.mEntries = new float[labelCount];
            int j = 0;
            for(; j < labelCount; j++){
                mAxis.mEntries[j] = yMin;
                yMin += rawInterval;
            }

        } else {
            double f;
            int i;
            if (rawInterval != 0) {
                for (f = first; f <= last; f += rawInterval) {
                    ++n;
                }
            }

            mAxis.mEntryCount = n;
            // Arrays only grow, so mEntryCount, not the array length, bounds the valid entries.
            if (mAxis.mEntries.length < n) {
                mAxis.mEntries = new float[n];
            }
            i = 0;
            for (f = first; i < n; ++i) {

                // Replaces negative zero with positive zero, since -0.0 == 0.0 is true.
                if (f == 0.0)
                    f = 0.0;

                mAxis.mEntries[i] = (float) f;
                f += rawInterval;
            }
        }

        // ceil(-log10(interval)): 0.25 gives 1, and intervals of 1 or more give 0.
        if (rawInterval < 1) {
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {
            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            float offset = (float) rawInterval / 2f;

            for (int i1 = 0; i1 < n; i1++) {
                mAxis.mCenteredEntries[i1] = mAxis.mEntries[i1] + offset;
            }
        }
    }

    public void setLogarithmic(boolean logarithmic) {
        this.logarithmic = logarithmic;
    }

    @Override
    public void renderGridLines(Canvas c) {
        // The base grid is drawn first. The baseline then reuses the grid path after a reset, with
        // the path effect removed so it is solid.
        super.renderGridLines(c);
        if (mYAxis.isDrawGridLinesEnabled()) {
            Path baselinePath = mRenderGridLinesPath;
            baselinePath.reset();
            mGridPaint.setPathEffect(null);
            c.drawPath(createBaselinePath(baselinePath), mGridPaint);
        }
    }

    @Override
    protected void computeAxisValues(float changedMin, float changedMax) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(changedMax - changedMin);

        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }

        // Example: a range of 100 with five labels gives 25.
        double rawInterval = range / (labelCount - 1);
        if (logarithmic) {
            computeSteppedEntries(changedMin, changedMax, rawInterval);
        } else {
            computeEntries(changedMin, changedMin, changedMax, labelCount, (float) range, rawInterval);
        }
    }

    private void computeSteppedEntries(float yMin, float yMax, double rawIntervalOrg) {
        int i, n;
        double f;

        double rawInterval = rawIntervalOrg;

        // Steps from the raw minimum with no rounding: min 0, max 100 and interval 25 yield 0, 25,
        // 50, 75, 100, plus one more slot when centring is on.
        n = (mAxis.isCenterAxisLabelsEnabled()) ? 1 : 0;

        double first = yMin;
        double last = yMax;

        if (rawInterval != 0) {
            for (f = first; f <= last; f += rawInterval) {
                ++n;
            }
        }

        mAxis.mEntryCount = n;
        if (mAxis.mEntries.length < n) {
            mAxis.mEntries = new float[n];
        }

        f = first;
        for (i = 0; i < n; ++i) {

            if (f == 0.0)
                f = 0.0;

            mAxis.mEntries[i] = (float) f;
            f += rawInterval;
        }

        if (rawInterval < 1) {
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {
            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            float offset = (float) rawInterval / 2.f;

            for (i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }


    private Path createBaselinePath(Path baselinePath) {
        // Runs along the content bottom from x 0 to the right content edge plus the right offset.
        baselinePath.moveTo(0, mViewPortHandler.contentBottom());
        baselinePath.lineTo(mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), mViewPortHandler.contentBottom());
        return baselinePath;
    }

}
