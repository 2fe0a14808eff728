/*
 * A TextureView that zooms itself by touch once setIsCanTouch(true) is called: one finger moves
 * the pivot point, and two fingers pinch the scale between MIN_SCALE and MAX_SCALE. onTouch keeps
 * a finger count from the down and up events and, for pinches, the last distance between the two
 * fingers. resetZoom restores scale 1 with the pivot at the center.
 */
package com.drabevan.module.camera.aqara.album.localplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

public class LocalSurfaceView extends TextureView implements View.OnTouchListener {

    public static final float MAX_SCALE = 8.0F;
    public static final float MIN_SCALE = 1.0F;

    /**
     * Off by default. While false, onTouch returns false and the event goes on to normal handling.
     */
    public boolean canTouch = false;

    public int pointerCount = 0;
    public double startDistance = 0;
    public double currentDistance = 0;
    public double lastX = 0;
    public double lastY = 0;
    public double downX = 0;
    public double downY = 0;
    public double lastRawX = 0;
    public double lastRawY = 0;

    public LocalSurfaceView(Context context) {
        this(context, null);
    }

    public LocalSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(this);
    }

    /**
     * Distance between the first two pointers, e.g. offsets of 3 and 4 px give 5. Any other
     * pointer count gives 0.
     */
    private double spacing(MotionEvent event) {
        if(event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    public void setPivot(float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
    }

    /**
     * Adds the finger offset to the pivot and clamps each axis to 0..width and 0..height. For
     * example, on a 1000 px wide view a pivot of 990 moved by 30 becomes 1000.
     */
    private void clampPivot(float offsetX, float offsetY) {
        float pivotX = getPivotX() + offsetX;
        float pivotY = getPivotY() + offsetY;
        Log.e("marlowLog", "setPivotX:" + pivotX + "  setPivotY:" + pivotY + "  getWidth:" + getWidth() + "  getHeight:" + getHeight());
        if(pivotX < 0 && pivotY < 0) {
            pivotX = 0;
            pivotY = 0;
        } else if(pivotX >= 0 && pivotY < 0) {
            pivotX = pivotX > getWidth() ? getWidth() : pivotX;
            pivotY = 0;
        } else if(pivotX < 0 && pivotY >= 0) {
            pivotX = 0;
            pivotY = pivotY > getHeight() ? getHeight() : pivotY;
        } else {
            pivotX = pivotX > getWidth() ? getWidth() : pivotX;
            pivotY = pivotY > getHeight() ? getHeight() : pivotY;
        }

        getMatrix();
        setPivot(pivotX, pivotY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!canTouch) {
            return false;
        }
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                break;

            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                downX = 0;
                downY = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                // The distance when the second finger lands is the base for the first pinch step.
                startDistance = spacing(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // one finger moves the pivot, two fingers change the scale
                if(pointerCount == 1) {
                    // Offsets are last minus current, so dragging right by 20 px lowers the pivot
                    // X by 20.
                    float offsetX = (float)(lastX - event.getX());
                    float offsetY = (float)(lastY - event.getY());

                    lastX = event.getX();
                    lastY = event.getY();

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    clampPivot(offsetX, offsetY);
                } else if(pointerCount == 2) {
                    currentDistance = spacing(event);
                    double dd = (currentDistance - startDistance) ;
                    startDistance = currentDistance;
                    // The scale changes by finger distance change over view width, e.g. at scale 1
                    // on a 1000 px view a 200 px spread gives 1.2. The start distance is reset on
                    // every move event, so each step adds only that event's change.
                    float scale = (float)(getScaleX() + dd / getWidth());
                    // Only results strictly between 1 and 8 are applied. A result below 1 sets 1,
                    // and a result of 8 or more keeps the current scale.
                    if(scale > MIN_SCALE && scale < MAX_SCALE) {
                        setScale(scale);
                    } else if(scale < MIN_SCALE) {
                        setScale(MIN_SCALE);
                    }
                }
                break;
        }
        // Every handled event is consumed while touch is enabled.
        return true;
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public boolean isZoomed() {
        return 1 == getScaleX() || pointerCount > 1;
    }

    public void resetZoom() {
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
        // Width and height are integers here, so a 1001 px wide view gets pivot X 500.
        setPivot(getWidth() / 2, getHeight()/2);
    }
}
