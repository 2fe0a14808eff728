/*
 * A TextureView clipped to a rounded rectangle. The constructor reads the corner radius from XML
 * and installs an outline provider that rounds the view's measured bounds, then turns on clipping
 * to that outline. The view also keeps an id-to-view cache for findCachedView, created on first
 * use and emptied by clearCache.
 */
package com.evririo.aqara.service.mainpage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.evririo.aqara.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 用于支持圆角的矩形空间
 */
public final class RoundTextureView extends TextureView {
    public float radius;

    public HashMap viewCache;

    public RoundTextureView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // 30 px is the fallback used when the first RoundTextureView styleable attribute is not
        // set. getDimension returns the value in pixels.
        this.radius = 30.0F;//圆角大小
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextureView);
        this.radius = typedArray.getDimension(0, this.radius);
        this.setupRoundOutline();
    }

    private final void setupRoundOutline() {
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(@NotNull View view, @NotNull Outline outline) {
                // The outline is computed each time it is queried, from the measured size at that
                // moment and the current radius. For example, a 200x100 view with radius 30 gets a
                // 200x100 rectangle with 30 px corners.
                outline.setRoundRect(new Rect(
                        0,
                        0,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight()),
                        RoundTextureView.this.getRadius());
            }
        };
        this.setOutlineProvider(provider);

        // Without clipping, the outline would only shape the shadow, and the content would still
        // draw square corners.
        this.setClipToOutline(true);
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public View findCachedView(int arg1) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A stored null looks the same as a miss, so an id that is not found gets looked up again
        // on every call.
        View view = (View) viewCache.get(arg1);
        if (view != null) {
            return view;
        } else {
            view = findViewById(arg1);
            viewCache.put(arg1, view);
        }
        return view;
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
