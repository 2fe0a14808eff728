/*
 * Binds the RecyclerView rv_login_device_list to the fragment's loginDeviceListView on
 * construction and clears that field on unbind.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public final class LoginDeviceManagementFragment_ViewBinding implements Unbinder {
  public LoginDeviceManagementFragment target;

  @UiThread
  public LoginDeviceManagementFragment_ViewBinding(LoginDeviceManagementFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, so binding fails at once
    // rather than leaving the field null.
    target.loginDeviceListView = Utils.findRequiredViewAsType(source, R.id.rv_login_device_list, "field 'loginDeviceListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoginDeviceManagementFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginDeviceListView = null;
  }
}
