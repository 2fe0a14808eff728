/*
 * Connects a MultiChannelBeanViewBinder.ViewHolder to the carousel RecyclerView and the indicator
 * RadioGroup in its item layout. The constructor finds each view by id with
 * Utils.findRequiredViewAsType, which fails when a view is absent or of another type. unbind
 * clears both fields once. A second call throws IllegalStateException because target is already
 * null.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class MultiChannelBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public MultiChannelBeanViewBinder.ViewHolder target;

  @UiThread
  public MultiChannelBeanViewBinder$ViewHolder_ViewBinding(
      MultiChannelBeanViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mControlViewPager = Utils.findRequiredViewAsType(source, R.id.rv_control, "field 'mControlViewPager'", RecyclerView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiChannelBeanViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.mControlViewPager = null;
    target.mRadioGroup = null;
  }
}
