/*
 * A RecyclerView whose measured height never exceeds maxHeight. It measures normally and then only
 * lowers the height, while the width is kept unchanged.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * The cap in pixels, set once in the constructor. It stays 0 only until the constructor reads
     * the attribute or its fallback.
     */
    public int maxHeight = 0;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads index 0 of the MaxHeightRecyclerView styleable. When that attribute is absent, it
        // falls back to the px416 dimension resource in pixels. The float result is truncated by
        // the int cast.
        maxHeight = (int) typedArray.getDimension(0, getContext().getResources().getDimensionPixelSize(R.dimen.px416));
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Example: with maxHeight 500, a measured height of 900 becomes 500, while 300 stays 300.
        int realHeight = getMeasuredHeight() > maxHeight ? maxHeight : getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(),realHeight);
    }
}
