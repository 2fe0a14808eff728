/*
 * Wires the views of the initial-configuration screen into fields of an InitialConfigFragment and
 * clears them again. The constructor looks up each view by id in the given root and fails if one
 * is missing or has the wrong type; unbind then nulls the same three fields and may run only once.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public final class InitialConfigFragment_ViewBinding implements Unbinder {
  public InitialConfigFragment target;

  @UiThread
  public InitialConfigFragment_ViewBinding(InitialConfigFragment target, View source) {
    this.target = target;

    target.initialConfigView = Utils.findRequiredViewAsType(source, R.id.rv_initial_configuration, "field 'initialConfigView'", SlideRecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.security_log_title_bar, "field 'titleBar'", TitleBar.class);
    // This id is resolved from the com.evririo.aqarahome R class, not the imported one used for
    // the other two views.
    target.nextStepView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.tv_next_step, "field 'nextStepView'", TextView.class);
  }

  @Override
  public void unbind() {
    InitialConfigFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initialConfigView = null;
    target.titleBar = null;
    target.nextStepView = null;
  }
}
