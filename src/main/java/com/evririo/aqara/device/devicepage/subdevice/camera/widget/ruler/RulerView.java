/*
 * Shows a horizontally scrolling time ruler for recorded video and keeps the time at its center
 * line (currentTimeSecond) in step with the scroll position. Each adapter item stands for
 * intervalSeconds of time and is rulerSpacing pixels wide, so halfWidthTime converts half the view
 * width into seconds and scrollToCurrentTime turns a time back into an item position and pixel
 * offset. Scrolling, tapping and pinching all update currentTimeSecond and report it through
 * dragListener. Taps are snapped to recorded slots and nearby events off the main thread before
 * the ruler scrolls to them. Pinching changes rulerSpacing while the time under the center line at
 * pinch start stays at the center.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ruler.adapter.RulerAdapter;
import app.ruler.adapter.listener.RulerListener;
import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.DisplayUtils;
import app.camera.device.frame.RecordSlot;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import s.a.b0_2;

public class RulerView extends RecyclerView implements ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener, GestureDetector.OnGestureListener {

    public static final String TAG = "RulerView";
    public static final int MODE_DEFAULT = 0;

    public RulerLayoutManager layoutManager;
    public RulerAdapter adapter;

    public float rulerSpacing;
    public float minRulerSpacing;
    public float maxRulerSpacing;
    public ScaleType scaleMode;
    /**
     * Seconds of time covered by one adapter item; set to 600 in the constructor and used by every
     * time-to-pixel conversion.
     */
    public long intervalSeconds;
    public int viewWidth;
    public float zoomRatio;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public int centerLineColor;
    public float centerLineWidth;
    public Paint linePaint;
    /**
     * Time in epoch seconds shown under the center line; it is compared against
     * System.currentTimeMillis() / 1000 when clamping.
     */
    public long currentTimeSecond;
    public int scrollState;
    /**
     * True once a second finger goes down; while set, touch events skip RecyclerView scrolling and
     * onScrolled and onSingleTapUp do nothing.
     */
    public boolean isTouching;
    /**
     * Picks the stepwise pinch mode (scaleSpacingByTwo) over the gradual one; the constructor sets
     * it to false.
     */
    public boolean useSpanStep;
    public float lastSpan;
    /**
     * Seconds between the ruler's left edge and its center line, derived from viewWidth and
     * rulerSpacing.
     */
    public long halfWidthTime;



    public int labelColor;
    public float minorTickLength;
    public float majorTickLength;
    public float tickLength;
    public float labelTextSize;
    public float minorTickWidth;
    public float majorTickWidth;
    public int minorTickColor;
    public int majorTickColor;
    public int indicatorColor;
    public float indicatorWidth;
    public boolean showTickLabel;
    public boolean showHalfTick;
    public boolean showBottomLabel;
    public boolean showDateLabel;
    public final int autoScrollStep = 10;
    public float lastSpanDelta;

    /**
     * With isZoomedOut, allows only one doubling or halving per pinch direction in
     * scaleSpacingByTwo until the fingers reverse.
     */
    public boolean isZoomedIn;

    /**
     * Half-width in seconds of the window within which a tap counts as hitting an event in
     * findEventTime.
     */
    public int timerInterval;
    public final int eventLeadSeconds = 3;

    /**
     * Holds the pending tap lookup so a newer tap can cancel an older one still running.
     */
    public Disposable disposable;

    public Bitmap rulerBitmap;
    public int rulerImageResId;
    /**
     * Center time captured at pinch start; every spacing change re-centers on it so zooming does
     * not drift the time.
     */
    public long scaleStartTime;
    public boolean isZoomedOut;

    public RulerListener dragListener;

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        intervalSeconds = 10 * 60;
        minRulerSpacing = DisplayUtils.dpToPx(10);
        maxRulerSpacing = DisplayUtils.dpToPx(80);
        rulerSpacing = DisplayUtils.dpToPx(20);
        zoomRatio = 1.0f;
        linePaint = new Paint();
        scrollState = SCROLL_STATE_IDLE;
        isTouching = false;
        scaleMode = ScaleType.KEY_HALF_HOUSE;
        useSpanStep = false;
        timerInterval = (int) (intervalSeconds * 1.0);
        isZoomedIn = false;
        isZoomedOut = false;
        // In the layout editor only the defaults above are set, so the detectors, layout manager
        // and adapter stay null there.
        if (!isInEditMode()) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
            readAttributes(ta);
            ta.recycle();
            initGestures(context);
            initViews(context);
            // The listener stays registered, so onGlobalLayout runs on every layout pass and must
            // itself detect width changes.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the center marker sits on top of the item views.
        drawRuler(canvas);
    }

    public long getCurrentTimeSecond() {
        return currentTimeSecond;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.e(TAG, "onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Log.e(TAG, "onFling");
        return false;
    }

    @Override
    public void onGlobalLayout() {
        // 在此处获取视图的尺寸
        if (viewWidth == 0 && getWidth() > 0) {
            viewWidth = getWidth();
            halfWidthTime = (long) ((viewWidth / 2.0f / rulerSpacing) * intervalSeconds);
            scrollToCurrentTime();
        } else if (viewWidth > 0 && getWidth() > 0 && viewWidth != getWidth()) {
            viewWidth = getWidth();
            halfWidthTime = (long) ((viewWidth / 2.0f / rulerSpacing) * intervalSeconds);
            scrollToCurrentTime();
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Log.e(TAG, "onLongPress");
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (useSpanStep) {
            return scaleSpacingByTwo(detector);
        } else {
            return scaleSpacing(detector);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Records the span at pinch start as the baseline for scaleSpacingByTwo, and clears both
        // zoom flags so the first step in either direction is allowed.
        lastSpan = detector.getCurrentSpan();
        lastSpanDelta = 0;
        isZoomedIn = false;
        isZoomedOut = false;
        Log.e(TAG, "onScaleBegin: ");
        // Blocks horizontal scrolling for the length of the pinch so two-finger movement only
        // zooms.
        setIsCanScrollBar(false);
        scaleStartTime = currentTimeSecond;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.e(TAG, "onScaleEnd: ");
        setIsCanScrollBar(true);
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Log.e(TAG, "onScroll");
        return false;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Reports the time only when scrolling comes to rest, after clamping it between the first
        // recorded slot and now; setCurrentTimeSecond also re-scrolls so the ruler shows the
        // clamped value.
        Log.e(TAG, "onScrollStateChanged: " + newState + ",currentTimeSecond " + currentTimeSecond);
        scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            long clip = System.currentTimeMillis() / 1000;
            if (currentTimeSecond < adapter.getFirstSlotTime()) {
                setCurrentTimeSecond(adapter.getFirstSlotTime());
            } else if (currentTimeSecond > clip) {
                setCurrentTimeSecond(clip);
            }
            if (null != dragListener) {
                dragListener.onTimeScrolled(currentTimeSecond);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Positions set by scrollToCurrentTime arrive while idle and are skipped, so only user or
        // fling scrolls recompute the time.
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        if (isTouching) {
            return;
        }
        RulerLayoutManager manager = layoutManager;
        int firstPosition = manager.findFirstVisibleItemPosition();
        View firstView = manager.findViewByPosition(firstPosition);
        if (null == firstView) {
            return;
        }
        // The first visible item's hidden part as a fraction of its width gives time within that
        // item; e.g. position 3, 150 px hidden of 60 px width... with width 300 px the fraction is
        // 0.5, so 3 * 600 + 300 = 2100 s past the adapter start, plus halfWidthTime to reach the
        // center line.
        float haveHide = Math.abs(firstView.getLeft());
        int firstWidth = firstView.getWidth();
        float offset = (haveHide / firstWidth);
        long scale = (long) (firstPosition * intervalSeconds + offset * intervalSeconds);
        currentTimeSecond = adapter.getStartTime() + scale + halfWidthTime;
        Log.e("click position", "click position time scrolled " + new SimpleDateFormat("HH:mm").format(new Date(currentTimeSecond * 1000)));
        if (null != dragListener) {
            // dx > 0 means the content moved toward later times.
            dragListener.onTimeChanged(dx > 0, currentTimeSecond);
        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Log.e(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.e(TAG, "onSingleTabUp");
        // Ignores taps while a second finger is down.
        if (isTouching) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        RulerLayoutManager manager = layoutManager;
        int firstPosition = manager.findFirstVisibleItemPosition();
        View firstView = manager.findViewByPosition(firstPosition);
        if (null == firstView) {
            return false;
        }
        View view1 = findChildViewUnder(x, y);
        if (null == view1) {
            return false;
        }
        RulerItemView itemView = (RulerItemView) view1;
        // Unlike onScrolled, the tap x is already a screen position, so no halfWidthTime is added:
        // the time is the item's getScale() count of intervals plus the fraction of the item left
        // of the finger.
        float haveHide = (Math.abs(x - itemView.getLeft()));
        int firstWidth = itemView.getWidth();
        float offset = (haveHide / firstWidth);
        long scale = (long) (itemView.getScale() * intervalSeconds + offset * intervalSeconds);
        final long clickTime = adapter.getStartTime() + scale;

        Log.e(TAG, "tag click " + clickTime);

        // Cancels any earlier tap lookup so its late result cannot move the ruler after this tap.
        if (disposable != null) {
            disposable.dispose();
        }
        // resolveTapTime runs through subscribeOn(Schedulers.b()) and the result is applied on the
        // main thread; -1 means the tap hit no recorded video and leaves the ruler unchanged.
        disposable = b0_2.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return resolveTapTime(clickTime);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.b()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.e(TAG, "tag click aLong " + aLong);
                if (-1L == aLong) {
                    return;
                }
                currentTimeSecond = aLong;
                scrollToCurrentTime();
                if (null != dragListener) {
                    dragListener.onTimeSelected(currentTimeSecond);
                }
            }
        });
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the RecyclerView does, so pinch and tap callbacks
        // fire even when the event is consumed below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        boolean actionUpOrCancel = false;
        final int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isTouching = true;
        }
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            actionUpOrCancel = true;
        }
        if (actionMasked == MotionEvent.ACTION_DOWN || actionUpOrCancel) {
            isTouching = false;
        }
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (null != dragListener) {
                dragListener.onScaleEnd();
            }
        } else if (actionUpOrCancel) {
            if (null != dragListener) {
                dragListener.onScaleStart();
            }
        }
        // While a second finger is down the event is reported as handled without reaching
        // RecyclerView, so no scroll is applied.
        boolean consumed = isTouching || super.onTouchEvent(event);
        return consumed;
    }

    /**
     * Also resets scaleStartTime so a spacing change made before the next pinch begins re-centers
     * on this time.
     */
    public synchronized void setCurrentTimeSecond(long currentTimeSecond) {
        this.currentTimeSecond = currentTimeSecond;
        scaleStartTime = currentTimeSecond;
        scrollToCurrentTime();
    }

    public void setEventLine(List<TimelineEventInfo> events) {
        adapter.setEvents(events);
    }

    public void setIsCanScrollBar(boolean isCan) {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(isCan);
        }
    }


    public void setOnTimeBarDragListener(RulerListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setVideoTimeSlot(List<RecordSlot> videoResult) {
        adapter.setVideoTimeSlot(videoResult);
        // A zero time means none was ever set, so the ruler starts at now; otherwise it re-scrolls
        // because the adapter's start time may have changed.
        if (currentTimeSecond == 0) {
            setCurrentTimeSecond(System.currentTimeMillis() / 1000);
        } else {
            scrollToCurrentTime();
        }
    }

    private void initGestures(Context context) {
        // The paint must be set up after readAttributes has filled centerLineColor and
        // centerLineWidth.
        initPaint();
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
    }

    private void initViews(Context context) {
        //初始化布局管理器
        layoutManager = new RulerLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        //初始化数据适配器
        adapter = new RulerAdapter(context);
        adapter.setItemWidth(rulerSpacing);
        adapter.setScaleMode(scaleMode);
        adapter.setTimeStep(intervalSeconds);
        adapter.setEnabled(showTickLabel);
        adapter.setShowEvents(showHalfTick);
        adapter.setShowTicks(showBottomLabel);
        adapter.setShowLabels(showDateLabel);
        adapter.setTextColor(labelColor);
        adapter.setMinorTickLength(labelTextSize);
        adapter.setMajorTickLength(tickLength);
        adapter.setLabelSize(minorTickWidth);
        adapter.setLabelPadding(majorTickWidth);
        adapter.setBackgroundColor(minorTickColor);
        adapter.setHighlightColor(majorTickColor);
        adapter.setCursorOffset(majorTickLength);
        adapter.setScrollOffset(minorTickLength);
        adapter.setCursorColor(indicatorColor);
        adapter.setScaleFactor(indicatorWidth);
        setAdapter(adapter);
    }

    private void readAttributes(TypedArray ta) {
        centerLineColor = ta.getColor(0, 0xFFFF4545);
        centerLineWidth = ta.getDimension(2, DisplayUtils.dpToPx(1));
        showTickLabel = ta.getBoolean(3, false);
        showHalfTick = ta.getBoolean(4, true);
        showBottomLabel = ta.getBoolean(5, false);
        showDateLabel = ta.getBoolean(6, false);
        labelColor = ta.getColor(7, Color.WHITE);
        labelTextSize = ta.getDimension(8, DisplayUtils.dpToPx(10));
        tickLength = ta.getDimension(9, DisplayUtils.dpToPx(6));
        minorTickWidth = ta.getDimension(11, DisplayUtils.dpToPx(1));
        majorTickWidth = ta.getDimension(12, DisplayUtils.dpToPx(1));
        minorTickColor = ta.getColor(13, 0x4CFFFFFF);
        majorTickColor = ta.getColor(14, Color.WHITE);
        majorTickLength = ta.getDimension(15, DisplayUtils.dpToPx(6));
        minorTickLength = ta.getDimension(16, DisplayUtils.dpToPx(10));
        indicatorColor = ta.getColor(17, 0x4CFFFFFF);
        indicatorWidth = ta.getDimension(18, DisplayUtils.dpToPx(1));
        // A missing center-line image leaves -1, which makes drawRuler fall back to a plain line.
        rulerImageResId = ta.getResourceId(1, -1);
    }

    /**
     * Each scale callback whose span changed by more than 2 px moves rulerSpacing by 5 px, clamped
     * to the 10 dp to 80 dp range; reaching exactly the maximum switches to KEY_MINUTE ticks.
     * zoomRatio is relative to the 20 dp default, so at 40 dp the ratio is 2 and timerInterval
     * becomes 600 / 2 = 300 s, narrowing the event hit window as the ruler widens.
     */
    private boolean scaleSpacing(ScaleGestureDetector detector) {
        float spanDelta = detector.getCurrentSpan() - detector.getPreviousSpan();
        if (Math.abs(spanDelta) > 2) {
            if (spanDelta > 0) {
                rulerSpacing += 5;
            } else {
                rulerSpacing -= 5;
            }
            if (rulerSpacing < minRulerSpacing) {
                rulerSpacing = minRulerSpacing;
            } else if (rulerSpacing > maxRulerSpacing) {
                rulerSpacing = maxRulerSpacing;
            }
            if (rulerSpacing == maxRulerSpacing) {
                scaleMode = ScaleType.KEY_MINUTE;
            } else {
                scaleMode = ScaleType.KEY_HALF_HOUSE;
            }
            Log.d(TAG, "onScale: rulerSpacing " + rulerSpacing);
            zoomRatio = rulerSpacing / DisplayUtils.dpToPx(20);
            timerInterval = (int) (intervalSeconds / zoomRatio);
            Log.d(TAG, "onScale: zoom " + zoomRatio + " timerInterval " + timerInterval);
            adapter.setScaleMode(scaleMode);
            adapter.setItemWidth(rulerSpacing);
            // halfWidthTime must be recomputed before re-centering, since the same width now spans
            // a different amount of time.
            halfWidthTime = (long) ((getWidth() / 2.0f / rulerSpacing) * intervalSeconds);
            setCurrentTimeSecond(scaleStartTime);

        }
        return true;
    }

    /**
     * Changes spacing in whole steps: the span is measured from lastSpan, which resets whenever
     * the pinch reverses direction, and once the finger travel passes 5 dp the spacing doubles or
     * halves a single time until the direction reverses again. zoomRatio and timerInterval keep
     * their current values in this mode.
     */
    private boolean scaleSpacingByTwo(ScaleGestureDetector detector) {
        float spanDelta = detector.getCurrentSpan() - detector.getPreviousSpan();
        if (spanDelta < 0 && lastSpanDelta > 0) {
            lastSpan = detector.getCurrentSpan();
        } else if (spanDelta > 0 && lastSpanDelta < 0) {
            lastSpan = detector.getCurrentSpan();
        }
        lastSpanDelta = spanDelta;
        spanDelta = (detector.getCurrentSpan() - lastSpan);
        if (Math.abs(spanDelta) > (DisplayUtils.dpToPx(5))) {
            if (spanDelta > 0) {
                if (isZoomedIn) {
                    return true;
                }
                isZoomedIn = true;
                isZoomedOut = false;
                // Clamping below can cut a step short, e.g. 60 dp doubled to 120 dp ends at the 80
                // dp maximum.
                rulerSpacing *= 2;
            } else {
                if (isZoomedOut) {
                    return true;
                }
                isZoomedOut = true;
                isZoomedIn = false;
                rulerSpacing /= 2;
            }
            if (rulerSpacing < minRulerSpacing) {
                rulerSpacing = minRulerSpacing;
            } else if (rulerSpacing > maxRulerSpacing) {
                rulerSpacing = maxRulerSpacing;
            }
            if (rulerSpacing == maxRulerSpacing) {
                scaleMode = ScaleType.KEY_MINUTE;
            } else {
                scaleMode = ScaleType.KEY_HALF_HOUSE;
            }
            Log.d(TAG, "onScale: rulerSpacing " + rulerSpacing);
            adapter.setScaleMode(scaleMode);
            adapter.setItemWidth(rulerSpacing);
            halfWidthTime = (long) ((getWidth() / 2.0f / rulerSpacing) * intervalSeconds);
            setCurrentTimeSecond(scaleStartTime);
        }
        return true;
    }

    /**
     * Shifts the center time back by halfWidthTime to get the left-edge time, then splits it into
     * a whole item index and a pixel remainder; e.g. with rulerSpacing 60 px and 1500 s past the
     * start, position is 2 and offset is 0.1 * 1500 = 150 px, so -150 % 60 = -30 shifts item 2
     * left by 30 px, which is the remaining 300 s.
     */
    public void scrollToCurrentTime() {
        //滚动到使当前时间位于中线处
        long value = currentTimeSecond - halfWidthTime;
        long scaleMinus = value - adapter.getStartTime();
        int position = (int) (scaleMinus / intervalSeconds);
        long offset = (long) (rulerSpacing / intervalSeconds * (value - adapter.getStartTime()));
        layoutManager.scrollToPositionWithOffset(position, (int) (-offset % rulerSpacing));
    }

    private void drawRuler(Canvas canvas) {
        // Without an image resource a line of linePaint's width and color is drawn down the
        // horizontal middle.
        if (rulerImageResId <= 0) {
            canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), linePaint);
        } else {
            if (rulerBitmap == null) {
                // Decoded once and cached for later draws.
                rulerBitmap = BitmapFactory.decodeResource(getResources(), rulerImageResId);
            }
            Rect srcRect = new Rect(0, 0, rulerBitmap.getWidth(), rulerBitmap.getHeight());
            // Keeps the bitmap's own width, centered on the middle, but stretches it to the view's
            // full height.
            Rect rulerRect = new Rect(getWidth() / 2 - rulerBitmap.getWidth() / 2, 0,
                    getWidth() / 2 + rulerBitmap.getWidth() / 2, getHeight());
            canvas.drawBitmap(rulerBitmap, srcRect, rulerRect, linePaint);

        }
    }

    /**
     * Binary search for an event whose time, stored in milliseconds and divided to seconds, lies
     * within timerInterval of curTime. A curTime earlier than the window moves the search to
     * higher indices and a later one to lower indices. On a hit it walks forward through following
     * events that also hit and returns the last of them, or -1 when none hit.
     */
    private long findEventTime(List<TimelineEventInfo> events, long curTime) {
        int start = 0;
        int end = events.size() - 1;
        while (start <= end) {
            int middle = start + (end - start) / 2;
            TimelineEventInfo event = events.get(middle);
            if (curTime < event.getTime() / 1000 - timerInterval) {
                start = middle + 1;
            } else if (curTime > event.getTime() / 1000 + timerInterval) {
                end = middle - 1;
            } else {
                //取连续命中的最后一个事件
                int next = middle + 1;
                while (next < events.size()) {
                    TimelineEventInfo nextEvent = events.get(next);
                    if (curTime < nextEvent.getTime() / 1000 - timerInterval || curTime > nextEvent.getTime() / 1000 + timerInterval) {
                        return events.get(next - 1).getTime() / 1000;
                    }
                    next++;
                }
                return events.get(events.size() - 1).getTime() / 1000;
            }
        }
        return -1;
    }

    private void initPaint() {
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(centerLineWidth);
        linePaint.setColor(centerLineColor);
    }

    /**
     * Returns -1 when recorded slots exist but the tap is outside all of them. Otherwise it
     * prefers a nearby event: e.g. a tap at 1000 with an event at 1010 inside the window tries
     * 1007, returning 1007 if that lies in a slot and 1010 if it does not. With no event nearby
     * the tapped time itself is returned.
     */
    private long resolveTapTime(long longer) {
        long aLong = getVideoSlotTime(longer);
        if (-1 == aLong) {
            return -1;
        }
        Log.e(TAG, "tag click after hasVideoResult " + aLong);
        CopyOnWriteArrayList<TimelineEventInfo> events = adapter.getEvents();
        if (events != null && !events.isEmpty()) {
            long event = findEventTime(events, longer);
            Log.e(TAG, "find event time " + event);
            if (event == -1) {
                return aLong;
            }
            //尝试事件前3s所在的视频段
            aLong = event - eventLeadSeconds;
            aLong = getVideoSlotTime(aLong);
            Log.e(TAG, "find slot time " + aLong);
            if (-1 == aLong) {
                return event;
            }
        }
        return aLong;
    }

    /**
     * With no slots loaded every time is accepted unchanged. Otherwise the time must lie between
     * the first slot time and now and inside some slot's start to end range, ends included, or -1
     * is returned. The search moves to earlier indices when the time precedes a slot's start, so
     * it relies on slots ordered by ascending time.
     */
    public long getVideoSlotTime(long position) {
        List<RecordSlot> video = adapter.getTimeSlots();
        if (video == null || video.isEmpty()) {
            return position;
        }
        //时间在最早时间与当前时间之间且落在某个视频段内时原样返回,否则返回-1
        long nowSecond = System.currentTimeMillis() / 1000;
        boolean hasVideoResult = false;
        if (position >= adapter.getFirstSlotTime() && position <= nowSecond) {
            if (video != null && video.size() != 0) {
                int start = 0;
                int end = video.size() - 1;
                while (start <= end) {
                    int middle = start + (end - start) / 2;
                    RecordSlot timeSlot = video.get(middle);
                    if (position < timeSlot.getStartTime()) {
                        end = middle - 1;
                    } else {
                        if (position > timeSlot.getEndTime()) {
                            start = middle + 1;
                        } else {
                            hasVideoResult = true;
                            break;
                        }
                    }
                }
            }
        }
        if (hasVideoResult) {
            return position;
        }
        return -1;
    }

    /**
     * Lets the view switch off horizontal scrolling during a pinch; while off, RecyclerView
     * applies no scroll from touch movement.
     */
    public class RulerLayoutManager extends LinearLayoutManager {

        public boolean scrollEnabled = true;

        public RulerLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            return scrollEnabled;
        }


    }
}
