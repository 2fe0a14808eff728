/*
 * Connects the dialog fragment's fields and click handler to its inflated view. The constructor
 * looks up the cancel button, the record button and the list by id and stores them in the target.
 * It gives both buttons debouncing listeners that forward to target.onClick. unbind reverses this:
 * it nulls the target's fields, detaches the listeners and drops the saved views.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevan.external.R;

public class ExistedDynamicChooseDialogFragment_ViewBinding implements Unbinder {
  public ExistedDynamicChooseDialogFragment target;

  public View recordView;

  public View cancelView;

  @UiThread
  public ExistedDynamicChooseDialogFragment_ViewBinding(final ExistedDynamicChooseDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // layout without these views cannot be bound.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_record, "field 'mTvRecord' and method 'onClick'");
    target.mTvRecord = Utils.castView(view, com.evririo.aqara.R.id.tv_record, "field 'mTvRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.drabevan.module.chart.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistedDynamicChooseDialogFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvRecord = null;
    target.mRecyclerView = null;

    // The listeners are removed so the views stop holding the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
