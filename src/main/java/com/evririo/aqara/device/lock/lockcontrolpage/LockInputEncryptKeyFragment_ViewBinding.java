/*
 * Connects the fragment's two binding buttons to its onClick method. The constructor looks up each
 * required view in the inflated layout and installs a debouncing listener that forwards taps.
 * unbind detaches both listeners and drops every reference, and a second call throws
 * IllegalStateException.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LockInputEncryptKeyFragment_ViewBinding implements Unbinder {
  public LockInputEncryptKeyFragment target;

  public View manualBindingButton;

  public View scanBindingButton;

  @UiThread
  public LockInputEncryptKeyFragment_ViewBinding(final LockInputEncryptKeyFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.btn_manual_binding, "method 'onClick'");
    manualBindingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_binding, "method 'onClick'");
    scanBindingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    manualBindingButton.setOnClickListener(null);
    manualBindingButton = null;
    scanBindingButton.setOnClickListener(null);
    scanBindingButton = null;
  }
}
