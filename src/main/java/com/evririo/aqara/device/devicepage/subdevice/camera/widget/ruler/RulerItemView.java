/*
 * Draws one cell of a horizontal time ruler covering visibleDuration units from startTime, with
 * optional top and bottom lines, coloured ranges, narrow event markers and tick marks whose long
 * variants carry a time label. Callers set it up through the setters, then onDraw paints lines,
 * ranges, events and ticks in that order, so later layers cover earlier ones. Window and range
 * times share one unit; event times are divided by 1000 to reach it, and the window start is
 * multiplied by 1000 before formatting. The scale index and the style together decide how many
 * ticks a cell has and which of them are long and labelled.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler;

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

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;

import java.util.ArrayList;
import java.util.List;

import app.camera.device.frame.TimeSlot;
import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.FontUtils;
import app.ruler.adapter.util.TimeUtils;

/**
 * 刻度尺的显示项
 */
public class RulerItemView extends View {

    /**
     * Top ticks hang down from the top edge and bottom ticks rise from the bottom edge; each flag
     * is checked on its own for every tick.
     */
    public boolean showTopTick;
    public boolean showBottomTick;
    /**
     * Gap between the label baseline (or the bottom of a two-line label) and the top of a long
     * bottom tick.
     */
    public float textOffset;
    public ScaleType style;

    /**
     * Cell index tested with modulo in drawTicks; for example, in the two-tick styles a multiple
     * of 3 makes the first tick long.
     */
    public int scale;

    public Paint tickPaint = new Paint();
    public Paint hourPaint = new Paint();
    public float shortTickLength;
    public float longTickLength;

    public Paint baselinePaint = new Paint();
    public TextPaint textPaint = new TextPaint();
    public Paint eventPaint = new Paint();

    /**
     * One rectangle reused for every range and event, so onDraw allocates none for them.
     */
    public RectF tmpRect = new RectF();

    public Paint rangePaint = new Paint();
    public RectF unusedRect = new RectF();
    public long startTime;
    public long endTime;
    /**
     * Divisor when mapping times to x, so it must be nonzero before ranges or events are drawn.
     */
    public long visibleDuration;

    /**
     * Holds only the slots setRanges found overlapping the window when it ran.
     */
    public List<TimeSlot> rangeList = new ArrayList<>();
    /**
     * After setEvents this may be the caller's own list, so later changes to it show on the next
     * draw.
     */
    public List<TimelineEventInfo> eventList = new ArrayList<>();
    public boolean showBaseline;
    public boolean showBottomLine;

    public RulerItemView(Context context) {
        this(context, null);
    }

