/*
 * Draws a sleep timeline with a tooltip strip at the top, a chart area split into maxValue rows,
 * and a strip of hour labels at the bottom. setEntities fixes the time window from the first and
 * last entity and asks for a redraw. Each onDraw rebuilds the three rectangles in drawGrid, then
 * drawBars lays out one bar per entity and stores its rectangle in that entity. A touch finds the
 * bar under the finger from those stored rectangles, and the next draw shows that bar's name in a
 * tooltip kept inside the header strip.
 */
package com.evririo.aqara.device.devicewidgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabevan.external.utils.DateUtil;
import com.evririo.aqara.R;

import java.util.Date;
import java.util.List;

import app.device.lock.util.DateHelper;

/**
 * 睡眠分段柱状图
 */
public class SleepBarChartView extends View {

    /**
     * One bar: type chooses its row, startTime and endTime give its width, color fills it and name
     * is its tooltip text.
     */
    public static class SleepChartEntity {
        public int type;
        public long startTime;
        public long endTime;
        public int color;
        public int state;
        public String name = "";
        /**
         * Set by drawBars on every draw and read by hit testing; it stays null until the entity
         * has been drawn once.
         */
        public RectF rf; // rect
    }
    /**
     * Number of rows in the chart area; types 0 through maxValue - 1 fall inside it.
     */
    public  float maxValue = 4.0f;

    public Paint paint;
    public Paint textPaint;



    /**
     * Window bounds in epoch milliseconds, set only by setEntities; timeSpan is their difference
     * and scales every bar width.
     */
    public float startMillis;
    public float endMillis;

    public float timeSpan;
    public float textSizePx = dpToPx(11f);

    public List<SleepChartEntity> entities;

    /**
     * Recomputed in drawGrid as chart height divided by maxValue, so the starting value is
     * replaced on the first draw.
     */
    public float rowHeight = dpToPx(20f);
    public int viewWidth;
    public int viewHeight;

    public RectF headerRect;
    public RectF chartRect;
    public RectF axisRect;

    public Drawable tooltipDrawable;

    /**
     * Cleared by setEntities and by a touch that hits no bar; selectedEntity may keep an old value
     * while this is false.
     */
    public boolean hasSelection;

    public SleepChartEntity selectedEntity;

    public SleepBarChartView(Context context) {
        this(context, null);
    }

