/*
 * A RecyclerView that fades its top and bottom edges by erasing content with gradients. draw
 * renders the list into an offscreen layer, then paints black-to-transparent gradients with
 * DST_OUT so the covered pixels lose alpha, and finally restores the layer onto the canvas.
 * onSizeChanged supplies the sizes and shaders that draw uses, so no fade band is drawn until a
 * size has been set.
 */
package com.evririo.aqara.alarming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

public class GradientRecyclerview extends RecyclerView {

    public int viewWidth;
    public int viewHeight;
    public int gradientHeight = 0;

    public boolean topGradientEnabled = true;
    public boolean bottomGradientEnabled = true;

    public Paint fadePaint;
    public LinearGradient topGradient;
    public LinearGradient bottomGradient;

    public static final int GRADIENT_HEIGHT_RES = R.dimen.px30;

    public GradientRecyclerview(Context context) {
        this(context, null);
    }

    public GradientRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getPaint();
    }

    private void getPaint() {

        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);

        // Set the Paint object's Xfermode to DST_OUT
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // A ViewGroup skips its own drawing by default. Clearing that flag makes the overridden
        // draw run, so the fade gets applied.
        setWillNotDraw(false);
    }

    public GradientRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer isolates the list's pixels, so DST_OUT removes alpha from the list only and
        // not from what is already drawn beneath the view. The layer spans the stored size, which
        // stays 0 until onSizeChanged runs.
        int sc = canvas.saveLayer(0, 0, (float) viewWidth, (float) viewHeight, null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (topGradientEnabled) {

            fadePaint.setShader(topGradient);
            // The band is opaque at y=0 and clear at gradientHeight, so the content is fully
            // erased at the very edge and fades in below it.
            canvas.drawRect(0, 0, viewWidth, gradientHeight, fadePaint);
        }

        if (bottomGradientEnabled) {

            fadePaint.setShader(bottomGradient);
            canvas.drawRect(0, viewHeight - gradientHeight, viewWidth, viewHeight, fadePaint);
        }

        canvas.restoreToCount(sc);
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // If the px30 dimension resolves to 30px and the view is 600px tall, the top band covers y
        // 0 to 30 and the bottom band covers y 570 to 600.
        gradientHeight = getContext().getResources().getDimensionPixelOffset(GRADIENT_HEIGHT_RES);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        topGradient = new LinearGradient(0, 0, 0, gradientHeight, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
        bottomGradient = new LinearGradient(0, viewHeight - gradientHeight, 0, viewHeight, 0x00000000, 0xff000000, Shader.TileMode.CLAMP);
    }


    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setGradientBottom(boolean set) {

        bottomGradientEnabled = set;

        // The shader is rebuilt from the stored size and the view is invalidated, so the change
        // shows on the next frame. setGradientTop below only flips its flag.
        bottomGradient = new LinearGradient(0, viewHeight - gradientHeight, 0, viewHeight, 0x00000000, 0xff000000, Shader.TileMode.CLAMP);
        this.invalidate();
    }

    public void setGradientTop(boolean set) {
        topGradientEnabled = set;
    }
}
