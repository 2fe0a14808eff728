/*
 * ButterKnife-style binder that copies a RecyclerView and a TabRecycleView out of the given view
 * tree into fields of CommonDeviceControlFragment. unbind() later clears them.
 */
package com.evririo.aqara.device.devicepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.tabrecycleview.TabRecycleView;

public class CommonDeviceControlFragment_ViewBinding implements Unbinder {
  public CommonDeviceControlFragment target;

  @UiThread
  public CommonDeviceControlFragment_ViewBinding(CommonDeviceControlFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view has another type,
    // so a layout change shows up at once.
    target.mViewContainer = Utils.findRequiredViewAsType(source, R.id.rv_control_view_container, "field 'mViewContainer'", RecyclerView.class);
    target.mServiceTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'mServiceTab'", TabRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDeviceControlFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewContainer = null;
    target.mServiceTab = null;
  }
}
