package com.drabevan.commonui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The kind of divider a framework list page adds to its list (none by default). A subclass built
 * with a Context gives each row's Divider (getDivider): its line under the row is drawn with the
 * line's colour, width and start / end insets (dp).
 */
public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;

    public DividerItemDecoration() {
    }

    public DividerItemDecoration(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
    }

    /** The divider of the row at itemPosition; null draws none. */
    public Divider getDivider(int itemPosition) {
        return null;
    }

    private int dpToPx(float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        Divider divider = getDivider(parent.getChildAdapterPosition(view));
        if (divider != null && divider.sideLine != null && divider.sideLine.isHave) {
            outRect.bottom = Math.max(1, dpToPx(divider.sideLine.widthDp));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Divider divider = getDivider(parent.getChildAdapterPosition(child));
            if (divider == null || divider.sideLine == null || !divider.sideLine.isHave) {
                continue;
            }
            SideLine line = divider.sideLine;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + Math.max(1, dpToPx(line.widthDp));
            int left = child.getLeft() - params.leftMargin + dpToPx(line.startPaddingDp);
            int right = child.getRight() + params.rightMargin - dpToPx(line.endPaddingDp);
            paint.setColor(line.color);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
