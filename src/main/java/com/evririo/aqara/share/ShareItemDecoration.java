/*
 * Item decoration that gives every item in a RecyclerView the same top, right and bottom offsets.
 * It adds a left offset to every item except the one at adapter position 0. All margins default to
 * 0 until their setters are called.
 */
package com.evririo.aqara.share;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ShareItemDecoration extends RecyclerView.ItemDecoration {
    public int rightMargin = 0;
    public int topMargin = 0;
    public int leftMargin = 0;
    public int bottomMargin = 0;

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 除第一个Item外都设置左边margin
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = leftMargin;
        }
        // The other three sides apply to every item, the first included.
        outRect.top = topMargin;
        outRect.right = rightMargin;
        outRect.bottom = bottomMargin;
    }
}
