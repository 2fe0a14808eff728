/*
 * Binds a ProfileEditListFragment to its layout: the constructor finds the title bar and slide
 * list in the given root view and stores them in the fragment's fields, failing if either is
 * missing. unbind clears those fields and drops the fragment reference, so it can run only once.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public class ProfileEditListFragment_ViewBinding implements Unbinder {
  public ProfileEditListFragment fragment;

  @UiThread
  public ProfileEditListFragment_ViewBinding(ProfileEditListFragment fragment, View source) {
    this.fragment = fragment;
    fragment.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    fragment.mSlideRecyclerView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.list, "field 'mSlideRecyclerView'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditListFragment fragment = this.fragment;
    if (fragment == null) {
      // A null reference means unbind already ran, so a second call fails here before touching any
      // field.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.mTitleBar = null;
    fragment.mSlideRecyclerView = null;
  }
}
