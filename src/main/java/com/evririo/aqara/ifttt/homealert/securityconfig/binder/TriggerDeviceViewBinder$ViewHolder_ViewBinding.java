/*
 * Finds the four views of a trigger device row holder under a given view and stores them in the
 * holder's fields. Later, unbind clears those fields. The constructor must run first. Unbind works
 * only once: it drops the target, so a second call throws.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class TriggerDeviceViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public TriggerDeviceViewBinder.ViewHolder target;

  @UiThread
  public TriggerDeviceViewBinder$ViewHolder_ViewBinding(TriggerDeviceViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error that Utils raises if the id is missing or the
    // view has another type.
    target.deviceIconView = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'deviceIconView'", ImageView.class);
    target.actionTitleView = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'actionTitleView'", TextView.class);
    target.deviceNameView = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceNameView'", TextView.class);
    target.arrowRightView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'arrowRightView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TriggerDeviceViewBinder.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIconView = null;
    target.actionTitleView = null;
    target.deviceNameView = null;
    target.arrowRightView = null;
  }
}
