/*
 * Draws one icon drawable scaled to fit and centered, tinted with a single color that animates
 * between an on shade and an off shade. PlugFragment passes in the loaded icon through
 * setDrawablePlugOff and calls animateToOn or animateToOff when the switch state changes. Each
 * animation writes currentColor frame by frame and invalidates, and onDraw repaints the icon in
 * that color.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evririo.aqara.R;

public class PlugView extends View {

    public Drawable plugDrawable;

    public float alpha;

    public Paint paint;

    public ValueAnimator colorAnimator;

    /**
     * Field initializers run after the super constructor, so getContext() is already set when
     * these colors are read.
     */
    public int onColor = ContextCompat.getColor(getContext(), R.color.color_primary);
    public int offColor = ContextCompat.getColor(getContext(), R.color.color_e6e8eb);

    /**
     * Starts at the off color, so the first animateToOn fades from off to on.
     */
    public int currentColor = offColor;


    public PlugView(Context context) {
        this(context, null);
    }

    public PlugView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    /**
     * Animates over 350 ms from the current color, so a switch during an animation continues from
     * the blended shade.
     */
    public void animateToOff() {
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, offColor);
        anim.setDuration(350);
        anim.addUpdateListener(animation -> {
            currentColor = (int) animation.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }

    public void animateToOn() {
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, onColor);
        anim.setDuration(350);
        anim.addUpdateListener(animation -> {
            currentColor = (int) animation.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }

    public void loadDefaultDrawable() {
        plugDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ctrl_plug_default_off);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a drawable has been supplied.
        if (plugDrawable == null) return;
        int left;
        int top;
        int right;
        int bottom;

        int w, h;
        // Fills the view's width when the icon is wider than tall, otherwise its height, keeping
        // the aspect ratio; e.g. a 200x100 icon in a 300x300 view gets w=300, h=150 and bounds
        // 0,75,300,225.
        if (plugDrawable.getIntrinsicWidth() > plugDrawable.getIntrinsicHeight()) {
            w = getWidth();
            h = plugDrawable.getIntrinsicHeight() * getWidth() / plugDrawable.getIntrinsicWidth();
        } else {
            h = getHeight();
            w = plugDrawable.getIntrinsicWidth() * getHeight() / plugDrawable.getIntrinsicHeight();
        }

        left = (getWidth() - w) / 2;
        top = (getHeight() - h) / 2;
        right = (getWidth() + w) / 2;
        bottom = (getHeight() + h) / 2;
        // An offscreen layer keeps the SRC_IN fill to the icon's own pixels; drawn straight onto
        // the canvas, it would also color whatever lies behind the view.
        int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        plugDrawable.setBounds(left, top, right, bottom);
        plugDrawable.draw(canvas);

        // Tint the drawn icon with the current color, keeping only its opaque pixels
        paint.setColor(currentColor);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setXfermode(null);
        canvas.restoreToCount(layerID);

    }

    public void setDrawablePlugOff(Drawable drawable) {
        plugDrawable = drawable;
        invalidate();
    }
}
