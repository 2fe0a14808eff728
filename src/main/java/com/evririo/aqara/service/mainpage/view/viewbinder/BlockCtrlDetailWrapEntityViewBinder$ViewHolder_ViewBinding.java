/*
 * Wires the views of a control tile's holder. The constructor looks up each view by ID in the
 * inflated layout and stores it into the matching public field of the holder, and unbind clears
 * those fields again. Construction must come first, and unbind may succeed only once per instance.
 */
package com.evririo.aqara.service.mainpage.view.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class BlockCtrlDetailWrapEntityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also serves as the flag that detects a second unbind.
   */
  public BlockCtrlDetailWrapEntityViewBinder.ViewHolder target;

  @UiThread
  public BlockCtrlDetailWrapEntityViewBinder$ViewHolder_ViewBinding(
      BlockCtrlDetailWrapEntityViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message when the ID is absent from
    // source or the view has another type, so a layout change fails here at holder creation rather
    // than later during bind.
    target.loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loading'", ImageView.class);
    target.ctrlIcon = Utils.findRequiredViewAsType(source, R.id.iv_ctrl_icon, "field 'ctrlIcon'", ImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteView'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.showName = Utils.findRequiredViewAsType(source, R.id.tv_ctrl_name, "field 'showName'", TextView.class);
    // This ID comes from a different R class than the others, so the inflated layout must contain
    // a view with that ID.
    target.bgView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_bg, "field 'bgView'", ImageView.class);
    // Plain lookup with no type check, since the field is declared as View.
    target.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'viewAdd'");
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_info_hint, "field 'mIvHint'", ImageView.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.iv_ir_dot, "field 'mRedDot'", ImageView.class);
    target.ctrlViewGroup = Utils.findRequiredViewAsType(source, R.id.ctrl_group, "field 'ctrlViewGroup'", Group.class);
    target.mIvswitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvswitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockCtrlDetailWrapEntityViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call reaches the exception above instead of nulling
    // the fields again.
    this.target = null;

    target.loading = null;
    target.ctrlIcon = null;
    target.deleteView = null;
    target.tvStatus = null;
    target.showName = null;
    target.bgView = null;
    target.viewAdd = null;
    target.mIvHint = null;
    target.mRedDot = null;
    target.ctrlViewGroup = null;
    target.mIvswitch = null;
  }
}
