/*
 * Gives a ViewPager a fixed list of views that were built beforehand. Each page is added to the
 * pager's container when the pager needs it and removed when the pager drops it, so no view is
 * created here.
 */
package com.drabevan.module.camera.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of a guide dialog (ViewPageGuideDialog): one inflated view per page, in order.
 */
public class GuideAdapter extends PagerAdapter {

    private final List<View> pages;

    public GuideAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity decides which view
        // belongs to which page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
