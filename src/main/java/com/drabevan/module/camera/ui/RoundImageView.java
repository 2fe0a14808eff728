/*
 * Draws an ImageView clipped to a rounded rectangle whose top and bottom corner pairs can be
 * rounded separately. setRoundCorners and setRoundRadius rebuild the eight-value cornerRadii array
 * from radius and the two flags. onSizeChanged records the view size, and draw clips the canvas to
 * that rounded rectangle before the image is painted. The view draws on a hardware layer.
 */
package com.drabevan.module.camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    public static final int DEFAULT_RADIUS_RES = R.dimen.px6;
    public static final int offsetRes = R.dimen.px318;

    /**
     * A radius of -1 means unset. The setRoundCorners call in the constructor replaces it with the
     * DEFAULT_RADIUS_RES dimension.
     */
    public float cornerRadii[], radius = -1;

    public Paint maskPaint;
    public int offset = 0;
    public int viewWidth;
    public int viewHeight;
    public boolean bottomRounded = true;
    public boolean topRounded = true;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offset = context.getResources().getDimensionPixelOffset(offsetRes);
        //使用硬件层绘制
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getPaint();
        setRoundCorners(true, true);

    }

    /**
     * Creates the anti-aliased maskPaint and turns drawing on with setWillNotDraw(false).
     */
    private void getPaint() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false);
    }


    /**
     * The top flag fills the first four entries and the bottom flag the last four; a false flag
     * puts 0 there, giving a square corner. The view is not invalidated, so the new shape appears
     * on the next draw.
     */
    public void setRoundCorners(boolean useBottom, boolean useTop) {
        bottomRounded = useBottom;
        topRounded = useTop;
        if (radius == -1) {
            radius = getContext().getResources().getDimension(DEFAULT_RADIUS_RES);
        }
        // Android order is top-left, top-right, bottom-right, bottom-left, two values each.
        cornerRadii = new float[]{topRounded ? radius : 0, topRounded ? radius : 0, topRounded ? radius : 0, topRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0,};
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip uses the size stored by onSizeChanged, so before the first size change the
        // rectangle is 0 by 0.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
    }

    /**
     * Paints an opaque black rounded rectangle with the current radii onto a transparent ARGB
     * bitmap the size of the view. Bitmap.createBitmap rejects a zero width or height, so this
     * needs an earlier size change.
     */
    private Bitmap createRoundBitmap() {

        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);   //创建画布（目标图像）

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), cornerRadii, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xFF000000);    //画笔颜色,黑色

        canvas.drawPath(path, paint);  //画圆角矩形（目标区域）

        return bitmap;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // draw and createRoundBitmap use these values as the bounds of the shape.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // An unset radius is replaced by the default on the next size change.
        if (radius == -1) {
            radius = getContext().getResources().getDimension(DEFAULT_RADIUS_RES);
            cornerRadii = new float[]{topRounded ? radius : 0, topRounded ? radius : 0, topRounded ? radius : 0, topRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0, bottomRounded ? radius : 0,};
        }

    }

    /**
     * Keeps the current flags. With radius 8 and only the top rounded, the array is
     * 8,8,8,8,0,0,0,0. The view is not invalidated.
     */
    public void setRoundRadius(float radius) {
        this.radius = radius;
        cornerRadii = new float[]{topRounded ? this.radius : 0, topRounded ? this.radius : 0, topRounded ? this.radius : 0, topRounded ? this.radius : 0, bottomRounded ? this.radius : 0, bottomRounded ? this.radius : 0, bottomRounded ? this.radius : 0, bottomRounded ? this.radius : 0,};
    }

}
