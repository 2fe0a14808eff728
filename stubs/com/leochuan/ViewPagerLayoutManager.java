// Stand-in for com.leochuan.ViewPagerLayoutManager (rouchuan/ViewPagerLayoutManager, not served by Maven Central):
// a stand-in with only the members the app calls. Pages are laid out in one horizontal row; the page whose
// centre is nearest the middle of the list is the current one.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener onPageChangeListener;
    private int currentPosition;

    public ViewPagerLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /** The page now at the middle of the list. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = findCenterPosition();
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        }
    }

    /** The adapter position of the child whose centre is nearest the middle, or NO_POSITION. */
    protected int findCenterPosition() {
        int middle = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }
}
