/*
 * Looks up each view the activity needs under the given root, casts it to its field's type and
 * stores it in the activity's field. unbind later nulls those fields.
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

public class BleLockAddNFCActivity_ViewBinding implements Unbinder {
  public BleLockAddNFCActivity target;

  @UiThread
  public BleLockAddNFCActivity_ViewBinding(BleLockAddNFCActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleLockAddNFCActivity_ViewBinding(BleLockAddNFCActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field text names the field in that error.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMainHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_main, "field 'mMainHint'", TextView.class);
    target.mSecondHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_second, "field 'mSecondHint'", TextView.class);
    // This id comes from a different R class than the other six.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint_image, "field 'mIvHint'", ImageView.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mRoundProgressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockAddNFCActivity target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before its fields, which makes the guard above apply to any
    // later call.
    this.target = null;

    target.mLayoutContainer = null;
    target.mScrollView = null;
    target.mMainHint = null;
    target.mSecondHint = null;
    target.mTitleBar = null;
    target.mIvHint = null;
    target.mRoundProgressBar = null;
  }
}
