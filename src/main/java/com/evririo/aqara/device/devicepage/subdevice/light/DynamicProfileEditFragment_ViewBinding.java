/*
 * ButterKnife binding that fills four view fields of DynamicProfileEditFragment from the inflated
 * layout: the root layout, the title bar, the slide list and the sticky header text. It installs
 * no click listeners, so unbind only has fields to clear.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public class DynamicProfileEditFragment_ViewBinding implements Unbinder {
  public DynamicProfileEditFragment target;

  @UiThread
  public DynamicProfileEditFragment_ViewBinding(DynamicProfileEditFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.fragment_root_layout, "field 'mRootView'", ViewGroup.class);
    // title_bar is looked up through the com.evririo.aqarahome R class, and the other ids through
    // com.evririo.aqara.R.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSlideRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSlideRecyclerView'", SlideRecyclerView.class);
    target.mStickyView = Utils.findRequiredViewAsType(source, R.id.view_sticky, "field 'mStickyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target before clearing its fields, so a second call finds it null and throws
    // IllegalStateException.
    DynamicProfileEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTitleBar = null;
    target.mSlideRecyclerView = null;
    target.mStickyView = null;
  }
}
