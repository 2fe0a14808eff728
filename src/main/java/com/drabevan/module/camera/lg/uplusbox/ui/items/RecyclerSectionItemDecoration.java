/*
 * Reserves space above section-header rows and draws one inflated header view over the list
 * wherever the section changes. getItemOffsets adds headerHeight of top space to positions the
 * callback marks as headers. onDrawOver inflates and measures the header layout once, then walks
 * the visible children, sets each one's section name and draws the header above any child whose
 * name differs from the last drawn one or that starts a section. With sticky on, a header is
 * clamped at the top edge instead of scrolling off.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.items;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;

public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration{

    public final int headerHeight;
    public final boolean sticky;
    public final SectionCallback callback;

    public View sectionView;
    public TextView sectionText;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback callback) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callback = callback;
    }

    /**
     * The header is laid out at the origin, so translation alone places it. A child top of 200
     * with a header height of 48 draws at 152; sticky with a child top of 20 gives max(0, -28) =
     * 0, which pins it. save and restore keep the shift out of later drawing.
     */
    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (sticky) {
            // keep the header pinned at the top while the section scrolls
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition can return RecyclerView.NO_POSITION for rows being removed, and
        // that value reaches the callback unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (callback.isSectionHeader(pos)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Built on the first draw because measuring needs the parent's width; afterwards the one
        // view is reused and only its text changes.
        if (sectionView == null) {
            sectionView = createHeaderView(parent);
            sectionText = sectionView.findViewById(R.id.list_item_section_text);
            measureHeader(sectionView, parent);
        }
        CharSequence prevHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            CharSequence title = callback.getSectionName(position);
            // The shared view is re-texted for every child, so the text is set before any draw
            // that uses it.
            sectionText.setText(title);
            if (!prevHeader.equals(title) || callback.isSectionHeader(position)) {
                drawHeader(c, child, sectionView);
                prevHeader = title;
            }
        }
    }

    private View createHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_recycler_section_header, parent, false);
    }

    private void measureHeader(View header, ViewGroup parent) {
        // Width is fixed to the parent's width minus padding and height is left unspecified, so
        // the header takes the height its layout asks for.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    public interface SectionCallback {
        boolean isSectionHeader(int position);
        CharSequence getSectionName(int position);
    }
}
