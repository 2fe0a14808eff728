// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** A pie (or donut) chart: slices as arcs, a hole, a transparent ring, values and labels. */
public class PieChart extends Chart<PieData> {

    private final RectF mCircleBox = new RectF();
    private float[] mDrawAngles = new float[1];
    private float[] mAbsoluteAngles = new float[1];
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mUsePercentValues = false;
    private boolean mRotateEnabled = true;
    private float mHoleRadiusPercent = 50f;
    protected float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    // made in init(), which Chart's constructor calls before these fields' initialisers would run
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;
    private Paint mEntryLabelsPaint;
    private Paint mSlicePaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mSlicePaint.setStyle(Paint.Style.FILL);
        mHighlighter = new IHighlighter() {
            @Override
            public Highlight getHighlight(float x, float y) {
                // The library's pie highlighter first returns null when the touch lies farther
                // from the centre than the pie radius. This stub has no such check, so a touch
                // anywhere in the view picks the slice lying in that direction.
                int index = getIndexForAngle(getAngleForPoint(x, y));
                if (index < 0 || mData == null || index >= mData.getDataSet().getEntryCount())
                    return null;
                return new Highlight(index, mData.getDataSet().getEntryForIndex(index).getY(), x, y, 0,
                        mData.getDataSet().getAxisDependency());
            }
        };
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null)
            return;
        calcMinMax();
        computeLegend();
        calculateOffsets();
    }

    @Override
    protected void calcMinMax() {
        IPieDataSet set = mData.getDataSet();
        int entryCount = set.getEntryCount();
        if (mDrawAngles.length != entryCount) {
            mDrawAngles = new float[entryCount];
            mAbsoluteAngles = new float[entryCount];
        }
        float yValueSum = mData.getYValueSum();
        for (int j = 0; j < entryCount; j++) {
            mDrawAngles[j] = yValueSum == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getY()) / yValueSum * 360f;
            mAbsoluteAngles[j] = j == 0 ? mDrawAngles[j] : mAbsoluteAngles[j - 1] + mDrawAngles[j];
        }
    }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(5f);
        // Legend space is reserved only at the bottom, whatever the legend's alignment or
        // orientation, unlike the library, which sets the offsets from the legend's position.
        mViewPortHandler.restrainViewPort(offset + getExtraLeftOffset(), offset + getExtraTopOffset(),
                offset + getExtraRightOffset(), offset + getExtraBottomOffset() + getRequiredLegendOffset());
        RectF content = mViewPortHandler.getContentRect();
        float diameter = Math.min(content.width(), content.height());
        float shift = mData == null ? 0f : mData.getDataSet().getSelectionShift();
        float radius = diameter / 2f - shift;
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null)
            return;
        IPieDataSet set = mData.getDataSet();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float angle = mRotationAngle;
        float radius = mCircleBox.width() / 2f;
        MPPointF center = MPPointF.getInstance(mCircleBox.centerX(), mCircleBox.centerY());
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sliceAngle = mDrawAngles[j];
            if (Math.abs(set.getEntryForIndex(j).getY()) > 0f) {
                boolean highlighted = isHighlighted(j);
                float shift = highlighted ? set.getSelectionShift() : 0f;
                RectF box = new RectF(mCircleBox);
                box.inset(-shift, -shift);
                mSlicePaint.setColor(set.getColor(j));
                // During an animation this stub multiplies the rotation start by phaseY and the
                // sweep by both phases. The library adds the rotation unscaled and scales the
                // sweep by phaseY only, so the two draw alike only at phase 1.
                canvas.drawArc(box, angle * phaseY, sliceAngle * phaseY * phaseX, true, mSlicePaint);
            }
            angle += sliceAngle * phaseX;
        }
        if (mDrawHole) {
            float transparentRadius = radius * mTransparentCircleRadiusPercent / 100f;
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent)
                canvas.drawCircle(center.x, center.y, transparentRadius, mTransparentCirclePaint);
            canvas.drawCircle(center.x, center.y, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        drawValues(canvas, set, center, radius);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawValues(Canvas c, IPieDataSet set, MPPointF center, float radius) {
        // Without a hole the library places labels at 0.64 of the radius, not at half as here.
        // With a hole both use the midpoint between the hole edge and the rim.
        float labelRadius = mDrawHole ? (radius + radius * mHoleRadiusPercent / 100f) / 2f : radius / 2f;
        float angle = mRotationAngle;
        float yValueSum = mData.getYValueSum();
        ValueFormatter formatter = set.getValueFormatter();
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(set.getValueTextSize());
        valuePaint.setTypeface(set.getValueTypeface());
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry entry = set.getEntryForIndex(j);
            float middle = angle + mDrawAngles[j] / 2f;
            angle += mDrawAngles[j];
            if (entry.getY() == 0f)
                continue;
            float x = (float) (labelRadius * Math.cos(Math.toRadians(middle)) + center.x);
            float y = (float) (labelRadius * Math.sin(Math.toRadians(middle)) + center.y);
            float value = mUsePercentValues ? entry.getY() / yValueSum * 100f : entry.getY();
            if (set.isDrawValuesEnabled()) {
                valuePaint.setColor(set.getValueTextColor(j));
                c.drawText(formatter.getPieLabel(value, entry), x, y, valuePaint);
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                c.drawText(entry.getLabel(), x, y + Utils.getLineHeight(valuePaint), mEntryLabelsPaint);
            }
        }
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight())
            return false;
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index)
                return true;
        }
        return false;
    }

    /** Angle of the touch point around the centre, 0 at the rotation start. */
    public float getAngleForPoint(float x, float y) {
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        double tx = x - cx, ty = y - cy;
        double length = Math.sqrt(tx * tx + ty * ty);
        double r = Math.acos(ty / length);
        float angle = (float) Math.toDegrees(r);
        if (x > cx)
            angle = 360f - angle;
        angle = angle + 90f;
        if (angle > 360f)
            angle = angle - 360f;
        return angle;
    }

    public int getIndexForAngle(float angle) {
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > a)
                return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return super.onTouchEvent(event);
        // A tap always highlights the touched slice. Here a second tap on the selected slice keeps
        // it selected, and a drag never rotates the pie, whatever setRotationEnabled stored. The
        // library's touch listener clears the highlight on a repeat tap and rotates the pie on
        // drag.
        if (event.getAction() == MotionEvent.ACTION_UP && isHighlightPerTapEnabled()) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            highlightValue(h, true);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        // The marker sits at the pixel point stored in the highlight, which for a tap is where the
        // finger touched. The library instead places it at the middle of the slice, measured from
        // the pie centre.
        return new float[]{highlight.getXPx(), highlight.getYPx()};
    }

    @Override
    public float getYChartMax() {
        return 0;
    }

    @Override
    public float getYChartMin() {
        return 0;
    }

    @Override
    public int getMaxVisibleCount() {
        return mData == null ? 0 : mData.getEntryCount();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelsPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface tf) {
        mEntryLabelsPaint.setTypeface(tf);
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }
}
