/*
 * Connects CameraCtrlFragment's two annotated fields to views found by id in the given root. It
 * throws if a required view is missing or has the wrong type. unbind clears those fields and the
 * target reference.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public class CameraCtrlFragment_ViewBinding implements Unbinder {
  public CameraCtrlFragment target;

  @UiThread
  public CameraCtrlFragment_ViewBinding(CameraCtrlFragment target, View source) {
    this.target = target;

    target.mViewCustom = Utils.findRequiredView(source, R.id.key_custom, "field 'mViewCustom'");
    target.mViewStubCamera = Utils.findRequiredViewAsType(source, R.id.viewstub_camera, "field 'mViewStubCamera'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCtrlFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewCustom = null;
    target.mViewStubCamera = null;
  }
}
