/*
 * Fills the five view fields of a SingleControlBeanViewBinder.ViewHolder from its item view and
 * clears them on unbind. ButterKnife.bind in the ViewHolder constructor is what leads here. Each
 * lookup throws if the id is absent from the tile layout or the view has a different type, so the
 * layout must contain all five. Unbind nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import butterknife.internal.Utils;

public class SingleControlBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public SingleControlBeanViewBinder.ViewHolder target;

  @UiThread
  public SingleControlBeanViewBinder$ViewHolder_ViewBinding(SingleControlBeanViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The two image views are the tile's background and its service icon; the SpinView is the
    // loading spinner toggled in bindItem.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_single_switch, "field 'ivBg'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_service_icon, "field 'ivIcon'", ImageView.class);
    target.svLoading = Utils.findRequiredViewAsType(source, R.id.sv_loading, "field 'svLoading'", SpinView.class);
    target.channelServiceName = Utils.findRequiredViewAsType(source, R.id.tv_channel_service_name, "field 'channelServiceName'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_hint, "field 'channelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleControlBeanViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; no listeners are attached here, so there are none to
    // remove.
    target.ivBg = null;
    target.ivIcon = null;
    target.svLoading = null;
    target.channelServiceName = null;
    target.channelName = null;
  }
}
