/*
 * Pages a ViewPager over player fragments kept in the adapter's own copy of the list.
 * updateFragments swaps that list: it removes every current fragment from the FragmentManager,
 * runs the removal at once, then notifies. getItemPosition reports every page as gone, so the
 * pager rebuilds each page from the new list.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.drabevan.module.camera.lg.uplusbox.ui.LGLocalPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class LGGalleryPagerAdapter extends FragmentPagerAdapter {

    public List<LGLocalPlayerFragment> fragments;
    public FragmentManager fragmentManager;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * The given list is copied, so later edits to the caller's list change nothing until
     * updateFragments is called.
     */
    public LGGalleryPagerAdapter(FragmentManager fm, List<LGLocalPlayerFragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.fragmentManager = fm;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    /**
     * The removal has to finish before notifyDataSetChanged, because FragmentPagerAdapter
     * reattaches a fragment it still finds for a position instead of asking getItem. The method
     * does nothing when the adapter was built with a null manager.
     */
    public void updateFragments(List<LGLocalPlayerFragment> fragments) {
        if (fragmentManager == null) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : this.fragments) {
            ft.remove(f);
        }
        ft.commit();
        fragmentManager.executePendingTransactions();
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (fragments == null) return 0;
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
