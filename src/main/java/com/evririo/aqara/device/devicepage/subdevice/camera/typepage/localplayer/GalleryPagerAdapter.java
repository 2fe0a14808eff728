/*
 * Feeds a ViewPager with a list of LocalPlayerFragment pages kept in fragments, which getCount and
 * getItem read directly. replaceFragments swaps the whole list: it removes the current fragments
 * from the FragmentManager, runs that removal at once, loads the new list and calls
 * notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, every page is then
 * rebuilt from the new list.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

    public ViewGroup.LayoutParams layoutParams;

    public List<LocalPlayerFragment> fragments = new ArrayList<>();

    public FragmentManager fragmentManager;

    public GalleryPagerAdapter(FragmentManager fm, List<LocalPlayerFragment> fragmentlist) {
        super(fm);
        this.fragmentManager = fm;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fragments.clear();
        fragments.addAll(fragmentlist);

    }

    public void replaceFragments(List<LocalPlayerFragment> alist) {
        if (fragmentManager == null) {
            return;
        }
        // FragmentPagerAdapter looks up an existing fragment by a tag built from the pager id and
        // position, so the old fragments are removed first; otherwise the old fragment at a
        // position would be reattached instead of the new one from getItem.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
        // Runs the removal now, before notifyDataSetChanged triggers instantiateItem, so the tag
        // lookup no longer finds the old fragments.
        fragmentManager.executePendingTransactions();
        fragments.clear();
        fragments.addAll(alist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // No bounds check; a position outside 0..size-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    // Forces every page to be recreated on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
