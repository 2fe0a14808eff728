/*
 * Connects HomePageSettingListFragment's three view fields to the views in a given layout and
 * clears them again. The constructor looks up each view by id as a required view of the stated
 * type, and unbind sets the fields back to null.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * Holds the fragment until unbind, which uses a null target to tell that the bindings were already
 * cleared.
 */
public class HomePageSettingListFragment_ViewBinding implements Unbinder {
  public HomePageSettingListFragment target;

  @UiThread
  public HomePageSettingListFragment_ViewBinding(HomePageSettingListFragment target, View source) {
    this.target = target;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_2_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageSettingListFragment target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
  }
}
