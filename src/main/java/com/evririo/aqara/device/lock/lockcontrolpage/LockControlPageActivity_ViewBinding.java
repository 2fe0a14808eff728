/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view; each required lookup throws an error
 * that names the field when its id is missing, and typed lookups also cast to the field's type.
 * unbind sets every field to null and can run only once for each binding.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class LockControlPageActivity_ViewBinding implements Unbinder {
  private LockControlPageActivity target;

  @UiThread
  public LockControlPageActivity_ViewBinding(LockControlPageActivity target) {
    // Searching from the decor view lets the lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockControlPageActivity_ViewBinding(LockControlPageActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.log_rv, "field 'mRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.drabevan.commonui.R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    target.mVsUnknow = Utils.findRequiredViewAsType(source, R.id.vs_unknow, "field 'mVsUnknow'", ViewStub.class);
    // Plain lookups keep the result as View, matching how the tongue and shape fields are
    // declared.
    target.mSquareTongue = Utils.findRequiredView(source, R.id.iv_square_tongue, "field 'mSquareTongue'");
    target.mAngleTongue = Utils.findRequiredView(source, R.id.iv_angle_tongue, "field 'mAngleTongue'");
    target.mAngleTongueBg = Utils.findRequiredView(source, R.id.iv_angle_tongue_bg, "field 'mAngleTongueBg'");
    target.mAntiTongue = Utils.findRequiredView(source, R.id.iv_anti_tongue, "field 'mAntiTongue'");
    target.mLockStatusHintStr = Utils.findRequiredViewAsType(source, R.id.tv_status_hint, "field 'mLockStatusHintStr'", TextView.class);
    target.mLockShape = Utils.findRequiredView(source, R.id.iv_lock_shape, "field 'mLockShape'");
    target.mLockStatusDetailHint = Utils.findRequiredViewAsType(source, R.id.tv_status_detail_hint, "field 'mLockStatusDetailHint'", TextView.class);
    target.lockStatusViewGroup = Utils.findRequiredViewAsType(source, R.id.lock_status_group, "field 'lockStatusViewGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockControlPageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are set to null.
    this.target = null;

    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mTitlebar = null;
    target.mVsUnknow = null;
    target.mSquareTongue = null;
    target.mAngleTongue = null;
    target.mAngleTongueBg = null;
    target.mAntiTongue = null;
    target.mLockStatusHintStr = null;
    target.mLockShape = null;
    target.mLockStatusDetailHint = null;
    target.lockStatusViewGroup = null;
  }
}
