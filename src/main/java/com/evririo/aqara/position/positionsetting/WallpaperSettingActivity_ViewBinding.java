/*
 * Binds WallpaperSettingActivity's four views by id and sets them back to null on unbind. Each
 * lookup throws when its view is absent or of another type, and names the field in the message.
 */
package com.evririo.aqara.position.positionsetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WallpaperSettingActivity_ViewBinding implements Unbinder {
  public WallpaperSettingActivity activity;

  @UiThread
  public WallpaperSettingActivity_ViewBinding(WallpaperSettingActivity activity) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperSettingActivity_ViewBinding(WallpaperSettingActivity activity, View source) {
    this.activity = activity;

    // title_bar comes from the aqarahome R class and the other ids from the aqara one, matching
    // the activity's annotations.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    activity.mRoomTabs = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.room_tabs, "field 'mRoomTabs'", MagicIndicator.class);
    activity.mVpRoomWallpaper = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.vp_room_wallpaper, "field 'mVpRoomWallpaper'", ViewPager2.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_bg_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperSettingActivity target = activity;
    // activity is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mRoomTabs = null;
    target.mVpRoomWallpaper = null;
    target.mRecyclerView = null;
  }
}
