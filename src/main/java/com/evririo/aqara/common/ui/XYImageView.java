package com.evririo.aqara.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be moved up or down inside the view (imageY, in pixels; negative
 * moves it up), e.g. a curtain or rack sliding out of sight.
 */
public class XYImageView extends AppCompatImageView {

    public float imageY;

    public XYImageView(Context context) {
        super(context);
    }

    public XYImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XYImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getImageY() {
        return imageY;
    }

    public void setImageY(float imageY) {
        this.imageY = imageY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, imageY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
