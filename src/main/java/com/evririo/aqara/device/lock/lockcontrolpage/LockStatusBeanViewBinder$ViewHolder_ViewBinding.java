/*
 * Fills the ViewHolder's seven annotated view fields from its item layout and later clears them.
 * Fields typed as ViewStub, TextView or Group are looked up with a type check, so a missing or
 * mismatched view fails when the holder is bound rather than on first use. unbind nulls every
 * field and the target reference, and throws IllegalStateException if called a second time.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class LockStatusBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public LockStatusBeanViewBinder.ViewHolder target;

  @UiThread
  public LockStatusBeanViewBinder$ViewHolder_ViewBinding(
      LockStatusBeanViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mVsUnknow = Utils.findRequiredViewAsType(source, R.id.vs_unknow, "field 'mVsUnknow'", ViewStub.class);
    target.mSquareTongue = Utils.findRequiredView(source, R.id.iv_square_tongue, "field 'mSquareTongue'");
    target.mAntiTongue = Utils.findRequiredView(source, R.id.iv_anti_tongue, "field 'mAntiTongue'");
    target.mLockStatusHintStr = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'mLockStatusHintStr'", TextView.class);
    target.mLockShape = Utils.findRequiredView(source, R.id.iv_lock_shape, "field 'mLockShape'");
    target.mLockStatusDetailHint = Utils.findRequiredViewAsType(source, R.id.tv_status_detail_hint, "field 'mLockStatusDetailHint'", TextView.class);
    target.lockStatusViewGroup = Utils.findRequiredViewAsType(source, R.id.lock_status_group, "field 'lockStatusViewGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the holder's fields can still be cleared after this.target is reset
    // below.
    LockStatusBeanViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVsUnknow = null;
    target.mSquareTongue = null;
    target.mAntiTongue = null;
    target.mLockStatusHintStr = null;
    target.mLockShape = null;
    target.mLockStatusDetailHint = null;
    target.lockStatusViewGroup = null;
  }
}
