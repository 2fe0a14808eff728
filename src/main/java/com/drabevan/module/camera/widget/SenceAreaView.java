/*
 * Draws a grid over an optional background bitmap, clipped to a rounded rectangle, and lets the
 * user tap cells on and off. onMeasure derives the height from the width so cells are square, and
 * it sets cellSize; onDraw's fill pass and toggleCell both depend on that value, so fills and taps
 * only line up after a measure pass. A tap (ACTION_UP) flips the cell's value in areaStatus and
 * redraws. getAreaStatus hands back that same array, so callers see every edit directly.
 */
package com.drabevan.module.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SenceAreaView extends View {

    /**
     * areaStatus is sized from columns and rows once, when the object is created, so changing
     * these fields later does not resize it.
     */
    public int columns = 6;     // 列数
    public int rows = 4;        // 行数
    /**
     * Set only in onMeasure, as width / columns; it stays 0 until the first measure pass.
     */
    public int cellSize;        // 单元格大小
    public int radius = 20;
    public Bitmap bgBitmap;

    public Paint strokePaint;    // 网格画笔
    public int lineColor = Color.parseColor("#FFFFFFFF"); // 网格线颜色

    public Paint fillPaint;     // 填充色画笔
    public int fillColor = Color.parseColor("#5FA7FE");  // 填充色（浅蓝）

    /**
     * Holds one int per cell in row-major order (index = row * columns + col); 1 means filled, and
     * any other value is drawn empty and toggles to 1.
     */
    public int[] areaStatus = new int[columns * rows]; // 格子状态

    public SenceAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // 网格线画笔
        strokePaint = new Paint();
        strokePaint.setColor(lineColor);
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 填充色画笔
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // This must come after setColor, which replaces alpha too; the six-digit colour string is
        // opaque, so this is what makes fills translucent.
        fillPaint.setAlpha(100); // 设置透明度（0 完全透明 ~ 255 完全不透明）
    }

    /**
     * Returns the live array rather than a copy, so taps change what the caller holds.
     */
    public int[] getAreaStatus() {
        return areaStatus;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        // Every later draw is clipped to this rectangle, with the same radius on all four corners.
        path.addRoundRect(rectF, radii(radius, radius, radius, radius), Path.Direction.CCW);
        canvas.clipPath(path);

        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();

        if (bgBitmap != null) {
            // 设置源图像的矩形区域
            Rect srcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            // 设置目标矩形区域
            Rect dstRect = new Rect(0, 0, viewWidth, viewHeight);
            // 绘制图片
            canvas.drawBitmap(bgBitmap, srcRect, dstRect, strokePaint);
        }

        // 绘制垂直线（列分隔线）
        for (int i = 1; i < columns; i++) {
            // Integer division gives the same step as cellSize: a width of 600 puts lines at 100
            // to 500, and a height of 400 puts them at 100 to 300.
            float x = i * (viewWidth / columns);
            canvas.drawLine(x, 0, x, viewHeight, strokePaint);
        }

        // 绘制水平线（行分隔线）
        for (int i = 1; i < rows; i++) {
            float y = i * (viewHeight / rows);
            canvas.drawLine(0, y, viewWidth, y, strokePaint);
        }

        // 绘制所有被填充的格子
        for (int i = 0; i < areaStatus.length; i++) {
            if (areaStatus[i] == 1) {
                // With 6 columns, index 8 is col 2, row 1, filled from (200,100) to (300,200) when
                // cellSize is 100.
                int col = i % columns;
                int row = i / columns;
                int left = col * cellSize;
                int top = row * cellSize;
                canvas.drawRect(left, top,
                        left + cellSize,
                        top + cellSize,
                        fillPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; a width of 600 gives cellSize 100 and height 600/6*4 = 400.
        int viewHeight = viewWidth / columns * rows;   // 保持正方形网格
        cellSize = viewWidth / columns;              // 计算单元格大小
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 切换点击位置的格子
            toggleCell(event.getX(), event.getY());
            invalidate();
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the later ACTION_UP
        // reach this view.
        return true;
    }

    public void setAreaStatus(int[] areaStatus) {
        // The caller's array is kept, and later taps write into it.
        this.areaStatus = areaStatus;
        invalidate();
    }

    public void setmBgBitmap(Bitmap bitmap) {
        // This does not call invalidate, so the bitmap appears on the next redraw.
        bgBitmap = bitmap;
    }

    /**
     * 切换格子填充状态
     */
    private void toggleCell(float x, float y) {
        // 计算行列坐标
        int col = (int) (x / cellSize);
        int row = (int) (y / cellSize);
        // A tap at (250,130) with cellSize 100 gives col 2, row 1, index 8.
        int index = row * columns + col;
        // 点击位置超出网格时忽略
        if (col < 0 || row < 0 || col >= columns || index >= areaStatus.length) {
            return;
        }
        if (areaStatus[index] == 1) {
            areaStatus[index] = 0;
        } else {
            areaStatus[index] = 1;
        }
    }

    public float[] radii(float a, float b, float c, float d) {
        // Path.addRoundRect takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so each corner's value is repeated.
        return new float[]{a, a, b, b, c, c, d, d};
    }


}
