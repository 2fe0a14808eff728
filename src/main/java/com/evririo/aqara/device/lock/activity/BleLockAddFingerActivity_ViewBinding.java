/*
 * Fills the activity's eight view fields by looking up each id in a source view and checking its
 * type, and unbind sets them back to null. The one-argument constructor uses the window's decor
 * view as the source, so it must run after the layout has been set.
 */
package com.evririo.aqara.device.lock.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class BleLockAddFingerActivity_ViewBinding implements Unbinder {
  public BleLockAddFingerActivity target;

  @UiThread
  public BleLockAddFingerActivity_ViewBinding(BleLockAddFingerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleLockAddFingerActivity_ViewBinding(BleLockAddFingerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMainHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_main, "field 'mMainHint'", TextView.class);
    target.mSecondHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_second, "field 'mSecondHint'", TextView.class);
    // The title bar id comes from a different R class than the other ids, matching its @BindView.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint_image, "field 'mIvHint'", ImageView.class);
    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger_image, "field 'mIvFinger'", ImageView.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mRoundProgressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockAddFingerActivity target = this.target;
    // A second unbind throws because the first cleared target. Afterwards all eight fields are
    // null until the activity is bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mScrollView = null;
    target.mMainHint = null;
    target.mSecondHint = null;
    target.mTitleBar = null;
    target.mIvHint = null;
    target.mIvFinger = null;
    target.mRoundProgressBar = null;
  }
}
