/*
 * An ImageView that clips everything it draws to a rounded rectangle, where the left and right
 * corner pairs can each be rounded or square. setCorners and setRoundRadius rebuild the
 * cornerRadii array. draw turns that array into a clip path sized from the width and height stored
 * in onSizeChanged. The radius falls back to the px6 dimension while it is unset. Neither setter
 * invalidates the view, so a new shape appears on the next draw.
 */
package com.evririo.aqara.common.ui.iosstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    /**
     * -1 means unset and is replaced by the default in setCorners or onSizeChanged.
     */
    public float roundRadius = -1.0f;//圆角半径
    /**
     * Eight values for Path.addRoundRect. The array is set by the constructor through setCorners,
     * so draw always has one.
     */
    public float cornerRadii[];
    public Paint paint;
    /**
     * Stored in onSizeChanged and used for the clip rectangle; both are 0 until the first size
     * change.
     */
    public int width, height;
    public int maxCornerRadius = 0;
    /**
     * Both constants are dimension resource ids, not pixel values, and are resolved through
     * Resources.
     */
    public static final int DEFAULT_RADIUS = R.dimen.px6;  //默认圆角的尺寸
    public static final int MAX_RADIUS = R.dimen.px318;  //最大的默认圆角的尺寸
    public boolean rightCorners = true;
    public boolean leftCorners = true;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxCornerRadius = context.getResources().getDimensionPixelOffset(MAX_RADIUS);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getPaint();
        // Resolves the default radius and fills cornerRadii before any setter can be called.
        setCorners(true, true);
    }

    //初始化画笔
    private void getPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false);
    }

    //生成一个圆角图片（伪图片，不显示）
    private Bitmap createRoundBitmap() {
        Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
        return roundBitmap;
    }

    /**
     * 选择不同的造型
     */
    public void setCorners(boolean right, boolean left) {
        rightCorners = right;
        leftCorners = left;
        if (roundRadius == -1) {
            // getDimension returns the size in pixels as an unrounded float.
            roundRadius = getContext().getResources().getDimension(DEFAULT_RADIUS);
        }
        // The array holds x/y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. The left flag sets both left corners and the right flag both
        // right corners.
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
        // Clipping before super.draw limits the background, the image and the foreground to the
        // rounded shape.
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size, not w and h, is what gets stored for the clip.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Only an unset radius becomes the default, so a radius of 0 keeps square corners.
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
     * 扩展方法设置圆角尺寸
     */
    public void setRoundRadius(float radius) {
        // The radius is applied with the current corner flags.
        roundRadius = radius;
        // For example, a radius of 12 with only the left corners set gives {12,12,0,0,0,0,12,12}.
        cornerRadii = new float[]{
                leftCorners ? radius : 0.0f, leftCorners ? radius : 0.0f,
                rightCorners ? radius : 0.0f, rightCorners ? radius : 0.0f,
                rightCorners ? radius : 0.0f, rightCorners ? radius : 0.0f,
                leftCorners ? radius : 0.0f, leftCorners ? radius : 0.0f};
    }
}
