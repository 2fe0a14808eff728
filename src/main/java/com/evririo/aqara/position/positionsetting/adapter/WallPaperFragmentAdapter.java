package com.evririo.aqara.position.positionsetting.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evririo.aqara.position.positionsetting.WallPaperFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper pages of WallpaperSettingActivity, one WallPaperFragment per home or room; the
 * fragments are kept, so createFragment hands back the page's own fragment.
 */
public class WallPaperFragmentAdapter extends FragmentStateAdapter {

    private final List<WallPaperFragment> fragments = new ArrayList<>();

    public WallPaperFragmentAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void setFragments(List<WallPaperFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
