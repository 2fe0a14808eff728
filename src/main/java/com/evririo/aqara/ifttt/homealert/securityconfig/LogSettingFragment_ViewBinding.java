/*
 * Binds the title bar and clear-log button of a LogSettingFragment by id, failing if either view
 * is missing or has the wrong type, and nulls both fields again in unbind.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public final class LogSettingFragment_ViewBinding implements Unbinder {
  public LogSettingFragment target;

  @UiThread
  public LogSettingFragment_ViewBinding(LogSettingFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.security_log_title_bar, "field 'titleBar'", TitleBar.class);
    target.clearLogView = Utils.findRequiredViewAsType(source, R.id.tv_clear_security_log, "field 'clearLogView'", TextView.class);
  }

  @Override
  public void unbind() {
    LogSettingFragment target = this.target;
    // Only one unbind is allowed, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.clearLogView = null;
  }
}
