package com.evririo.aqara.common.ui.simplelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin divider line under the rows of a vertical list, the width of the list's content; the
 * last row gets one only when drawLast is set.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    public static final int DIVIDER_COLOR = 0xFFE5E5E5;

    public final int dividerHeight;
    public final boolean drawLast;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The drawable drawn as the divider instead of the plain line; null for the line.
     */
    public final Drawable divider;

    /**
     * Whether the dividers are drawn at all (on by default).
     */
    public boolean showDivider = true;

    public void setShowDivider(boolean show) {
        this.showDivider = show;
    }

    /**
     * The plain line under every row but the last.
     */
    public CommonItemDecoration(Context context) {
        this(context, false);
    }

    public CommonItemDecoration(Context context, boolean drawLast) {
        this.drawLast = drawLast;
        this.divider = null;
        this.dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Dividers drawn with the drawable (its own height, at least one pixel), under every row.
     */
    public CommonItemDecoration(Context context, int dividerRes) {
        this.drawLast = true;
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.dividerHeight = Math.max(1, divider == null ? 0 : divider.getIntrinsicHeight());
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!showDivider || position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        return drawLast || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                if (divider != null) {
                    divider.setBounds(left, top, right, top + dividerHeight);
                    divider.draw(c);
                } else {
                    c.drawRect(left, top, right, top + dividerHeight, paint);
                }
            }
        }
    }
}
