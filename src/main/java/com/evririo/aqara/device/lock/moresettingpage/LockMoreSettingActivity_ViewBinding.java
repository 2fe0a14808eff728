/*
 * Binds LockMoreSettingActivity's title bar view into its titleBar field, and clears that field on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root.
 * The two-argument constructor accepts any root view, finds the required view by id and checks
 * that it is a TitleBar.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class LockMoreSettingActivity_ViewBinding implements Unbinder {
  public LockMoreSettingActivity target;

  @UiThread
  public LockMoreSettingActivity_ViewBinding(LockMoreSettingActivity target) {
    // The decor view contains the whole content of the activity window, so the title bar is found
    // wherever the layout places it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockMoreSettingActivity_ViewBinding(LockMoreSettingActivity target, View source) {
    this.target = target;

    // ButterKnife fails here if no view with this id exists or if it is not a TitleBar; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockMoreSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call to unbind() fail with the exception above instead
    // of nulling fields twice.
    this.target = null;

    target.titleBar = null;
  }
}
