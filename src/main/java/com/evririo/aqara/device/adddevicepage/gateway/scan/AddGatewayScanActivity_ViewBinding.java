/*
 * Binds AddGatewayScanActivity's title bar and flash button from a root view and sends debounced
 * flash-button clicks to toggleFlash. unbind reverses each step: it clears the activity's fields,
 * detaches the click listener and can run only once per binding.
 */
package com.evririo.aqara.device.adddevicepage.gateway.scan;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddGatewayScanActivity_ViewBinding implements Unbinder {
  public AddGatewayScanActivity target;

  /**
   * Holds the flash button as a plain View so unbind can remove its click listener after the
   * activity's typed field has been cleared.
   */
  public View flashBtnView;

  @UiThread
  public AddGatewayScanActivity_ViewBinding(AddGatewayScanActivity target) {
    // With no explicit root, the window's decor view is searched, so both IDs must exist somewhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGatewayScanActivity_ViewBinding(final AddGatewayScanActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_flash, "field 'mFlashBtn' and method 'toggleFlash'");
    target.mFlashBtn = Utils.castView(view, com.evririo.aqara.R.id.btn_flash, "field 'mFlashBtn'", ImageButton.class);
    flashBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap toggles the flash once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFlash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGatewayScanActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFlashBtn = null;

    flashBtnView.setOnClickListener(null);
    flashBtnView = null;
  }
}
