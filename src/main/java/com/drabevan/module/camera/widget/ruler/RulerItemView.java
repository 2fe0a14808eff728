/*
 * Draws one segment of a horizontal time ruler covering visibleRange seconds from startTime. It
 * paints border lines, then coloured time slots, then event marks, then ticks with time labels, so
 * each later layer covers the earlier ones. A time maps to x as (time − startTime) × width /
 * visibleRange. setVisibleRange must run before setStartTime, which derives endTime, and both must
 * run before setTimeSlots, which filters against that window. timeScale and tickIndex (this item's
 * position in a sequence of items) decide which steps get long ticks and labels; each label is
 * centred on its tick's x.
 */
package com.drabevan.module.camera.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.drabevan.module.camera.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;
import com.drabevan.module.p2p.entity.TimeSlot;

import java.util.ArrayList;
import java.util.List;

import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.FontUtils;
import app.ruler.adapter.util.TimeUtils;

public class RulerItemView extends View {

    public Paint shortTickPaint = new Paint(); // 小刻度画笔
    public Paint longTickPaint = new Paint(); // 大刻度画笔
    public Paint borderPaint = new Paint(); // 边框画笔
    public TextPaint textPaint = new TextPaint(); // 文本画笔

    public boolean showTopLine; // 顶部标尺线是否绘制
    public boolean showBottomLine; // 底部标尺线是否绘制
    public boolean showTopTicks; // 顶部标尺刻度是否绘制
    public boolean showBottomTicks; // 底部标尺刻度是否绘制

    public float shortTickLength; // 小刻度线长度
    public float longTickLength; // 大刻度线长度

    /**
     * Both times are seconds; endTime changes only in setStartTime.
     */
    public long startTime; // 起始时间
    public long endTime; // 结束时间
    public long visibleRange; // 可见范围(单位秒)

    /**
     * Gap between the long bottom tick and the bottom of a label.
     */
    public float labelMargin;
    /**
     * drawTicks tests this with % 3 or % 6 to choose which steps get long ticks and labels.
     */
    public int tickIndex;
    /**
     * Any value other than KEY_HALF_HOUSE or KEY_HOUSE, including null, takes the final branch of
     * drawTicks.
     */
    public ScaleType timeScale;

    /**
     * Shared by slots and event marks; its colour is reset before each rectangle.
     */
    public Paint slotPaint = new Paint(); // 时间段画笔
    public RectF slotRect = new RectF(); // 时间段矩形
    public Paint rectPaint = new Paint();
    public RectF tempRect = new RectF();

    /**
     * Holds only the slots that passed the filter in setTimeSlots, judged against the window at
     * the time of that call.
     */
    public List<TimeSlot> timeSlots = new ArrayList<>();

    /**
     * Event times are read in milliseconds and divided by 1000 before any comparison.
     */
    public List<TimelineEventInfo> eventInfos = new ArrayList<>();

    public RulerItemView(Context context) {
        this(context, null);
    }

