/*
 * Connects CustomCtrlFragment's RecyclerView and NoDataView fields to views found by id in the
 * given root. It throws if either view is missing or has the wrong type. The empty-state view's id
 * comes from a different R class than the list's id. unbind clears both fields and drops the
 * target.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataView;

public class CustomCtrlFragment_ViewBinding implements Unbinder {
  public CustomCtrlFragment target;

  @UiThread
  public CustomCtrlFragment_ViewBinding(CustomCtrlFragment target, View source) {
    this.target = target;

    target.mCustomRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_custom, "field 'mCustomRecyclerView'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.no_data_view, "field 'mNoDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCtrlFragment target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomRecyclerView = null;
    target.mNoDataView = null;
  }
}
