package com.evririo.aqara.ifttt.automationeditpage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the trigger screens, one fragment per room tab, titled by the room names.
 * updateData swaps in a new set of pages (the rooms changed or more were paged in).
 */
public class IFTTTPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public IFTTTPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        updateData(fragments, titles);
    }

    public void updateData(List<Fragment> fragments, List<String> titles) {
        List<Fragment> newFragments = new ArrayList<>(fragments);
        List<String> newTitles = new ArrayList<>(titles);
        this.fragments.clear();
        this.fragments.addAll(newFragments);
        this.titles.clear();
        this.titles.addAll(newTitles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** After updateData every page is new, so the pager drops the ones it shows. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
