/*
 * Shows a horizontally scrolling time ruler as a RecyclerView. Each item is one tick that covers
 * secondsPerTick seconds and is rulerSpacing pixels wide, and a line drawn at the horizontal
 * center marks currentTimeSecond. User scrolling turns the first visible item's offset into a
 * time, while setCurrentTimeSecond and updateScrollPosition go the other way, from a time to a
 * scroll position. Pinch gestures change rulerSpacing, push it to the adapter and restore the time
 * saved when the pinch began. A tap is turned into a time, then snapped to recorded slots and
 * nearby events on an io thread before the ruler moves and the callback fires.
 */
package com.drabevan.module.camera.widget.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.drabevan.module.camera.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;
import com.drabevan.module.p2p.entity.TimeSlot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chart.ruler.RulerAdapter;
import app.chart.ruler.model.RulerCallback;
import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own scale, gesture and global-layout listener, so all gesture and width handling
 * lives in this class and shares the fields below.
 */
public class RulerView extends RecyclerView
        implements ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener, GestureDetector.OnGestureListener {

    public static final String TAG = "RulerView";
    public static final int DEFAULT_STATE = 0;

    public ScrollLockLayoutManager layoutManager;
    public RulerAdapter adapter;
    public int viewWidth;

    public RulerCallback timeBarListener;

    public long currentTimeSecond;
    public long timeBeforeScale;
    /**
     * Seconds between the left edge and the center line: half the view width divided by the pixels
     * per tick, times the seconds per tick. It is added when reading a time from the scroll
     * position and subtracted when scrolling to a time.
     */
    public long centerOffsetSecond;

    public final int dividerCount = 10;
    /**
     * Seconds covered by one tick item, 600 by default. Every conversion between pixels and
     * seconds here goes through this value and rulerSpacing.
     */
    public long secondsPerTick = 600L;

    public Paint paint = new Paint();
    public int centerLineColor;
    public float centerLineWidth;
    public int centerLineResId;
    public Bitmap centerLineBitmap;

    public float textMarginBottom;
    public float textSize;

    public int textColor;

    public boolean drawUpRuler;

    public boolean drawDownRuler;

    public boolean drawUpLine;

    public boolean drawDownLine;

    public float rulerWidthSmall;

    public float rulerWidthBig;

    public float rulerHeightSmall;

    public float rulerHeightBig;

    public int smallRulerColor;

    public int largeRulerColor;

    public float upAndDownLineWidth;

    public int upAndDownLineColor;

    public float minRulerSpacing = DisplayUtils.dpToPx(10F);
    public float maxRulerSpacing = DisplayUtils.dpToPx(80F);
    /**
     * Current pixel width of one tick item. The pinch handlers change it within the min and max
     * bounds and pass it to the adapter.
     */
    public float rulerSpacing = DisplayUtils.dpToPx(20F);

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public float zoomLevel = 1.0F; // 缩放级别
    public float lastSpanDelta;
    /**
     * In stepped mode this span is the reference that a pinch has to exceed by 5dp before the
     * spacing doubles or halves.
     */
    public float scaleStartSpan; // Scale 开始时两指的长度

    /**
     * Mirrors the RecyclerView scroll state; 0 means idle, and onScrolled ignores callbacks while
     * it is 0.
     */
    public int scrollState = DEFAULT_STATE;
    public boolean multiTouch = false;

    /**
     * Holds the pending tap lookup so a new tap can dispose of an older one before that result
     * arrives.
     */
    public Disposable disposable;

    public ScaleType scaleMode = ScaleType.KEY_HALF_HOUSE;

    public final int maxScaleLevel = 3;

    public boolean doubleScaleEnabled = false; // true 为 2,4,8 等整数倍缩放
    /**
     * These flags allow at most one doubling or one halving per direction within a pinch;
     * onScaleBegin resets both.
     */
    public boolean zoomedIn = false;
    public boolean zoomedOut = false;
    /**
     * Half-width in seconds of the window used to match a tap against an event. It starts at 600
     * and becomes 600 divided by zoomLevel in linear zoom.
     */
    public int timerInterval = 600;

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor. Attributes are read first because initPaint and
        // initAdapter both use the values they set.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.camera_RulerView);
            readAttributes(typedArray);
            typedArray.recycle();
            initGestures(context);
            initAdapter(context);
            // The width isn't known until layout, so centerOffsetSecond and the first scroll
            // position are set in onGlobalLayout.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void draw(Canvas c) {
        // The center line is drawn after super.draw so it lies on top of the tick items.
        super.draw(c);
        drawCenterLine(c);

    }

    public long getCurrentTimeSecond() {
        return currentTimeSecond;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.e(TAG, "onDown");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.e(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.e(TAG, "onSingleTabUp");
        // A tap that is part of a two-finger gesture is not treated as a time pick.
        if (multiTouch) return false;
        float x = e.getX();
        float y = e.getY();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) {
            return false;
        }
        RulerItemView child = (RulerItemView) findChildViewUnder(x, y);
        if (child == null) {
            return false;
        }
        // The tick index gives whole ticks, and the tap's position within the child gives the
        // fraction of a tick. For example, tapping the middle of tick 4 gives 4*600 + 0.5*600 =
        // 2700 seconds after the adapter's start time.
        long time = (long) (child.getTickIndex() * secondsPerTick + secondsPerTick * (Math.abs(x-child.getLeft()) / child.getWidth()));
        long clickTime = adapter.getStartTime() + time;
        if (disposable != null) {
            disposable.dispose();
        }
        // The lookup runs on an io thread and delivers on the main thread. A result of -1 means no
        // playable time was found, and the ruler stays where it is.
        disposable = Observable.fromCallable(() -> resolveClickTime(clickTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    Log.e(TAG, "tag click aLong " + aLong);
                    if (-1L == aLong) {
                        return;
                    }
                    currentTimeSecond = aLong;
                    updateScrollPosition();
                    if (timeBarListener != null) {
                        timeBarListener.onTimeChanged(currentTimeSecond);
                    }
                });
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "onScroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.e(TAG, "onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.e(TAG, "onFling");
        return false;
    }

    @Override
    public void onGlobalLayout() {
        // The first branch handles the first layout that has a width, the second a later width
        // change; both recompute the center offset and scroll back to the current time.
        if (viewWidth == 0 && getWidth() > 0) {
            viewWidth = getWidth();
            // Example with a 1080px view and 60px ticks: 1080/2/60*600 = 5400 seconds from the
            // left edge to the center.
            centerOffsetSecond = (long) (viewWidth / 2.0F / rulerSpacing * secondsPerTick);
            updateScrollPosition();
        } else if (viewWidth > 0 && getWidth() > 0 && viewWidth != getWidth()) {
            viewWidth = getWidth();
            centerOffsetSecond = (long) ((viewWidth / 2.0F / rulerSpacing * secondsPerTick));
            updateScrollPosition();
        }
    }

    // 变焦
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (doubleScaleEnabled) {
            return scaleRulerStepped(detector);
        } else {
            return scaleRulerLinear(detector);
        }
    }

    /**
     * 按 2 倍步进缩放
     *
     * @param detector detector
     */
    private boolean scaleRulerStepped(ScaleGestureDetector detector) {
        // Positive when the fingers move apart, negative when they move together.
        float spanDelta = detector.getCurrentSpan() - detector.getPreviousSpan();
        // 缩放方向改变时,更新缩放开始参考值
        if ((spanDelta < 0F && lastSpanDelta > 0F) || (spanDelta > 0F && lastSpanDelta < 0F)) {
            scaleStartSpan = detector.getCurrentSpan();
        }
        lastSpanDelta = spanDelta;
        // 两指距离变小 -> 缩小
        // 两指距离变大 -> 放大

        float ds = detector.getCurrentSpan() - scaleStartSpan;
        if (Math.abs(ds) > DisplayUtils.dpToPx(5F)) {
            if (ds > 0F) {
                if (zoomedIn) return true;
                // Example: 20dp becomes 40dp and then 80dp, which equals the maximum and switches
                // the labels to minute mode; halving 20dp gives the 10dp minimum.
                rulerSpacing = rulerSpacing * 2;
                zoomedIn = true;
                zoomedOut = false;
            } else {
                if (zoomedOut) return true;
                rulerSpacing = rulerSpacing / 2;
                zoomedOut = true;
                zoomedIn = false;
            }

            // 限制rulerSpacing 不越界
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
            // The center offset depends on the spacing, so it is recomputed before the saved time
            // is restored. Without this the moment under the center line would drift while
            // zooming.
            centerOffsetSecond = (long) (getWidth() / 2.0F / rulerSpacing * secondsPerTick);
            setCurrentTimeSecond(timeBeforeScale);

        }

        return true;
    }

    /**
     * 按10分钟线性缩放控制
     */
    private boolean scaleRulerLinear(ScaleGestureDetector detector) {
        float spanDelta = detector.getCurrentSpan() - detector.getPreviousSpan();
        // 两指距离变小 -> 缩小
        // 两指距离变大 -> 放大
        if (Math.abs(spanDelta) > 2F) {
            if (spanDelta > 0F) {
                rulerSpacing += 5;
            } else {
                rulerSpacing -= 5;
            }
            // 限制rulerSpacing 不越界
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
            // 对应的缩放等级
            float zoom = rulerSpacing / DisplayUtils.dpToPx(20F);
            zoomLevel = zoom;
            timerInterval = (int) (600 / zoomLevel);
            Log.d(TAG, "onScale: zoom " + zoomLevel + " timerInterval " + timerInterval);
            adapter.setScaleMode(scaleMode);
            adapter.setItemWidth(rulerSpacing);
            centerOffsetSecond = (long) (getWidth() / 2.0F / rulerSpacing * secondsPerTick);
            setCurrentTimeSecond(timeBeforeScale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Resets the per-gesture state and saves the current time, so every scale step re-centers
        // on the same moment.
        scaleStartSpan = detector.getCurrentSpan();
        lastSpanDelta = 0F;
        zoomedIn = false;
        zoomedOut = false;
        Log.e(TAG, "onScaleBegin: ");
        // Locks horizontal scrolling during the pinch so finger movement does not also drag the
        // ruler.
        setIsCanScrollBar(false);
        timeBeforeScale = currentTimeSecond;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.e(TAG, "onScaleEnd: ");
        setIsCanScrollBar(true);
    }

    // 滚动时更新 currentTimeSecond
    @Override
    public void onScrolled(int dx, int dy) {
        // While the state is idle, a positioning jump made by updateScrollPosition reports
        // onScrolled without changing the state; it is ignored so it can't overwrite
        // currentTimeSecond.
        if (scrollState == DEFAULT_STATE) return;
        if (multiTouch) return;
        View firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        if (firstView == null) return;
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        // Same tick-plus-fraction sum as a tap, but using how far the first visible item's left
        // edge lies off screen. Adding centerOffsetSecond turns the left-edge time into the
        // center-line time.
        long passedMs = (long) (firstIndex * secondsPerTick + secondsPerTick * (Math.abs(firstView.getLeft()) / (float) firstView.getWidth()));
        currentTimeSecond = adapter.getStartTime() + passedMs + centerOffsetSecond;
        Log.e("click position", "click position time scrolled " + new SimpleDateFormat("HH:mm").format(new Date(currentTimeSecond * 1000L)));
        if (timeBarListener != null) {
            timeBarListener.onScrollChanged(dx > 0, currentTimeSecond);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.e(TAG, "onScrollStateChanged: " + state + ",currentTimeSecond " + currentTimeSecond);
        scrollState = state;
        // When scrolling stops, the time is clamped to the range from the first slot time to now,
        // and the possibly moved time is reported as the selection.
        if (state == DEFAULT_STATE) {
            long now = System.currentTimeMillis() / 1000L;
            if (currentTimeSecond < adapter.getFirstSlotTime()) {
                setCurrentTimeSecond(adapter.getFirstSlotTime());
            } else if (currentTimeSecond > now) {
                setCurrentTimeSecond(now);
            }
            if (timeBarListener != null) {
                timeBarListener.onTimeSelected(currentTimeSecond);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Both detectors see every event before the action checks below.
        scaleDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        }
        // Up and cancel both end the drag and clear the multi-touch flag; a new down clears it as
        // well.
        boolean isDrag = action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP;
        if (action == MotionEvent.ACTION_DOWN || isDrag) {
            multiTouch = false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (timeBarListener != null) timeBarListener.onDragStart();
        } else if (isDrag) {
            if (timeBarListener != null) timeBarListener.onDragEnd();
        }
        // While two fingers are down the event is consumed here and is not passed to
        // RecyclerView's own scrolling.
        return multiTouch || super.onTouchEvent(e);
    }

    /**
     * Also updates timeBeforeScale, so a later pinch re-centers on this time.
     */
    public synchronized void setCurrentTimeSecond(long currentTimeSecond) {
        this.currentTimeSecond = currentTimeSecond;
        timeBeforeScale = currentTimeSecond;
        updateScrollPosition();
    }

    public void setOnTimeBarDragListener(RulerCallback timeBarListener) {
        this.timeBarListener = timeBarListener;
    }

    public void setVideoTimeSlot(List<TimeSlot> timeSlots) {
        adapter.setTimeSlots(timeSlots);
        // A current time of 0 means none has been set yet, so the ruler starts at the present
        // moment.
        if (currentTimeSecond == 0) {
            setCurrentTimeSecond(System.currentTimeMillis() / 1000);
        } else {
            updateScrollPosition();
        }
    }

    public void setEventLine(List<TimelineEventInfo> eventLine) {
        adapter.setEvents(eventLine);
    }

    public void setIsCanScrollBar(boolean isCanScrollBar) {
        if (layoutManager != null)
            layoutManager.setCanScroll(isCanScrollBar);
    }

    private void initGestures(Context context) {
        initPaint();
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
    }

    private void initAdapter(Context context) {
        layoutManager = new ScrollLockLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        adapter = new RulerAdapter(context);
        adapter.setItemWidth(rulerSpacing);
        adapter.setScaleMode(scaleMode);
        adapter.setInterval(secondsPerTick);
        adapter.setShowLabels(drawDownLine);
        adapter.setShowMarker(drawDownRuler);
        adapter.setShowLine(drawUpLine);
        adapter.setShowTimeText(drawUpRuler);
        adapter.setLineColor(largeRulerColor);
        adapter.setLabelSize(rulerHeightBig);
        adapter.setLabelOffset(rulerHeightSmall);
        adapter.setTickSpacing(rulerWidthBig);
        adapter.setMarkerSize(rulerWidthSmall);
        adapter.setTextColor(smallRulerColor);
        adapter.setMarkerColor(textColor);
        adapter.setLeftPadding(textMarginBottom);
        adapter.setRightPadding(textSize);
        adapter.setHighlightColor(upAndDownLineColor);
        adapter.setTickHeight(upAndDownLineWidth);
        setAdapter(adapter);
    }

    private void readAttributes(TypedArray typedArray) {
        centerLineColor = typedArray.getColor(R.styleable.camera_RulerView_camera_centerLineColor, 0xFFFF4545);
        centerLineWidth = typedArray.getDimension(R.styleable.camera_RulerView_camera_centerLineWidth, DisplayUtils.dpToPx(1F));
        drawDownLine = typedArray.getBoolean(R.styleable.camera_RulerView_camera_drawDownLine, false);
        drawDownRuler = typedArray.getBoolean(R.styleable.camera_RulerView_camera_drawDownRuler, true);

        drawUpLine = typedArray.getBoolean(R.styleable.camera_RulerView_camera_drawUpLine, false);
        drawUpRuler = typedArray.getBoolean(R.styleable.camera_RulerView_camera_drawUpRuler, false);

        largeRulerColor = typedArray.getColor(R.styleable.camera_RulerView_camera_largeRulerColor, 0xFFFFFFFF);
        rulerHeightBig = typedArray.getDimension(R.styleable.camera_RulerView_camera_rulerHeightBig, DisplayUtils.dpToPx(10F));
        rulerHeightSmall = typedArray.getDimension(R.styleable.camera_RulerView_camera_rulerHeightSamll, DisplayUtils.dpToPx(6F));

        rulerWidthBig = typedArray.getDimension(R.styleable.camera_RulerView_camera_rulerWidthBig, DisplayUtils.dpToPx(1F));
        rulerWidthSmall = typedArray.getDimension(R.styleable.camera_RulerView_camera_rulerWidthSamll, DisplayUtils.dpToPx(1F));

        smallRulerColor = typedArray.getColor(R.styleable.camera_RulerView_camera_smallRulerColor, 0x4CFFFFFF);

        textColor = typedArray.getColor(R.styleable.camera_RulerView_camera_textColor, 0xFFFFFFFF);
        textMarginBottom = typedArray.getDimension(R.styleable.camera_RulerView_camera_textMarginBottom, DisplayUtils.dpToPx(6F));
        textSize = typedArray.getDimension(R.styleable.camera_RulerView_camera_textSize, DisplayUtils.dpToPx(10F));

        upAndDownLineColor = typedArray.getColor(R.styleable.camera_RulerView_camera_upAndDownLineColor, 0x4CFFFFFF);
        upAndDownLineWidth = typedArray.getDimension(R.styleable.camera_RulerView_camera_upAndDownLineWidth, DisplayUtils.dpToPx(1F));

        centerLineResId = typedArray.getResourceId(R.styleable.camera_RulerView_camera_centerLineRes, -1);
    }

    public void updateScrollPosition() {
        // Turns the center time into the time at the left edge, then into a tick index and a pixel
        // remainder. Example with 60px ticks: 3300 seconds after start gives index 5 and
        // 60/600*3300 = 330px; -330 % 60 = -30, so tick 5 is placed 30px left of the edge.
        long adjustedTime = currentTimeSecond - centerOffsetSecond;
        long relativeSeconds = adjustedTime - adapter.getStartTime();
        int firstVisibleIndex = (int) (relativeSeconds / secondsPerTick);
        long lastSurplusSecond = (long) (rulerSpacing / secondsPerTick * (adjustedTime - adapter.getStartTime()));
        int reset = (int) (-lastSurplusSecond % rulerSpacing);
        layoutManager.scrollToPositionWithOffset(firstVisibleIndex, reset);
    }

    private void drawCenterLine(Canvas canvas) {
        // The default resource id is -1, which selects a plain line drawn with the center-line
        // paint.
        if (centerLineResId <= 0) { //线
            canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), paint);
        } else { // 图片
            if (centerLineBitmap == null) {
                // Decoded once on first draw and reused afterwards.
                centerLineBitmap = BitmapFactory.decodeResource(getResources(), centerLineResId);
            }
            Rect src = new Rect(0, 0, centerLineBitmap.getWidth(), centerLineBitmap.getHeight());
            // The bitmap keeps its own width around the center and is stretched to the full view
            // height.
            Rect dst = new Rect(getWidth() / 2 - centerLineBitmap.getWidth() / 2, 0, getWidth() / 2 + centerLineBitmap.getWidth() / 2, getHeight());
            canvas.drawBitmap(centerLineBitmap, src, dst, paint);
        }
    }

    /**
     * A binary search that treats the list as ordered from latest to earliest. A tap earlier than
     * an event's window moves the search toward higher indexes. Event times are divided by 1000
     * before they are compared with seconds.
     */
    private long findNearestEventTime(List<TimelineEventInfo> events, long href) {
        int left = 0;
        int right = events.size() - 1;
        while (left <= right) {
            int middle = left + (right - left) / 2;
            // Each event matches any time within plus or minus timerInterval seconds of it.
            if (href < (events.get(middle).getTime() / 1000) - timerInterval) {
                left = middle + 1;
            } else if (href > (events.get(middle).getTime() / 1000) + timerInterval) {
                right = middle - 1;
            } else {
                // After a hit, it walks forward through neighbouring events whose windows also
                // contain the tap and returns the last one, which in this order is the earliest
                // matching event.
                while (middle < events.size() && (href >= (events.get(middle).getTime() / 1000) - timerInterval && href <= (events.get(middle).getTime() / 1000) + timerInterval)) {
                    middle++;
                }
                middle--;
                return events.get(middle).getTime() / 1000;
            }
        }
        return -1L;
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(centerLineWidth);
        paint.setColor(centerLineColor);
    }

    /**
     * Returns -1 when the tap is outside the recorded range or in a gap. Otherwise, if an event
     * lies near the tap, it returns a time 3 seconds before that event; if that time falls in a
     * gap, it returns the event's own time. With no events or no nearby event, it returns the
     * tapped time.
     */
    private long resolveClickTime(long clickTimeSecond) {
        long closestSlotTime = findValidSlotTime(clickTimeSecond);
        if (-1 == closestSlotTime) {
            return -1;
        }
        Log.e(TAG, "tag click after hasVideoResult " + closestSlotTime);
        CopyOnWriteArrayList<TimelineEventInfo> events = adapter.getEvents();
        if (events == null || events.isEmpty()) {
            return closestSlotTime;
        }
        long closestEventTime = findNearestEventTime(events, clickTimeSecond);
        Log.e(TAG, "find event time " + closestEventTime);
        if (closestEventTime == -1) {
            return closestSlotTime;
        }
        closestSlotTime = findValidSlotTime(closestEventTime - 3);
        Log.e(TAG, "find slot time " + closestSlotTime);
        if (-1 == closestSlotTime) {
            return closestEventTime;
        }
        return closestSlotTime;
    }

    /**
     * Slots are searched in ascending start order, and a time inside a slot's start and end,
     * bounds included, is returned unchanged. With no slots at all, every time is accepted as it
     * is.
     */
    public long findValidSlotTime(long clickTimeSecond) {
        List<TimeSlot> timeSlots = adapter.getTimeSlots();
        if (timeSlots == null || timeSlots.isEmpty()) {
            return clickTimeSecond;
        }
        long now = System.currentTimeMillis() / 1000;
        // Times before the first slot or later than now are rejected before the search.
        if (clickTimeSecond < adapter.getFirstSlotTime() || clickTimeSecond > now) {
            return -1;
        }
        if (timeSlots != null && timeSlots.size() != 0) {
            int left = 0;
            int right = timeSlots.size() - 1;
            while (left <= right) {
                int middle = left + (right - left) / 2;
                TimeSlot timeZoom = timeSlots.get(middle);
                if (clickTimeSecond < timeZoom.getStartTimeSecond()) {
                    right = middle - 1;
                } else if (clickTimeSecond > timeZoom.getEndTimeSecond()) {
                    left = middle + 1;
                } else {
                    return clickTimeSecond;
                }
            }
        }
        return -1;
    }

    /**
     * A linear layout manager whose horizontal scrolling can be turned off, used to freeze
     * dragging during a pinch.
     */
    public class ScrollLockLayoutManager extends LinearLayoutManager {

        public boolean canScroll = true;

        public void setCanScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }

        public ScrollLockLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return canScroll;
        }
    }
}
