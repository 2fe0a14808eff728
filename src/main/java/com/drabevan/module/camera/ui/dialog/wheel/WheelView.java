/*
 * Draws a scrollable picker wheel whose position is initPosition plus totalScrollY, the pixels
 * scrolled from it. That pair decides both what onDraw paints and what getCurrentItem returns. A
 * drag changes totalScrollY directly on the UI thread. A fling or snap runs as one task at a time
 * on a single timer thread; future holds that task, and each new scroll cancels the last. Snap
 * steps are posted to the handler, so totalScrollY changes only on the main thread. The executor
 * is shut down on detach and made again by scheduler when a new scroll starts.
 */
package com.drabevan.module.camera.ui.dialog.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import picker.wheel.FlingListener;
import picker.wheel.ItemSelectedListener;
import picker.wheel.LabelProvider;
import picker.wheel.ScrollTask;
import picker.wheel.WheelAdapter;
import picker.wheel.WheelHandler;

/**
 * The camera pickers' wheel: the item in the middle row is the current one. Dragging scrolls it,
 * a fling runs on with slowing speed (ScrollTask on a timer thread, redrawn through WheelHandler)
 * and every scroll ends snapped onto an item, after which the selection listener hears the
 * current index.
 */
public class WheelView extends View {

    public enum ScrollAction {
        CLICK, FLING, DAGGLE
    }

    /**
     * Seven rows are visible, so the current item sits in row 3, counting from 0.
     */
    private static final int ITEMS_VISIBLE = 7;
    private static final float LINE_SPACING_MULTIPLIER = 2.2f;
    /**
     * A touch released within 120 ms, and moved less than half a row, counts as a tap.
     */
    private static final long CLICK_TIMEOUT = 120;

    public final Handler handler;
    public final GestureDetector gestureDetector;
    /**
     * One thread runs the fling and snap tasks; it is replaced after shutdown, see scheduler.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The scroll task now running, or null. SnapTask compares itself to this to know whether it is
     * still current.
     */
    public ScheduledFuture<?> future;

    public ItemSelectedListener onItemSelectedListener;
    public WheelAdapter adapter;

    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public String label;
    public boolean isOptions;
    public boolean cyclic = true;
    public int gravity = Gravity.CENTER;

    public float textSize;
    /**
     * The height of one row in pixels. onMeasure sets it again from the measured height.
     */
    public float itemHeight;
    /**
     * Pixels scrolled from initPosition; a positive value moves later items up toward the middle
     * row.
     */
    public float totalScrollY;
    public int initPosition;

