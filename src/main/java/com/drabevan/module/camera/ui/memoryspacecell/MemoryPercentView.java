/*
 * Draws a horizontal storage bar. The background color fills the view, then a used segment is
 * drawn from the left edge and an "other" segment right after it, each sized as its share of the
 * total. The values come from layout attributes at inflation, and setSpaces replaces them and
 * requests a redraw. Whatever stays uncovered on the right shows the free part.
 */
package com.drabevan.module.camera.ui.memoryspacecell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.R;

public class MemoryPercentView extends View {
    public int backgroundColor = Color.parseColor("#F5F5F5");
    public int usedColor = Color.parseColor("#5FA7FE");
    public int otherColor = Color.parseColor("#AACEF9");
    public float totalSpace;
    public float freeSpace;
    public float usedSpace;
    public float otherSpace;

    public Paint paint;
    public MemoryPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.camera_MemoryPercentView);
        totalSpace = typedArray.getFloat(R.styleable.camera_MemoryPercentView_camera_total_space, 0);
        usedSpace = typedArray.getFloat(R.styleable.camera_MemoryPercentView_camera_used_space, 0 );
        otherSpace = typedArray.getFloat(R.styleable.camera_MemoryPercentView_camera_other_space, 0);
        // Kept in step with the other three values, but onDraw works out the free part only as the
        // leftover background.
        freeSpace = totalSpace - usedSpace - otherSpace;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Clips drawing to the view's outline, so a rounded background also rounds the bar's
        // colored ends.
        setClipToOutline(true);
        typedArray.recycle();
    }

    public void setSpaces(float total, float used, float other){
        totalSpace = total;
        usedSpace = used;
        otherSpace = other;
        freeSpace = total - used - other;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = 0;
        int right = 0;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        canvas.drawColor(backgroundColor);
        if(usedSpace>0){
            paint.setColor(usedColor);
            // Share of the width, truncated. With width 300 and used 20 of a total of 100: 300 ×
            // 0.2 = 60 px.
            right = (int) (width*(usedSpace/ totalSpace));
            // A tiny but non-zero used value still gets a 1 px sliver, so it never disappears
            // entirely.
            if(right ==0 && usedSpace >0){
                right = 1;
            }
            canvas.drawRect(left,0, right,height,paint);
            // The next segment starts where the used one ended, 60 in the example.
            left += right;
        }
        if(otherSpace > 0){
            paint.setColor(otherColor);
            // Here right is a width, not an end coordinate. With other 30 of 100 it is 90, so the
            // rect spans 60 to 150.
            right = (int) (width*(otherSpace/ totalSpace));
            canvas.drawRect(left,0, left+right,height,paint);
        }
    }
}
