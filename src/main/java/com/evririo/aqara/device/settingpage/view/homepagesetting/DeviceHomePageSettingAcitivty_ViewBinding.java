/*
 * Binds the activity's title bar and fragment container fields by looking up their views in a
 * source view, and clears them again in unbind. The one-argument constructor uses the activity's
 * decor view as that source.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

public class DeviceHomePageSettingAcitivty_ViewBinding implements Unbinder {
  public DeviceHomePageSettingAcitivty target;

  @UiThread
  public DeviceHomePageSettingAcitivty_ViewBinding(DeviceHomePageSettingAcitivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceHomePageSettingAcitivty_ViewBinding(DeviceHomePageSettingAcitivty target, View source) {
    this.target = target;

    // The lookup throws if the view is missing or not of the named type, so layout changes surface
    // here at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.fl_frag_content, "field 'mFlContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHomePageSettingAcitivty target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFlContent = null;
  }
}