    public float previousY;
    public float downY;
    public long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        // Long press is turned off so that holding a finger still does not trigger a long press.
        gestureDetector.setIsLongpressEnabled(false);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextSize(textSize);
        dividerPaint.setColor(0xFFD5D5D5);
        labelPaint.setColor(0xFF2A2A2A);
        labelPaint.setTextSize(textSize);
        // A starting row height so the wheel works before onMeasure; at 18sp it is 18sp × 2.2.
        itemHeight = textSize * LINE_SPACING_MULTIPLIER;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The layout is requested again because the row count can change with a new adapter.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setIsOptions(boolean options) {
        this.isOptions = options;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        outerPaint.setTypeface(typeface);
        centerPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        // Stops any running scroll first, so an ongoing snap cannot add to the new position.
        cancelScroll();
        this.initPosition = currentItem;
        // Resetting the offset makes currentItem the item in the middle row.
        this.totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the scroll to whole rows. For example, initPosition 8, itemHeight 40 and
        // totalScrollY 95 give 8 + 2 = 10.
        int position = initPosition + (itemHeight == 0 ? 0 : Math.round(totalScrollY / itemHeight));
        if (cyclic) {
            // Java's % can be negative, so count is added once more. With 10 items, 10 becomes 0
            // and -3 becomes 7.
            return ((position % count) + count) % count;
        }
        // A wheel that does not wrap is held to 0..count-1, so 12 of 10 items reads as 9.
        return Math.max(0, Math.min(count - 1, position));
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /**
     * Returns the wheel's own WheelHandler instead of the one from the window attachment, so it is
     * there even while the view is detached.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs the fling with the gesture's vertical velocity: ScrollTask moves the wheel every 5 ms
     * and hands over to smoothScroll(FLING) when it has slowed down.
     */
    public void startFling(float velocityY) {
        cancelScroll();
        // Starts with no delay and runs again 5 ms after each run ends.
        future = scheduler().scheduleWithFixedDelay(new ScrollTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * Moves the wheel so that an item stands in the middle row: the nearest one after a drag or a
     * fling, the tapped one after a click.
     */
    public void smoothScroll(ScrollAction action) {
        cancelScroll();
        if (itemHeight == 0) {
            return;
        }
        // Snaps to the nearest whole row. For example, with itemHeight 40, totalScrollY 95 snaps
        // to 80.
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        if (action == ScrollAction.CLICK) {
            // The tap's distance from the middle is added so the tapped row moves to the middle.
            // With height 280, a tap at y 220 adds 80, and (95 + 80) / 40 rounds to 4, giving a
            // target of 160.
            float tapOffset = downY - getMeasuredHeight() / 2f;
            target = Math.round((totalScrollY + tapOffset) / itemHeight) * itemHeight;
        }
        if (!cyclic) {
            // Without wrapping, min brings item 0 to the middle and max the last item, so a snap
            // never stops past either end.
            float min = -initPosition * itemHeight;
            float max = (getItemsCount() - 1 - initPosition) * itemHeight;
            target = Math.max(min, Math.min(max, target));
        }
        SnapTask task = new SnapTask(target - totalScrollY);
        // own and future are the same task; a later cancelScroll or new scroll changes future, so
        // old steps stop.
        future = task.own = scheduler().scheduleWithFixedDelay(task, 0, 10, TimeUnit.MILLISECONDS);
    }

    private ScheduledExecutorService scheduler() {
        // After onDetachedFromWindow shut the executor down, a new one is made so a scroll can
        // still run.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScroll();
        // Stops the timer thread so that it does not outlive the view.
        executor.shutdown();
    }

    public void cancelScroll() {
        if (future != null && !future.isCancelled()) {
            // Clearing future also makes any step already posted by a SnapTask return without
            // moving the wheel.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * The scroll has stopped on an item: the listener hears its index.
     */
    public void onScrollEnd() {
        if (onItemSelectedListener != null) {
            // Reports the item that getCurrentItem derives from the final scroll position.
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && height > 0) {
            // An exact height is split into seven rows. For example, 350 px gives rows of 50 px.
            itemHeight = height / (float) ITEMS_VISIBLE;
        } else {
            itemHeight = textSize * LINE_SPACING_MULTIPLIER;
            // Otherwise the wheel sizes itself to seven rows of text height × 2.2.
            height = (int) (itemHeight * ITEMS_VISIBLE);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getMeasuredHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getMeasuredWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getMeasuredWidth(), bottom, dividerPaint);
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // change is how many whole rows have scrolled past, and offset is the rest, from 0 up to
        // just under itemHeight. For example, with itemHeight 40, totalScrollY 95 gives change 2
        // and offset 15.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        // half is 4, so rows -4 to 4 are drawn, one more than the visible three on each side, to
        // cover rows partly scrolled in.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = initPosition + change + i;
            if (cyclic) {
                // Wraps the index the same way getCurrentItem does. Without wrapping, rows outside
                // the items are left empty.
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre gets the centre paint. With offset 15
            // that is row 0, and with offset 30 it is row 1.
            boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = center ? centerPaint : outerPaint;
            drawItem(canvas, getContentText(adapter.getItem(position)), rowCenter, paint);
        }
        if (!TextUtils.isEmpty(label)) {
            Rect bounds = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), bounds);
            // The label is drawn at the right edge, inside the padding, on the middle row.
            float x = getMeasuredWidth() - bounds.width() - getPaddingRight();
            canvas.drawText(label, x, centerY + bounds.height() / 2f, labelPaint);
        }
    }

    private void drawItem(Canvas canvas, String text, float rowCenter, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int labelWidth = TextUtils.isEmpty(label) ? 0 : (int) labelPaint.measureText(label);
        float x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = getPaddingLeft();
                break;
            case Gravity.RIGHT:
                // Right-aligned text leaves one and a half label widths free so it does not run
                // into the label.
                x = getMeasuredWidth() - bounds.width() - labelWidth * 1.5f - getPaddingRight();
                break;
            default:
                x = (getMeasuredWidth() - bounds.width()) / 2f;
                break;
        }
        // Adding half the text's bounds height to the row centre puts the baseline so the text
        // sits roughly centred on its row.
        canvas.drawText(text, x, rowCenter + bounds.height() / 2f, paint);
    }

    /**
     * An item's text: a LabelProvider gives its label, a number is shown with two digits unless
     * the wheel shows options.
     */
    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof LabelProvider) {
            return ((LabelProvider) item).getLabel();
        }
        if (item instanceof Integer && !isOptions) {
            // Numbers are padded to two digits, so 5 shows as "05"; with isOptions set it shows as
            // "5".
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first. If it reports the event as handled, the
        // release below starts no snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // A touch stops a running fling or snap where it is.
                cancelScroll();
                previousY = event.getRawY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses screen Y, so moving the finger up by 30 px adds 30 to totalScrollY.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!cyclic) {
                    // Lets a drag go a quarter row past either end. For example, with initPosition
                    // 0 and itemHeight 40, totalScrollY can reach -10, and the snap on release
                    // pulls it back to 0.
                    float min = (-initPosition - 0.25f) * itemHeight;
                    float max = (getItemsCount() - 1 - initPosition + 0.25f) * itemHeight;
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Release, cancel and any other action end the drag here: a tap snaps to the
                // tapped row, anything else to the nearest row.
                if (!flung) {
                    boolean click = System.currentTimeMillis() - startTime < CLICK_TIMEOUT
                            && Math.abs(event.getY() - downY) < itemHeight / 2f;
                    smoothScroll(click ? ScrollAction.CLICK : ScrollAction.DAGGLE);
                }
                break;
        }
        // Returns true so the wheel keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Moves the wheel by the given distance in steps of a tenth of what remains, then reports the
     * end of the scroll through the handler.
     */
    private final class SnapTask implements Runnable {
        /**
         * Pixels still to move, with the sign giving the direction.
         */
        private float remaining;
        private ScheduledFuture<?> own;

        SnapTask(float distance) {
            this.remaining = distance;
        }

        @Override
        public void run() {
            // Runs on the timer thread every 10 ms, but the move itself is posted so it happens on
            // the main thread.
            handler.post(this::step);
        }

        private void step() {
            // A task that was cancelled or replaced does nothing, even for steps that were posted
            // before the cancel.
            if (future != own) {
                return;
            }
            if (Math.abs(remaining) <= 1) {
                cancelScroll();
                // The last pixel or less is added whole, so the wheel ends exactly on the target,
                // then redraws and reports the end.
                totalScrollY += remaining;
                handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
                handler.sendEmptyMessage(WheelHandler.MSG_SCROLL_END);
                return;
            }
            // Moves a tenth of what remains, in whole pixels. For example, 65 moves 6 and leaves
            // 59; below 10, the step drops to 0 and becomes 1 pixel toward the target.
            float step = (int) (remaining * 0.1f);
            if (step == 0) {
                step = remaining < 0 ? -1 : 1;
            }
            totalScrollY += step;
            remaining -= step;
            handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
        }
    }
}
