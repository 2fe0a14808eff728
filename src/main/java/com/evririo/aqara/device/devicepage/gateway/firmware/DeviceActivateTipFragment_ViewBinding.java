/*
 * ButterKnife binder for the activation tip fragment. The constructor looks up three views by id
 * in the inflated root and assigns them to the fragment's fields, failing if a view is missing or
 * has the wrong type. unbind clears those fields and drops the reference to the fragment.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public class DeviceActivateTipFragment_ViewBinding implements Unbinder {
  public DeviceActivateTipFragment target;

  @UiThread
  public DeviceActivateTipFragment_ViewBinding(DeviceActivateTipFragment target, View source) {
    this.target = target;

    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mIvDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_device_image, "field 'mIvDeviceImage'", ImageView.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivateTipFragment target = this.target;
    // The target is cleared on the first call, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mIvDeviceImage = null;
    target.mCloseBtn = null;
  }
}
