package com.evririo.aqara.common.ui.iosstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

/**
 * A vertical list drawn inside a rounded rectangle (radius px10, as RoundLinearLayout): the
 * corners of the left side, the right side or both are rounded, so two lists side by side read as
 * one rounded panel.
 */
public class RoundRectRecyclerView extends RecyclerView {

    public float roundRadius;
    public float[] cornerRadii = new float[8];
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundRectRecyclerView(Context context) {
        this(context, null);
    }

    public RoundRectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundRadius = context.getResources().getDimension(R.dimen.px10);
        setLayoutManager(new LinearLayoutManager(context));
        setRoundedSides(true, true);
    }

    /**
     * Which sides get rounded corners: left rounds the top-left and bottom-left corners, right the
     * top-right and bottom-right ones.
     */
    public void setRoundedSides(boolean left, boolean right) {
        float l = left ? roundRadius : 0.0f;
        float r = right ? roundRadius : 0.0f;
        // x/y radius pairs clockwise from the top-left corner.
        cornerRadii = new float[]{l, l, r, r, r, r, l, l};
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