    public RulerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so the paints are set up once.
     */
    public RulerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Context context) {
        // 初始化小刻度画笔
        shortTickPaint.setAntiAlias(true);

        // 初始化大刻度画笔
        longTickPaint.setAntiAlias(true);

        // 初始化文本参数
        textPaint.setAntiAlias(true);
        FontUtils.applyDinFontToPaint(context, textPaint);

        // 初始化时间段画笔
        slotPaint.setAntiAlias(true);

        borderPaint.setAntiAlias(true);
    }

    public ScaleType getTimeScale() {
        return timeScale;
    }

    /* ================= 公开API ================= */

    public void setVisibleRange(long visibleRange) {
        // Call this before setStartTime; endTime is computed there, not here.
        this.visibleRange = visibleRange;
    }

    public void setShortTickLength(float length) {
        this.shortTickLength = length;
    }

    public void setLongTickLength(float length) {
        this.longTickLength = length;
    }

    public void setShortTickColor(@ColorInt int color) {
        shortTickPaint.setColor(color);
    }

    public void setShortTickWidth(float width) {
        shortTickPaint.setStrokeWidth(width);
    }

    public void setLongTickColor(@ColorInt int color) {
        longTickPaint.setColor(color);
    }

    public void setLongTickWidth(float width) {
        longTickPaint.setStrokeWidth(width);
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setShowTopTicks(boolean showTopTicks) {
        this.showTopTicks = showTopTicks;
    }

    public void setShowBottomTicks(boolean showBottomTicks) {
        this.showBottomTicks = showBottomTicks;
    }

    public void setTimeScale(ScaleType timeScale) {
        this.timeScale = timeScale;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // For example, startTime 1000 with visibleRange 600 gives endTime 1600; isInRange,
        // coversSlot and the drawing all read this window.
        this.endTime = startTime + visibleRange;
    }

    public void setLabelMargin(float labelMargin) {
        this.labelMargin = labelMargin;
    }

    public void setTickIndex(int tickIndex) {
        this.tickIndex = tickIndex;
    }

    public void setEventInfos(List<TimelineEventInfo> eventInfos) {
        // A null argument empties the list held now, in place; otherwise the caller's list is kept
        // by reference and read on each draw.
        if (eventInfos == null) {
            this.eventInfos.clear();
        } else {
            this.eventInfos = eventInfos;
        }
    }

    public int getTickIndex() {
        return tickIndex;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        // The list is cleared first, so each call replaces the set; a null argument throws when it
        // is iterated.
        this.timeSlots.clear();
        List<TimeSlot> newTimeSlots = timeSlots;
        for (TimeSlot st : newTimeSlots) {
            boolean coverRuler = coversSlot(st);
            boolean start = isInRange(st.getStartTimeSecond());
            boolean end = isInRange(st.getEndTimeSecond());
            // All four branches add the slot, so any slot that covers the window or has an
            // endpoint inside it is kept; with a 1000–1600 window, 900–1100 is kept by its end and
            // 2000–2100 is dropped.
            if (coverRuler) {//1：时间段包裹尺子了，整个宽度都绘制
                this.timeSlots.add(st);
            } else if (start && end) {//2：时间段起点和终点在尺子上，整个区间都绘制
                this.timeSlots.add(st);
            } else if (start) {//3：时间段起点在尺子上，从起点开始到尺子结束都绘制
                this.timeSlots.add(st);
            } else if (end) {//4：时间段终点在尺子上，从尺子开始到终点绘制
                this.timeSlots.add(st);
            }
        }
    }

    /* ================= 绘制逻辑 ================= */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBottomLine(canvas);
        drawTopLine(canvas);

        // 绘制时间段
        drawSlots(canvas);

        // 绘制mark
        drawEvents(canvas);

        // 绘制刻度
        drawTicks(canvas);
    }

    private void drawBottomLine(Canvas canvas) {
        if (!showBottomLine) return;
        int width = getWidth();
        float strokeWidth = borderPaint.getStrokeWidth();
        // A stroke is centred on its line, so moving in by half its width keeps it inside the
        // view: a stroke of 2 puts the line at height − 1.
        float height = getHeight() - strokeWidth / 2;
        canvas.drawLine(0f, height, width, height, borderPaint);
    }

    private void drawTopLine(Canvas canvas) {
        if (!showTopLine) return;
        int width = getWidth();
        // The top line is moved down by half the stroke for the same reason.
        float y = borderPaint.getStrokeWidth() / 2;
        canvas.drawLine(0f, y, width, y, borderPaint);
    }

    /**
     * 绘制时间段
     */
    private void drawSlots(Canvas canvas) {
        for (TimeSlot st : timeSlots) {
            // The test is rerun against the current window because startTime may have moved since
            // setTimeSlots. The cover case is tested first because a slot that spans the window
            // may have neither endpoint inside it.
            boolean coverRuler = coversSlot(st);
            boolean start = isInRange(st.getStartTimeSecond());
            boolean end = isInRange(st.getEndTimeSecond());

            int color = st.getColor();
            slotPaint.setColor(color);
            if (coverRuler) {//1：时间段包裹尺子了，整个宽度都绘制
                slotRect.set(0, 0, getWidth(), getHeight());
                canvas.drawRect(slotRect, slotPaint);
            } else if (start && end) {//2：时间段起点和终点在尺子上，整个区间都绘制
                // Example: width 300, visibleRange 600, startTime 1000 and slot 1100–1300 give 0.5
                // px per second, s = 50 and e = 150.
                float s = (st.getStartTimeSecond() - startTime) * ((float) getWidth() / visibleRange);
                float e = ((st.getEndTimeSecond() - startTime)) * ((float) getWidth() / visibleRange);
                slotRect.set(s, 0, e, getHeight());
                canvas.drawRect(slotRect, slotPaint);
            } else if (start) {//3：时间段起点在尺子上，从起点开始到尺子结束都绘制
                float s = (st.getStartTimeSecond() - startTime) * ((float) getWidth() / visibleRange);
                // The slot runs off the right end, so the rectangle stops at the view's width.
                slotRect.set(s, 0, getWidth(), getHeight());
                canvas.drawRect(slotRect, slotPaint);
            } else if (end) {//4：时间段终点在尺子上，从尺子开始到终点绘制
                // The slot began before the window, so the rectangle starts at x 0.
                float e = ((st.getEndTimeSecond() - startTime)) * ((float) getWidth() / visibleRange);
                slotRect.set(0, 0, e, getHeight());
                canvas.drawRect(slotRect, slotPaint);
            }
        }
    }

    private void drawEvents(Canvas canvas) {
        for (TimelineEventInfo event : eventInfos) {
            boolean conver = startTime > (event.getTime() / 1000) && endTime < (event.getTime() / 1000);
            // The millisecond time is truncated to whole seconds and tested against the window
            // inclusively.
            boolean inRange = isInRange(event.getTime() / 1000);
            // The colour is parsed for every event before the range test, so a string
            // Color.parseColor cannot read throws even for events outside the window.
            int color = Color.parseColor(event.getColor());
            slotPaint.setColor(color);
            if (conver) {
                return;
            }
            if (inRange) {
                float s = (event.getTime() / 1000 - startTime) * ((float) getWidth() / visibleRange);
                // The mark is half the px3 dimension wide, truncated to an int: s = 50 with a 3 px
                // dimension gives e = (int) 51.5 = 51.
                float e = (int) (s + getContext().getResources().getDimensionPixelSize(R.dimen.px3) / 2f);
                // If the mark sits at x 0 and its width truncates to 0, the right edge becomes 1
                // so a sliver is still drawn.
                slotRect.set(s, 0, e == 0 ? 1 : e, getHeight());
                canvas.drawRect(slotRect, slotPaint);
            }
        }
    }

    /**
     * 判断时间段是否在尺子上
     */
    private boolean isInRange(long startTime) {
        // Both ends count as inside, so a time equal to startTime or endTime is in range.
        return startTime >= this.startTime && startTime <= this.endTime;
    }

    /**
     * 判断 时间段是否包裹尺子
     *
     * @param slot 时间段
     */
    private boolean coversSlot(TimeSlot slot) {
        // True when the slot starts at or before the window start and ends at or after its end; a
        // slot exactly matching the window counts.
        return this.startTime >= slot.getStartTimeSecond() && this.endTime <= slot.getEndTimeSecond();
    }

    private void drawTicks(Canvas canvas) {
        float width = getWidth();

        // The item is split into two half-width steps, at x 0 and x width / 2; start moves on by
        // half after either branch.
        if (timeScale == ScaleType.KEY_HALF_HOUSE) {//每项分两格绘制
            float b = width / 2;
            float start = 0;
            for (int i = 0; i < 2; i++) {
                // Only the left step can be long here: tickIndex 0, 3, 6 … get a long tick and a
                // label at x 0. With width 200 and tickIndex 3, the tick at 0 is long and the one
                // at 100 is short.
                if (i == 0 && (tickIndex % 3) == 0) {//每三个刻度绘制一个大刻度
                    if (showTopTicks) {
                        canvas.drawLine(start, 0, start, longTickLength, longTickPaint);
                    }
                    if (showBottomTicks) {
                        canvas.drawLine(start, getHeight(), start, getHeight() - longTickLength, longTickPaint);
                    }
                    //绘制文本
                    start = b + start;
                    // startTime is scaled to milliseconds for formatting; the label's baseline
                    // sits above the border stroke, the long tick and labelMargin.
                    String time = TimeUtils.formatTime(startTime * 1000);
                    float textWidth = textPaint.measureText(time);
                    // At exactly "00:00" the label becomes two centred lines, date over time. They
                    // are laid out at the wider of the two widths and raised by the layout's
                    // height, so the bottom lands where a one-line baseline would be.
                    if ("00:00".equals(time)) {
                        String dateTime = TimeUtils.formatDate(startTime * 1000);
                        float dateWidth = textPaint.measureText(dateTime);
                        float max = Math.max(dateWidth, textWidth);
                        String dateTimeLabel = dateTime + "\n" + time;
                        StaticLayout dateLayout = new StaticLayout(dateTimeLabel, textPaint, (int) max, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        // The translation is undone with save/restore, so anything drawn
                        // afterwards in this call is not shifted by it.
                        canvas.save();
                        canvas.translate(-max / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin - dateLayout.getHeight());
                        dateLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        canvas.drawText(time, -textWidth / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin, textPaint);
                    }
                } else {
                    if (showTopTicks) {
                        canvas.drawLine(start, 0, start, shortTickLength, shortTickPaint);
                    }
                    if (showBottomTicks) {
                        canvas.drawLine(start, getHeight(), start, getHeight() - shortTickLength, shortTickPaint);
                    }
                    start = b + start;
                }
            }
        } else if (timeScale == ScaleType.KEY_HOUSE) {//每项一个刻度
            // One tick per item, at x 0; every sixth item (tickIndex 0, 6, 12 …) gets a long tick
            // and a label.
            if ((tickIndex % 6) == 0) {
                if (showTopTicks) {
                    canvas.drawLine(0, 0, 0, longTickLength, longTickPaint);
                }
                if (showBottomTicks) {
                    canvas.drawLine(0, getHeight(), 0, getHeight() - longTickLength, longTickPaint);
                }
                String time = TimeUtils.formatTime(startTime * 1000);
                float textWidth = textPaint.measureText(time);
                if ("00:00".equals(time)) {
                    String dateTime = TimeUtils.formatDate(startTime * 1000);
                    float dateWidth = textPaint.measureText(dateTime);
                    float max = Math.max(dateWidth, textWidth);
                    String dateTimeLabel = dateTime + "\n" + time;
                    StaticLayout dateLayout = new StaticLayout(dateTimeLabel, textPaint, (int) max, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    canvas.translate(-max / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin - dateLayout.getHeight());
                    dateLayout.draw(canvas);
                } else {
                    canvas.drawText(time, -textWidth / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin, textPaint);
                }
            } else {
                if (showTopTicks) {
                    canvas.drawLine(0, 0, 0, shortTickLength, shortTickPaint);
                }
                if (showBottomTicks) {
                    canvas.drawLine(0, getHeight(), 0, getHeight() - shortTickLength, shortTickPaint);
                }
            }
        } else {//每项分两格绘制
            // Long ticks fall on every third half-step across items, alternating between the left
            // and middle steps.
            float b = width / 2;
            float start = 0;
            for (int i = 0; i < 2; i++) {
                // tickIndex 0, 3, 6 … put the long tick at the left step.
                if (i == 0 && (tickIndex % 3) == 0) {//每三个刻度绘制一个大刻度
                    if (showTopTicks) {
                        canvas.drawLine(start, 0, start, longTickLength, longTickPaint);
                    }
                    if (showBottomTicks) {
                        canvas.drawLine(start, getHeight(), start, getHeight() - longTickLength, longTickPaint);
                    }
                    //绘制文本
                    start = b + start;
                    String time = TimeUtils.formatTime(startTime * 1000);
                    float textWidth = textPaint.measureText(time);
                    if ("00:00".equals(time)) {
                        String dateTime = TimeUtils.formatDate(startTime * 1000);
                        float dateWidth = textPaint.measureText(dateTime);
                        float max = Math.max(dateWidth, textWidth);
                        String dateTimeLabel = dateTime + "\n" + time;
                        StaticLayout dateLayout = new StaticLayout(dateTimeLabel, textPaint, (int) max, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        canvas.save();
                        canvas.translate(-max / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin - dateLayout.getHeight());
                        dateLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        canvas.drawText(time, -textWidth / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin, textPaint);
                    }
                } else if (i == 1 && ((tickIndex - 1) % 3) == 0)//每三个刻度绘制一个大刻度
                {
                    // tickIndex 1, 4, 7 … put it at the middle step. Counting half-steps,
                    // tickIndex 0 gives step 0, tickIndex 1 gives step 3 and tickIndex 3 gives
                    // step 6. The two long branches never both run for one tickIndex.
                    if (showTopTicks) {
                        canvas.drawLine(start, 0, start, longTickLength, longTickPaint);
                    }
                    if (showBottomTicks) {
                        canvas.drawLine(start, getHeight(), start, getHeight() - longTickLength, longTickPaint);
                    }
                    //绘制文本
                    start = b + start;
                    // The middle step is labelled with startTime plus half the range: a
                    // visibleRange of 1800 adds 900 s, then the sum is scaled to milliseconds.
                    String time = TimeUtils.formatTime(startTime * 1000 + (visibleRange / 2) * 1000);
                    float textWidth = textPaint.measureText(time);
                    if ("00:00".equals(time)) {
                        // The date line here is formatted from the midpoint time.
                        String dateTime = TimeUtils.formatDate(startTime * 1000 + (visibleRange / 2) * 1000);
                        float dateWidth = textPaint.measureText(dateTime);
                        float max = Math.max(dateWidth, textWidth);
                        String dateTimeLabel = dateTime + "\n" + time;
                        StaticLayout dateLayout = new StaticLayout(dateTimeLabel, textPaint, (int) max, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        // The label is centred on x = b, the middle tick. This is the last pass of
                        // the loop, so no later tick in this method is drawn under the
                        // translation.
                        canvas.translate(b - max / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin - dateLayout.getHeight());
                        dateLayout.draw(canvas);
                    } else {
                        // The single-line label is centred on the middle tick at x = b.
                        canvas.drawText(time, b - textWidth / 2, getHeight() - borderPaint.getStrokeWidth() - longTickLength - labelMargin, textPaint);
                    }
                } else {
                    // The tick is short when neither long condition holds for this step.
                    if (showTopTicks) {
                        canvas.drawLine(start, 0, start, shortTickLength, shortTickPaint);
                    }
                    if (showBottomTicks) {
                        canvas.drawLine(start, getHeight(), start, getHeight() - shortTickLength, shortTickPaint);
                    }
                    start = b + start;
                }
            }
        }
    }


}
