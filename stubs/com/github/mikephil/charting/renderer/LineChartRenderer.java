// Stand-in for MPAndroidChart's com.github.mikephil.charting.renderer.LineChartRenderer (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/** Draws line data sets: linear, stepped or cubic lines, fills, circles, values and highlights. */
public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();
    private float[] mLineBuffer = new float[4];
    private final Path mGenerateFilledPathBuffer = new Path();
    private final float[] mCirclesBuffer = new float[2];

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        if (drawBitmap == null || (drawBitmap.getWidth() != width) || (drawBitmap.getHeight() != height)) {
            if (width > 0 && height > 0) {
                drawBitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
                mDrawBitmap = new WeakReference<>(drawBitmap);
                mBitmapCanvas = new Canvas(drawBitmap);
            } else
                return;
        }
        drawBitmap.eraseColor(Color.TRANSPARENT);

        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible())
                drawDataSet(c, set);
        }
        c.drawBitmap(drawBitmap, 0, 0, mRenderPaint);
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1)
            return;
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        switch (dataSet.getMode()) {
            default:
            case LINEAR:
            case STEPPED:
                drawLinear(c, dataSet);
                break;
            case CUBIC_BEZIER:
            // Horizontal bezier falls through to the cubic drawing in this stub, whereas the
            // library draws it with its own routine that puts both control points at the
            // horizontal midpoint between neighbouring entries.
            case HORIZONTAL_BEZIER:
                drawCubicBezier(dataSet);
                break;
        }
        mRenderPaint.setPathEffect(null);
    }

    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float intensity = dataSet.getCubicIntensity();
        cubicPath.reset();
        if (mXBounds.range >= 1) {
            Entry prevPrev;
            Entry prev = dataSet.getEntryForIndex(Math.max(mXBounds.min - 1, 0));
            Entry cur = dataSet.getEntryForIndex(Math.max(mXBounds.min, 0));
            Entry next = cur;
            int nextIndex = -1;
            prevPrev = prev;
            if (cur == null)
                return;
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                prevPrev = prev;
                prev = cur;
                cur = nextIndex == j ? next : dataSet.getEntryForIndex(j);
                nextIndex = j + 1 < dataSet.getEntryCount() ? j + 1 : j;
                next = dataSet.getEntryForIndex(nextIndex);
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx, (cur.getY() - curDy) * phaseY,
                        cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            // The fill baseline here is the axis minimum, whereas the library takes it from the
            // set's fill formatter.
            float fillMin = mChart.getAxis(dataSet.getAxisDependency()).getAxisMinimum();
            Entry last = dataSet.getEntryForIndex(mXBounds.range + mXBounds.min);
            Entry first = dataSet.getEntryForIndex(mXBounds.min);
            cubicFillPath.lineTo(last.getX(), fillMin);
            cubicFillPath.lineTo(first.getX(), fillMin);
            cubicFillPath.close();
            trans.pathValueToPixel(cubicFillPath);
            Drawable drawable = dataSet.getFillDrawable();
            if (drawable != null)
                drawFilledPath(mBitmapCanvas, cubicFillPath, drawable);
            else
                drawFilledPath(mBitmapCanvas, cubicFillPath, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Draws the set segment by segment (stepped: a horizontal then a vertical line). */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        int entryCount = dataSet.getEntryCount();
        final boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();
        final int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        Canvas canvas = dataSet.isDashedLineEnabled() ? mBitmapCanvas : c;
        mXBounds.set(mChart, dataSet);

        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // Every set is drawn one segment per drawLines call in its per-entry colours, whereas the
        // library does that only for sets with more than one colour and otherwise batches all
        // visible segments into one call in getColor().
        if (mLineBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2)
            mLineBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null)
                continue;
            mLineBuffer[0] = e.getX();
            mLineBuffer[1] = e.getY() * phaseY;
            if (j < mXBounds.max) {
                e = dataSet.getEntryForIndex(j + 1);
                if (e == null)
                    break;
                if (isDrawSteppedEnabled) {
                    mLineBuffer[2] = e.getX();
                    mLineBuffer[3] = mLineBuffer[1];
                    mLineBuffer[4] = mLineBuffer[2];
                    mLineBuffer[5] = mLineBuffer[3];
                    mLineBuffer[6] = e.getX();
                    mLineBuffer[7] = e.getY() * phaseY;
                } else {
                    mLineBuffer[2] = e.getX();
                    mLineBuffer[3] = e.getY() * phaseY;
                }
            } else {
                mLineBuffer[2] = mLineBuffer[0];
                mLineBuffer[3] = mLineBuffer[1];
            }
            trans.pointValuesToPixel(mLineBuffer);
            if (!mViewPortHandler.isInBoundsRight(mLineBuffer[0]))
                break;
            if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                    || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1]) && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                continue;
            mRenderPaint.setColor(dataSet.getColor(j));
            canvas.drawLines(mLineBuffer, 0, pointsPerEntryPair * 2, mRenderPaint);
        }
        mRenderPaint.setPathEffect(null);
    }

    /** Fills the area between the line and the axis minimum. */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        final Path filled = mGenerateFilledPathBuffer;
        final float phaseY = mAnimator.getPhaseY();
        // The baseline is the axis minimum rather than the value from the set's fill formatter,
        // and the whole visible range becomes one path, whereas the library builds and fills it in
        // chunks of entries.
        final float fillMin = mChart.getAxis(dataSet.getAxisDependency()).getAxisMinimum();
        filled.reset();
        Entry entry = dataSet.getEntryForIndex(bounds.min);
        filled.moveTo(entry.getX(), fillMin);
        filled.lineTo(entry.getX(), entry.getY() * phaseY);
        Entry currentEntry = entry;
        for (int x = bounds.min + 1; x <= bounds.range + bounds.min; x++) {
            currentEntry = dataSet.getEntryForIndex(x);
            if (dataSet.isDrawSteppedEnabled()) {
                Entry previous = dataSet.getEntryForIndex(x - 1);
                filled.lineTo(currentEntry.getX(), previous.getY() * phaseY);
            }
            filled.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY);
        }
        filled.lineTo(currentEntry.getX(), fillMin);
        filled.close();
        trans.pathValueToPixel(filled);
        final Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, filled, drawable);
        } else {
            drawFilledPath(c, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart))
            return;
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (ILineDataSet dataSet : dataSets) {
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1)
                continue;
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);
            if (!dataSet.isDrawCirclesEnabled())
                valOffset = valOffset / 2;
            mXBounds.set(mChart, dataSet);
            ValueFormatter formatter = dataSet.getValueFormatter();
            float[] point = new float[2];
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                point[0] = entry.getX();
                point[1] = entry.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(point);
                if (!mViewPortHandler.isInBoundsRight(point[0]))
                    break;
                if (!mViewPortHandler.isInBoundsLeft(point[0]) || !mViewPortHandler.isInBoundsY(point[1]))
                    continue;
                // Only value text is drawn here, whereas the library also draws entry icons when
                // isDrawIconsEnabled is set.
                drawValue(c, formatter.getPointLabel(entry), point[0], point[1] - valOffset, dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float phaseY = mAnimator.getPhaseY();
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0)
                continue;
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            boolean drawCircleHole = dataSet.isDrawCircleHoleEnabled() && circleHoleRadius < circleRadius && circleHoleRadius > 0.f;
            int boundsRangeCount = mXBounds.range + mXBounds.min;
            for (int j = mXBounds.min; j <= boundsRangeCount; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null)
                    break;
                mCirclesBuffer[0] = e.getX();
                mCirclesBuffer[1] = e.getY() * phaseY;
                trans.pointValuesToPixel(mCirclesBuffer);
                if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0]))
                    break;
                if (!mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0]) || !mViewPortHandler.isInBoundsY(mCirclesBuffer[1]))
                    continue;
                mRenderPaint.setColor(dataSet.getCircleColor(j % dataSet.getCircleColorCount()));
                c.drawCircle(mCirclesBuffer[0], mCirclesBuffer[1], circleRadius, mRenderPaint);
                // Holes are a second circle in the hole colour, so a hole colour of
                // ColorTemplate.COLOR_NONE leaves the full circle showing, whereas the library
                // draws circles from cached bitmaps and cuts such holes out as transparent.
                if (drawCircleHole)
                    c.drawCircle(mCirclesBuffer[0], mCirclesBuffer[1], circleHoleRadius, mCirclePaintInner);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set))
                continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        releaseBitmap();
    }

    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null)
                drawBitmap.recycle();
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