    public SleepBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSizePx);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizePx);
        textPaint.setColor(Color.parseColor("#777777"));

        tooltipDrawable = context.getResources().getDrawable(R.drawable.curve_information_card);
    }

    /**
     * Left edge in pixels of the next bar, reset at the start of each drawBars.
     */
    public float barCursor = 0f;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY spec is used; AT_MOST and UNSPECIFIED both give 360dp by 300dp, whatever
        // the AT_MOST limit.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize;
        } else {
            viewWidth = dpToPx(360f);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize;
        } else {
            viewHeight = dpToPx(300f);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE both return true, so the view keeps getting the gesture and the selection
        // follows the finger; UP goes to super and leaves the last selection in place.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            selectEntityAt(event.getX(), event.getY());
            return true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            selectEntityAt(event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The laid-out size replaces the values stored by onMeasure.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The grid is drawn before the null check, so an empty chart still shows its row lines; it
        // also rebuilds chartRect and headerRect, which drawBars and drawTooltip read.
        drawGrid(canvas);

        if (entities == null) return;

        drawBars(canvas);


        if (hasSelection && selectedEntity != null) {
            drawTooltip(canvas, selectedEntity.rf, selectedEntity.name);
        }
    }

    private void drawTooltip(Canvas canvas, RectF rf, String text) {
        float x = textPaint.measureText(text);

        float left;
        float right;
        float width = x + dpToPx(40f);
        Rect bounds;
        // The card is the text width plus 40dp and spans the header height. It is centred on the
        // bar unless it would cross the header's right or left edge; then it is pinned to that
        // edge. For example, with a 360px header, a 120px card and a bar centred at 330px, 330 +
        // 60 > 360, so the card spans 240 to 360.
        if (rf.centerX() + width / 2 > headerRect.width()) {
            left = headerRect.width() - width;
            right = headerRect.width();
            bounds = new Rect((int) left, 0, (int) right, (int) headerRect.bottom);
        } else if (rf.centerX() - width / 2 < headerRect.left) {
            left = headerRect.left;
            right = headerRect.left + width;
            bounds = new Rect((int) left, 0, (int) right, (int) headerRect.bottom);
        } else {
            left = rf.centerX() - width / 2;
            right = rf.centerX() + width / 2;
            bounds = new Rect((int) left, 0, (int) right, (int) headerRect.bottom);
        }

        tooltipDrawable.setBounds(bounds);
        tooltipDrawable.draw(canvas);
        // The text is centred on the card, with the baseline moved 2dp down.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() + dpToPx(2f), textPaint);

    }

    private void drawBars(Canvas canvas) {
        //最左边距离
        barCursor = (entities.get(0).startTime - startMillis) / timeSpan * chartRect.width();
        // Bars are placed end to end from that offset, each left edge being the previous right
        // edge, so a bar's x depends on the durations before it rather than on its own startTime.
        for (SleepChartEntity bar : entities) {
            paint.setColor(bar.color);
            // Width is the entity's share of timeSpan; for example, a 2-hour bar in a 48-hour
            // window on a 960px chart is 40px wide.
            float barWidth = (bar.endTime - bar.startTime) / timeSpan * chartRect.width();
            // draw the bar
            float top = chartRect.height() * (bar.type / maxValue) + chartRect.top;
            // The row index is type: with maxValue 4 and a 200px chart area, type 1 spans 50px to
            // 100px below chartRect.top.
            float bottom = chartRect.height() * ((bar.type + 1) / maxValue) + chartRect.top;
            bar.rf = new RectF(barCursor, //left
                    top,
                    //top
                    barCursor + barWidth,
                    // right
                    //bottom
                    bottom);
            canvas.drawRect(bar.rf, paint);
            barCursor += barWidth;
        }

    }


    private void drawGrid(Canvas canvas) {
        //安全corner
        final int safeCorner = dpToPx(30f);
        //绘制 title
        headerRect = new RectF(0, 0, viewWidth, dpToPx(30f));

        //x的
        axisRect = new RectF(0, viewHeight - safeCorner, viewWidth, viewHeight);

        // The chart area is what remains between the 30dp header and the 30dp axis strip, so a
        // 300dp-tall view leaves 240dp.
        chartRect = new RectF(0, headerRect.bottom, viewWidth, axisRect.top);


        rowHeight = chartRect.height() / maxValue;


        paint.setColor(Color.parseColor("#DDDDDD"));
        // Draws a line at each row boundary from i = 0 up to maxValue; when maxValue is whole,
        // only the last line (the chart's bottom edge) is solid and the rest are dashed.
        for (int i = 0; i < maxValue + 1; i++) {
            if (i != maxValue) {
                PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
                paint.setPathEffect(pathEffect);
            } else {
                paint.setPathEffect(null);
            }
            canvas.drawLine(0, i * rowHeight + chartRect.top, getWidth(), i * rowHeight + chartRect.top, paint);
        }

        // Without entities there is no time window, so the hour labels are skipped.
        if(entities==null || entities.size()==0)
            return;
        paint.setColor(Color.parseColor("#777777"));

        //绘制底部轴

        //经历
        int hours = (int) (timeSpan / (60f * 60f * 1000f)) + 1;

        long start = DateHelper.getStartOfDay(new Date(entities.get(0).startTime), 0).getTime();

        float paddingLeft = dpToPx(6f);

        String time = "";
        int dY = 2;
        // Labels come every dY = 2 hours. hours is the window in whole hours plus one, so a
        // 48-hour window gives 49, then 24 steps and a spacing of (axis width - 6dp) / 24, with
        // the first label 6dp from the left.
        int steps = hours / dY;
        int rights = (int) ((axisRect.width() - dpToPx(6f)) / steps);
        for (int i = 0; i < hours; i += dY) {
            // Because i steps by 2, this is reached only when hours is odd (i = 48 in the 49-hour
            // example); the last label then moves to 6dp from the right edge.
            if (i == hours - 1) {
                paddingLeft = axisRect.width() - dpToPx(6f);
            }
            // Hours count from the start of the first entity's day, as the bars do via startMillis.
            time = DateUtil.INSTANCE.formatDate("HH", start + i * 60 * 60 * 1000);
            // paint is centre-aligned, so paddingLeft is the centre of each label.
            canvas.drawText(time, paddingLeft, axisRect.top + axisRect.height() / 2f, paint);
            paddingLeft += rights;


        }
    }


    /**
     * Picks the first bar in list order whose last drawn rectangle contains the point, then
     * redraws; a miss clears the selection.
     */
    private void selectEntityAt(float x, float y) {
        if (entities == null) return;
        for (SleepChartEntity bar : entities) {
            if (bar.rf != null && bar.rf.contains(x, y)) {
                hasSelection = true;
                selectedEntity = bar;
                invalidate();
                return;
            }
        }
        hasSelection = false;
        invalidate();
    }

    public List<SleepChartEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<SleepChartEntity> entities) {

        // A null or empty list becomes null, and onDraw then draws only the grid.
        if (entities != null && entities.size() > 0) {
            this.entities = entities;
            //获取传入的entities的起止时间，计算时间跨度
            Date startDate1 = new Date(entities.get(0).startTime);
            Date date = DateHelper.getStartOfDay(startDate1, 0);
            startMillis = date.getTime();
            Date endDate = new Date(entities.get(entities.size() - 1).endTime);
            // The window runs from what DateHelper returns for the first entity's start to what it
            // returns for the last entity's end, so the list is read as already ordered.
            endMillis = DateHelper.getEndOfDay(endDate, 1).getTime();
            timeSpan = endMillis - startMillis;


        } else {
            this.entities = null;
        }

        // Any old selection is dropped, because its rectangle belongs to the previous list.
        hasSelection = false;

        invalidate();

    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * No invalidate here, so a new row count shows only on the next draw.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Uses the system display density; at 440 dpi the scale is 2.75, so 11dp becomes 30px after
     * rounding.
     */
    public static int dpToPx(float dpValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float scale = (metrics.densityDpi / 160f);
        return Math.round(dpValue * scale);
    }

    /**
     * ascent is negative, so the result is its magnitude minus descent; ascent -20 and descent 5
     * give 15.
     */
    public static float fontHeight(Paint paint) {
        return -paint.ascent() - paint.descent();
    }
}
