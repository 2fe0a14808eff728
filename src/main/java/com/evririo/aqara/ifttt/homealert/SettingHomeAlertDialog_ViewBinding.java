/*
 * Generated ButterKnife binder that ButterKnife.bind finds by name for SettingHomeAlertDialog. The
 * constructor looks up the three required views by id and type and writes them into the dialog's
 * fields, and unbind clears them again.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class SettingHomeAlertDialog_ViewBinding implements Unbinder {
  public SettingHomeAlertDialog target;

  @UiThread
  public SettingHomeAlertDialog_ViewBinding(SettingHomeAlertDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so binding fails at once rather than leaving a null field.
    target.abnormalDeviceView = Utils.findRequiredViewAsType(source, R.id.rv_abnormal_device, "field 'abnormalDeviceView'", RecyclerView.class);
    target.cancelSettingView = Utils.findRequiredViewAsType(source, R.id.tv_cancel_setting, "field 'cancelSettingView'", TextView.class);
    target.continueSettingView = Utils.findRequiredViewAsType(source, R.id.tv_continue_setting, "field 'continueSettingView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingHomeAlertDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's references so that it no longer holds the destroyed views.
    target.abnormalDeviceView = null;
    target.cancelSettingView = null;
    target.continueSettingView = null;
  }
}
