/*
 * A LinearLayout that clips its drawing, children included, to a rounded rectangle in the same way
 * as RoundImageView, and caps its height at the px378 dimension. From the second measure pass on,
 * onMeasure compares the previous pass's height with the cap. It then remeasures either at exactly
 * the cap or at most the cap, and reports each case to an optional MaxHeightCallback.
 * onSizeChanged reports again when the new height reaches the cap.
 */
package com.evririo.aqara.common.ui.iosstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

@SuppressLint("AppCompatCustomView")
public class RoundLinearLayout extends LinearLayout {

    public float roundRadius = -1.0f;//圆角半径
    public float cornerRadii[];
    public Paint paint;
    /**
     * width and height are set in onSizeChanged for the clip, and maxHeight is the cap in whole
     * pixels.
     */
    public int width, height, maxHeight = 0;
    /**
     * Optional, with null meaning no callback. It can be called on every measure pass.
     */
    public MaxHeightCallback maxCallback;
    public static final int DEFAULT_RADIUS = R.dimen.px10;  //默认圆角的尺寸
    public static final int MAX_RADIUS = R.dimen.px378;  //最大高度
    public boolean rightCorners = true;
    public boolean leftCorners = true;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        this.maxHeight = context.getResources().getDimensionPixelOffset(MAX_RADIUS);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getPaint();
        setCorners(true, true);
    }

    //初始化画笔
    private void getPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A LinearLayout without a background is marked to skip draw(). Clearing that mark makes
        // the overridden draw, and therefore the clip, run.
        setWillNotDraw(false);
    }

    /**
     * 选择不同的造型
     */
    public void setCorners(boolean right, boolean left) {
        rightCorners = right;
        leftCorners = left;
        if (roundRadius == -1) {
            roundRadius = getContext().getResources().getDimension(DEFAULT_RADIUS);
        }
        // The array holds x/y radius pairs clockwise from top-left, each flag setting its side's
        // two corners as in RoundImageView.
        cornerRadii = new float[]{
                left ? roundRadius : 0.0f, left ? roundRadius : 0.0f,
                right ? roundRadius : 0.0f, right ? roundRadius : 0.0f,
                right ? roundRadius : 0.0f, right ? roundRadius : 0.0f,
                left ? roundRadius : 0.0f, left ? roundRadius : 0.0f};
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);
        // super.draw also draws the children, so they are clipped too.
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measured width of 0, as before the first pass, means the layout is measured without
        // the cap.
        if (getMeasuredWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredHeight = getMeasuredHeight();
            int measuredWidth = getMeasuredWidth();
            // The height tested is the one from the previous pass. With a cap of 378 px, a
            // previous height of 500 remeasures at exactly 378. A previous height of 200
            // remeasures at most 378 and reports 200.
            if (measuredHeight >= maxHeight) {
                // Adding the mode constant to the size builds the same spec as
                // MeasureSpec.makeMeasureSpec, as long as the size is non-negative and fits in the
                // size bits.
                super.onMeasure(widthMeasureSpec, MeasureSpec.EXACTLY + maxHeight);
                if (maxCallback != null) {
                    maxCallback.onHeightReachMax(maxHeight);
                }
                // The previous width is kept and the height is forced to the cap, whatever
                // super.onMeasure set.
                setMeasuredDimension(measuredWidth, maxHeight);
            } else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.AT_MOST + maxHeight);
                if (maxCallback != null) {
                    // Reports the previous pass's height, not the height just measured.
                    maxCallback.onHeightBelowMax(measuredHeight);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Because onMeasure also calls the callback, one layout can report reaching the cap more
        // than once.
        if (height >= maxHeight) {
            if (maxCallback != null) {
                maxCallback.onHeightReachMax(maxHeight);
            }
        }

        // Only an unset radius is replaced with the default, so a radius of 0 keeps square corners.
        if (roundRadius == -1) {
            roundRadius = getContext().getResources().getDimension(DEFAULT_RADIUS);
            cornerRadii = new float[]{
                    leftCorners ? roundRadius : 0.0f, leftCorners ? roundRadius : 0.0f,
                    rightCorners ? roundRadius : 0.0f, rightCorners ? roundRadius : 0.0f,
                    rightCorners ? roundRadius : 0.0f, rightCorners ? roundRadius : 0.0f,
                    leftCorners ? roundRadius : 0.0f, leftCorners ? roundRadius : 0.0f};
        }
    }


    /**
     * Passing null stops further callbacks.
     */
    public void setMaxCallback(MaxHeightCallback cb) {
        this.maxCallback = cb;
    }

    /**
     * 扩展方法设置圆角尺寸
     */
    public void setRoundRadius(float radius) {
        roundRadius = radius;
        // The array uses the same layout as setCorners: a radius of 8 with only the right corners
        // set gives {0,0,8,8,8,8,0,0}.
        cornerRadii = new float[]{
                leftCorners ? radius : 0.0f, leftCorners ? radius : 0.0f,
                rightCorners ? radius : 0.0f, rightCorners ? radius : 0.0f,
                rightCorners ? radius : 0.0f, rightCorners ? radius : 0.0f,
                leftCorners ? radius : 0.0f, leftCorners ? radius : 0.0f};
    }


    public interface MaxHeightCallback {
        void onHeightReachMax(int maxHeight);

        void onHeightBelowMax(int measuredHeight);
    }
}