    public RulerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        tickPaint.setAntiAlias(true);
        hourPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        FontUtils.applyDinFontToPaint(context, textPaint);
        eventPaint.setAntiAlias(true);
        baselinePaint.setAntiAlias(true);

    }
    
    public ScaleType getStyle() {
        return style;
    }

    public void setStyle(ScaleType style) {
        this.style = style;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    /**
     * endTime comes from the current visibleDuration, so setVisibleDuration must be called first;
     * for example, duration 600 then start 3600 gives end 4200, and a later duration change leaves
     * endTime stale.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        this.endTime = startTime + visibleDuration;
    }

    public void setVisibleDuration(long visibleDuration) {
        this.visibleDuration = visibleDuration;
    }

    public void setShowTopTick(boolean showTopTick) {
        this.showTopTick = showTopTick;
    }

    public void setShowBottomTick(boolean showBottomTick) {
        this.showBottomTick = showBottomTick;
    }

    public void setShowBaseline(boolean showBaseline) {
        this.showBaseline = showBaseline;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * Together the four branches keep any slot that covers the whole window or has an endpoint
     * inside it; with window 3600–4200, slot 3000–3700 is kept (end visible) and 3000–3500 is
     * dropped. A null list throws NullPointerException in the loop.
     */
    public void setRanges(List<TimeSlot> list) {
        rangeList.clear();
        for(TimeSlot slot: list) {
            boolean contains = containsRange(slot);
            boolean startVisible = isTimeVisible(slot.getStartTime());
            boolean endVisible = isTimeVisible(slot.getEndTime());
            if(contains) {
                rangeList.add(slot);
            } else if(startVisible && endVisible){
                rangeList.add(slot);
            } else if(startVisible) {
                rangeList.add(slot);
            } else if(endVisible) {
                rangeList.add(slot);
            }
        }
    }

    public void setTextOffset(float textOffset) {
        this.textOffset = textOffset;
    }

    public void setShortTickLength(float shortTickLength) {
        this.shortTickLength = shortTickLength;
    }

    public void setLongTickLength(float longTickLength) {
        this.longTickLength = longTickLength;
    }

    public void setTickColor(int color) {
        tickPaint.setColor(color);
    }

    public void setTickStrokeWidth(float width) {
        tickPaint.setStrokeWidth(width);
    }

    public void setHourColor(int color) {
        hourPaint.setColor(color);
    }

    public void setHourStrokeWidth(float width) {
        hourPaint.setStrokeWidth(width);
    }

    public void setBaselineColor(int color) {
        baselinePaint.setColor(color);
    }

    public void setBaselineStrokeWidth(float width) {
        baselinePaint.setStrokeWidth(width);
    }
    
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Order matters: ranges paint over the lines, and events and ticks sit on top of the range
     * colour.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomLine(canvas);
        drawBaseline(canvas);
        drawRanges(canvas);

        drawEvents(canvas);
        drawTicks(canvas);
    }

    /**
     * Re-classifies each slot against the current window, because startTime may have changed since
     * setRanges filtered the list.
     */
    private void drawRanges(Canvas canvas) {
        for(TimeSlot range: rangeList) {
            boolean contains = containsRange(range);
            boolean startVisible = isTimeVisible(range.getStartTime());
            boolean endVisible = isTimeVisible(range.getEndTime());
            // eventPaint is shared with drawEvents, so its colour is reset for every slot.
            eventPaint.setColor(range.getColor());
            if(contains) {
                // The slot covers the window, so the whole cell is filled.
                tmpRect.set(0, 0, getWidth(), getHeight());
                canvas.drawRect(tmpRect, eventPaint);
            } else if(startVisible && endVisible){
                // x = (t − startTime) × width / visibleDuration; with width 200 and duration 600,
                // a start 150 units in maps to x = 50.
                float left = (float) (range.getStartTime() - startTime) * ((float) getWidth() / visibleDuration);
                float right = (float) (range.getEndTime() - startTime) * ((float) getWidth() / visibleDuration);
                tmpRect.set(left, 0, right, getHeight());
                canvas.drawRect(tmpRect, eventPaint);
            } else if(startVisible) {
                float left = (float) (range.getStartTime() - startTime) * ((float) getWidth() / visibleDuration);
                tmpRect.set(left, 0, getWidth(), getHeight());
                canvas.drawRect(tmpRect, eventPaint);
            } else if(endVisible) {
                float right = (float) (range.getEndTime() - startTime) * ((float) getWidth() / visibleDuration);
                tmpRect.set(0, 0, right, getHeight());
                canvas.drawRect(tmpRect, eventPaint);
            }
        }
    }

    /**
     * Only events whose time, divided by 1000, falls inside the window get a marker; the others
     * draw nothing.
     */
    private void drawEvents(Canvas canvas) {
        for(TimelineEventInfo e: eventList) {
            boolean contains = startTime > e.getTime() / 1000 && endTime < e.getTime() / 1000;
            boolean startVisible = isTimeVisible(e.getTime() / 1000);
            eventPaint.setColor(Color.parseColor(e.getColor()));
            if(contains) {
                return;
            } else if(startVisible) {
                // Same time-to-x mapping as drawRanges, after converting the event time to the
                // window's unit.
                float left = (float) (e.getTime() / 1000 - startTime) * ((float) getWidth() / visibleDuration);
                // The marker is half of the px3 dimension wide, truncated to a whole pixel; left
                // 50.4 with px3 of 3 gives right (int) 51.9 = 51.
                float right = (int) (left + getContext().getResources().getDimensionPixelSize(R.dimen.px3) / 2.0f);
                // A right edge of 0 is raised to 1 so a marker at the very left still has width.
                tmpRect.set(left, 0, right == 0 ? 1 : right, getHeight());
                canvas.drawRect(tmpRect, eventPaint);
            }
        }
    }

    /**
     * Both bounds are inclusive, so a slot that exactly matches the window counts as covering it.
     */
    private boolean containsRange(TimeSlot slot) {
        if(startTime >= slot.getStartTime() && endTime <= slot.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive at both ends, so a time on the boundary between neighbouring cells counts as
     * visible in both.
     */
    private boolean isTimeVisible(long time) {
        return time >= startTime && time <= endTime;
    }

    /**
     * A null argument empties the current list instead of replacing it.
     */
    public void setEvents(List<TimelineEventInfo> events) {
        if(events == null) {
            this.eventList.clear();
            return ;
        }
        this.eventList = events;
    }

    /**
     * The line is centred half a stroke below the top so its whole width stays inside the view.
     */
    private void drawBaseline(Canvas canvas) {
        if(!showBaseline) {
            return;
        }
        int width = getWidth();
        canvas.drawLine(0, baselinePaint.getStrokeWidth() / 2, width, baselinePaint.getStrokeWidth() / 2, baselinePaint);
    }

    /**
     * Mirrors drawBaseline: centred half a stroke above the bottom edge, drawn with the same
     * paint.
     */
    private void drawBottomLine(Canvas canvas) {
        if(!showBottomLine) {
            return;
        }
        int width = getWidth();
        canvas.drawLine(0, getHeight() - baselinePaint.getStrokeWidth() / 2, width, getHeight() - baselinePaint.getStrokeWidth() / 2, baselinePaint);
    }

    /**
     * All three styles put their first tick at x = 0; long ticks use hourPaint and longTickLength,
     * short ones tickPaint and shortTickLength.
     */
    private void drawTicks(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Two ticks per cell, of which only the first can be long.
        if(style == ScaleType.KEY_HALF_HOUSE) {
            // Tick spacing; width 200 puts the ticks at x = 0 and x = 100.
            float unit = width / 2.0f;
            float left = 0;
            for(int i = 0; i < 2; i ++) {
                // With scale 6 the first tick is long and labelled; with scale 4 both ticks are
                // short.
                if(i == 0 && scale % 3 == 0) {
                    if(showTopTick) {
                        canvas.drawLine(left, 0, left, longTickLength, hourPaint);
                    }

                    if(showBottomTick) {
                        canvas.drawLine(left, getHeight(), left, getHeight() - longTickLength, hourPaint);
                    }

                    // left moves on before the label, which is still centred on x = 0 through
                    // −w/2.
                    left += unit;
                    //这里需要角绘制文本，特殊处理
                    String s = TimeUtils.formatTime(startTime * 1000);
                    float w = textPaint.measureText(s);
                    // At midnight the date is stacked above the time, and the layout width is the
                    // wider of the two strings so neither line wraps.
                    if("00:00".equals(s)) {
                        String date = TimeUtils.formatDate(startTime * 1000);
                        w = Math.max(textPaint.measureText(date), w);
                        StaticLayout layout = new StaticLayout(date + "\n" + s, textPaint, (int) w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        // The canvas is moved so the two-line block is centred on x = 0 and its
                        // bottom sits textOffset above the long tick. The label is measured from
                        // the bottom, below the stroke width. save/restore undoes the move.
                        canvas.save();
                        canvas.translate(-w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset - layout.getHeight());
                        layout.draw(canvas);
                        canvas.restore();
                    } else {
                        // Single-line label, centred on x = 0 with its baseline textOffset above
                        // the long tick.
                        canvas.drawText(s, -w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset, textPaint);
                    }
                } else {
                    // Short ticks, drawn for the second position and for a first position whose
                    // scale is not a multiple of 3.
                    if(showTopTick) {
                        canvas.drawLine(left, 0, left, shortTickLength, tickPaint);
                    }

                    if(showBottomTick) {
                        canvas.drawLine(left, getHeight(), left, getHeight() - shortTickLength, tickPaint);
                    }

                    left += unit;
                }
            }
        } else if(style == ScaleType.KEY_HOUSE) {
            // One tick per cell, at x = 0; it is long and labelled only when scale is a multiple
            // of 6.
            if(scale % 6 == 0) {
                if(showTopTick) {
                    canvas.drawLine(0, 0, 0, longTickLength, hourPaint);
                }

                if(showBottomTick) {
                    canvas.drawLine(0, getHeight(), 0, getHeight() - longTickLength, hourPaint);
                }
                //这里需要角绘制文本，特殊处理
                String s = TimeUtils.formatTime(startTime * 1000);
                float w = textPaint.measureText(s);
                if("00:00".equals(s)) {
                    String date = TimeUtils.formatDate(startTime * 1000);
                    w = Math.max(textPaint.measureText(date), w);
                    StaticLayout layout = new StaticLayout(date + "\n" + s, textPaint, (int) w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    // Shifts the canvas so the two-line block is centred on x = 0 and ends
                    // textOffset above the long tick.
                    canvas.translate(-w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset - layout.getHeight());
                    layout.draw(canvas);
                } else {
                    canvas.drawText(s, -w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset, textPaint);
                }
            } else {
                // Short tick for every cell whose scale is not a multiple of 6.
                if(showTopTick) {
                    canvas.drawLine(0, 0, 0, shortTickLength, tickPaint);
                }

                if(showBottomTick) {
                    canvas.drawLine(0, getHeight(), 0, getHeight() - shortTickLength, tickPaint);
                }
            }
        } else {
            // Two ticks per cell, each of which can be long; across cells every third half-cell
            // tick is long (cell 3 first, cell 4 middle, cell 6 first, cell 7 middle).
            float unit = width / 2.0f;
            float left = 0;
            for(int i = 0; i < 2; i ++) {
                if(i == 0 && scale % 3 == 0) {
                    if(showTopTick) {
                        canvas.drawLine(left, 0, left, longTickLength, hourPaint);
                    }

                    if(showBottomTick) {
                        canvas.drawLine(left, getHeight(), left, getHeight() - longTickLength, hourPaint);
                    }

                    left += unit;
                    //这里需要角绘制文本，特殊处理
                    String s = TimeUtils.formatTime(startTime * 1000);
                    float w = textPaint.measureText(s);

                    if("00:00".equals(s)) {
                        String date = TimeUtils.formatDate(startTime * 1000);
                        w = Math.max(textPaint.measureText(date), w);
                        StaticLayout layout = new StaticLayout(date + "\n" + s, textPaint, (int) w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        canvas.save();
                        canvas.translate(-w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset - layout.getHeight());
                        layout.draw(canvas);
                        canvas.restore();
                    } else {
                        canvas.drawText(s, -w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset, textPaint);
                    }
                } else if(i == 1 && (scale - 1) % 3 == 0) {
                    if(showTopTick) {
                        canvas.drawLine(left, 0, left, longTickLength, hourPaint);
                    }

                    if(showBottomTick) {
                        canvas.drawLine(left, getHeight(), left, getHeight() - longTickLength, hourPaint);
                    }

                    left += unit;
                    //这里需要角绘制文本，特殊处理
                    String s = TimeUtils.formatTime(startTime * 1000 + visibleDuration / 2 * 1000);
                    float w = textPaint.measureText(s);
                    if("00:00".equals(s)) {
                        // The date is taken from the middle tick's time.
                        String date = TimeUtils.formatDate(startTime * 1000 + visibleDuration / 2 * 1000);
                        w = Math.max(textPaint.measureText(date), w);
                        StaticLayout layout = new StaticLayout(date + "\n" + s, textPaint, (int) w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        // unit − w / 2 centres the block on the middle tick rather than on x = 0.
                        canvas.translate(unit - w / 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset - layout.getHeight());
                        layout.draw(canvas);
                    } else {
                        // Single-line label centred on the middle tick at the same height as the
                        // first-tick labels.
                        canvas.drawText(s, unit - w/ 2, height - baselinePaint.getStrokeWidth() - longTickLength - textOffset, textPaint);
                    }
                } else {
                    // Short tick whenever neither long-tick test matches its position.
                    if(showTopTick) {
                        canvas.drawLine(left, 0, left, shortTickLength, tickPaint);
                    }

                    if(showBottomTick) {
                        canvas.drawLine(left, getHeight(), left, getHeight() - shortTickLength, tickPaint);
                    }

                    left += unit;
                }
            }
        }

    }

}
