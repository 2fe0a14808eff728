/*
 * Looks up five views by id under a root view, stores them in a
 * SettingAlertViewBinder.ViewHolder's fields, and clears them again on unbind. The constructor
 * fills the fields; unbind then nulls them. After unbind, the holder's view fields must not be
 * used.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class SettingAlertViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public SettingAlertViewBinder.ViewHolder target;

  @UiThread
  public SettingAlertViewBinder$ViewHolder_ViewBinding(SettingAlertViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is not found under source. The quoted text names the field in
    // that failure's message.
    target.deviceIconView = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'deviceIconView'", ImageView.class);
    target.deviceNameView = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceNameView'", TextView.class);
    target.roomNameView = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'roomNameView'", TextView.class);
    target.abnormalDeviceView = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_title, "field 'abnormalDeviceView'", TextView.class);
    target.conditionContentView = Utils.findRequiredViewAsType(source, R.id.tv_condition_content, "field 'conditionContentView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingAlertViewBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields means it no longer refers to the views it was bound to.
    target.deviceIconView = null;
    target.deviceNameView = null;
    target.roomNameView = null;
    target.abnormalDeviceView = null;
    target.conditionContentView = null;
  }
}
