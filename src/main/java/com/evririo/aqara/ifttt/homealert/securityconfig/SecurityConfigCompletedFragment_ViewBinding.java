/*
 * Binds the completed-configuration screen's list and title bar to fields of a
 * SecurityConfigCompletedFragment and routes clicks on the previous-step and completed buttons to
 * its onClick. The two buttons are kept in this binding's own fields so that unbind can detach
 * their listeners after clearing the target fields; unbind may run only once.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SecurityConfigCompletedFragment_ViewBinding implements Unbinder {
  public SecurityConfigCompletedFragment target;

  public View prevStepView;

  public View configCompletedButton;

  @UiThread
  public SecurityConfigCompletedFragment_ViewBinding(final SecurityConfigCompletedFragment target,
      View source) {
    this.target = target;

    View view;
    target.configCompletedView = Utils.findRequiredViewAsType(source, R.id.rv_config_completed, "field 'configCompletedView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.security_log_title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_prev_step, "method 'onClick'");
    prevStepView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // first one, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_config_completed, "method 'onClick'");
    configCompletedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityConfigCompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.configCompletedView = null;
    target.titleBar = null;

    // Removing the listeners drops their references to target; the button fields are non-null only
    // between the constructor and unbind.
    prevStepView.setOnClickListener(null);
    prevStepView = null;
    configCompletedButton.setOnClickListener(null);
    configCompletedButton = null;
  }
}
