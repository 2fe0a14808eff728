/*
 * Turns touches on a round remote-control image into button events. On ACTION_DOWN the touch point
 * is sorted by distance and angle from the view's center into one of five areas, stored in
 * touchArea and shown by swapping the drawable. On UP or CANCEL the listener is notified and the
 * area resets. Each area number is also an index into buttonValues, so values must be ordered
 * volume up, next, volume down, previous, center.
 */
package com.evririo.aqara.device.devicewidgets.configremotecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Round remote control pad: four direction segments around a center button.
 * The image is swapped to show which area is currently pressed.
 */
public final class CircleControlPanelView extends AppCompatImageView {
    /**
     * Values passed to the listener on click, indexed by area number; setButtonValues replaces the
     * contents in place.
     */
    public List<String> buttonValues = new ArrayList<>();
    /**
     * Holds the area chosen on ACTION_DOWN until UP reports it or CANCEL drops it, then resets to
     * AREA_NONE.
     */
    public int touchArea = AREA_CENTER;
    /**
     * When false, onTouchEvent returns false at once, so the event is not consumed, no callback
     * runs and the image stays as it is.
     */
    public boolean isCanTouch = true;
    public OnButtonClickListener onButtonClickListener;
    public static final int AREA_VOLUME_UP = 0;
    public static final int AREA_NEXT = 1;
    public static final int AREA_VOLUME_DOWN = 2;
    public static final int AREA_PREVIOUS = 3;
    public static final int AREA_CENTER = 4;
    /**
     * AREA_NONE is 5, so a click with no area only gets a value when six or more values are set.
     */
    public static final int AREA_NONE = 5;
    public static final Companion Companion = new Companion();
    public HashMap findViewCache;

    public CircleControlPanelView(@NotNull Context context) {
        this(context, null, 0);
    }

    public CircleControlPanelView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleControlPanelView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A touchArea outside 0 to 5 leaves the current image unchanged.
     */
    private final void updateResourceByArea() {
        switch (touchArea) {
            case AREA_VOLUME_UP:
                setImageResource(R.drawable.tv_operation_volume_up);
                break;
            case AREA_NEXT:
                setImageResource(R.drawable.tv_operation_next);
                break;
            case AREA_VOLUME_DOWN:
                setImageResource(R.drawable.tv_operation_volume_down);
                break;
            case AREA_PREVIOUS:
                setImageResource(R.drawable.tv_operation_previous);
                break;
            case AREA_CENTER:
                setImageResource(R.drawable.tv_operation_ok);
                break;
            case AREA_NONE:
                setImageResource(R.drawable.tv_operation);
                break;
        }
    }

    /**
     * Only the center disc is bounded by distance; any other point, even past the outer ring or in
     * a corner of the view, is given a direction by angle alone. A null event gives AREA_NONE.
     */
    private final int getTouchArea(MotionEvent event) {
        int area = AREA_NONE;
        if (event != null) {
            double width = getMeasuredWidth();
            double height = getMeasuredHeight();
            // For a 300 by 300 view, a touch at (170, 160) gives dx 20 and dy 10; 400 + 100 = 500
            // is within 50 squared, so it is the center button.
            double dx = event.getX() - width / 2;
            double dy = event.getY() - height / 2;
            // inside the inner circle (radius = width / 6) is the center button
            if (Math.pow(dx, 2.0) + Math.pow(dy, 2.0) <= Math.pow(width / 6, 2.0)) {
                return AREA_CENTER;
            }
            // angle in degrees, y axis pointing down: top is -90, right is 0
            int angle = (int) (Math.atan2(dy, dx) * 180 / Math.PI);
            // The truncated angle splits into quarters: -135 up to -45 is volume up, -45 up to 45
            // is next, 45 to 134 is volume down, and above 134 or below -135 is previous. A touch
            // at (150, 40) in a 300 by 300 view gives dx 0, dy -110 and angle -90, so volume up.
            if (angle >= -135 && angle < -45) {
                area = AREA_VOLUME_UP;
            } else if (angle >= -45 && angle < 45) {
                area = AREA_NEXT;
            } else if (45 > angle || 134 < angle) {
                if (angle >= 135 || angle < -135) {
                    area = AREA_PREVIOUS;
                }
            } else {
                area = AREA_VOLUME_DOWN;
            }
        }
        return area;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        if (!isCanTouch) {
            return false;
        }
        // A null event has no action, so only the image refresh below runs.
        Integer action = event != null ? event.getAction() : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            touchArea = getTouchArea(event);
            OnButtonClickListener listener = onButtonClickListener;
            if (listener != null) {
                listener.onButtonPressed();
            }
        } else if (action != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            OnButtonClickListener listener = onButtonClickListener;
            if (listener != null) {
                // A listener is told of the release even on CANCEL, but of the click only on UP,
                // also when the touch hit no segment; an area outside the list gives a null value.
                String value = touchArea < buttonValues.size() ? buttonValues.get(touchArea) : null;
                if (action == MotionEvent.ACTION_UP) {
                    listener.onButtonClick(touchArea, value);
                }
                listener.onButtonReleased();
            }
            touchArea = AREA_NONE;
        }
        // Runs for every event, ACTION_MOVE included, which keeps the image chosen on DOWN;
        // returning true claims the whole gesture so that UP and CANCEL reach this view.
        updateResourceByArea();
        return true;
    }

    public final void setButtonValues(@NotNull List<String> values) {
        buttonValues.clear();
        buttonValues.addAll(values);
    }

    public final void setCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    public final void setOnButtonClickListener(@NotNull OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The map is created on first use. A stored null reads back as a miss, so an id that
     * findViewById cannot find is looked up again on each call.
     */
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Calls come as pressed on DOWN, then click on UP only, then released on UP or CANCEL.
     */
    public interface OnButtonClickListener {

        void onButtonPressed();

        void onButtonClick(int area, @Nullable String value);

        void onButtonReleased();
    }

    public static final class Companion {

        public Companion() {
        }
    }
}
