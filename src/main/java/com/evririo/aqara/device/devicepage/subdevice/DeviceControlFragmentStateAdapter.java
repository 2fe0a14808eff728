/*
 * Feeds a ViewPager2 with one CommonDeviceControlFragment per pair of device entity and list,
 * using the position as a string, and can remove from the activity's fragment manager the
 * fragments it created.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicepage.CommonDeviceControlFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceControlFragmentStateAdapter extends FragmentStateAdapter {

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * reach the pages.
     */
    public List<Pair<BaseDeviceEntity, ArrayList<PelraRoEntity>>> items;

    public FragmentManager fragmentManager;

    public FragmentTransaction transaction;

    public DeviceControlFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        items = new ArrayList<>();
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    /**
     * Replaces every item and rebinds all pages with notifyDataSetChanged; an empty list removes
     * every page.
     */
    public void setItems(ArrayList<Pair<BaseDeviceEntity, ArrayList<PelraRoEntity>>> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Pair<BaseDeviceEntity, ArrayList<PelraRoEntity>> pair = items.get(position);
        return CommonDeviceControlFragment.Companion.newInstance(pair.first, String.valueOf(position), pair.second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeFragments(ViewGroup container) {
        // A new transaction is created on each call, as a committed one cannot be reused.
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            // getItemId is not overridden here, so FragmentStateAdapter returns the position, and
            // item 2 is looked up under the tag "f2".
            long itemId = this.getItemId(i);
            // Tags follow the form "f<itemId>" used by FragmentStateAdapter; fragments that have no
            // tag in this form are not found and stay.
            String tag = "f" + itemId;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Runs the removals before returning, even after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Builds "android:switcher:<viewId>:<id>"; viewId 5 and id 2 give "android:switcher:5:2".
     * removeFragments uses the "f" form instead.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
