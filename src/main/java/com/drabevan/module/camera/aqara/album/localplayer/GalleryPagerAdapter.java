/*
 * Backs a ViewPager with LocalPlayerFragment pages held in the adapter's own list. setFragments
 * swaps the whole page set: it removes the current fragments from the FragmentManager, copies in
 * the new list and notifies the pager. Because getItemPosition always reports POSITION_NONE, the
 * pager then rebuilds every page.
 */
package com.drabevan.module.camera.aqara.album.localplayer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends FragmentPagerAdapter {
    public List<LocalPlayerFragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public ViewGroup.LayoutParams layoutParams;

    public GalleryPagerAdapter(FragmentManager fm, List<LocalPlayerFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<LocalPlayerFragment> fragments) {
        if(fragmentManager == null) {
            return;
        }

        // The old fragments are removed and the removal is run at once. FragmentPagerAdapter
        // reuses a fragment it still finds in the manager for a position, instead of asking
        // getItem for the new one.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for(Fragment f : this.fragments) {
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
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE for every item, notifyDataSetChanged drops and re-creates all pages.
        return POSITION_NONE;
    }
}
