/*
 * Feeds a ViewPager from its own list of AqaraPlayerFragment pages. setFragments swaps the whole
 * page set: it removes the old fragments from the FragmentManager and refills the list. Because
 * getItemPosition returns POSITION_NONE, the pager then drops and re-creates every page on
 * notifyDataSetChanged.
 */
package com.drabevan.module.camera.aqara.album;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class AqaraGalleryPagerAdapter extends FragmentPagerAdapter {

    public List<AqaraPlayerFragment> fragments = new ArrayList<AqaraPlayerFragment>();
    public FragmentManager fragmentManager;

    public ViewGroup.LayoutParams layoutParams;

    public AqaraGalleryPagerAdapter(FragmentManager fm, List<AqaraPlayerFragment> list) {
        super(fm);
        fragmentManager = fm;
        // 宽高均为 MATCH_PARENT
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The caller's list is copied in, so later changes to that list don't alter the pages
        // until setFragments is called.
        fragments.clear();
        fragments.addAll(list);
    }

    // 移除旧的 page 并替换为新的列表
    public void setFragments(List<AqaraPlayerFragment> frags) {
        if (fragmentManager == null) {
            return;
        }

        // The removal is executed at once so the FragmentManager no longer holds the old
        // fragments. Otherwise FragmentPagerAdapter could find a fragment already registered for a
        // position and reattach it instead of asking getItem for the new one.
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : this.fragments) {
            ft.remove(f);
        }
        ft.commit();
        fragmentManager.executePendingTransactions();

        this.fragments.clear();
        this.fragments.addAll(frags);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
