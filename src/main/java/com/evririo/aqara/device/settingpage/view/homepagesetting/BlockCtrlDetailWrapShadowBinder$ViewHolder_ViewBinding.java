/*
 * Connects a ViewHolder of BlockCtrlDetailWrapShadowBinder to its layout. The constructor finds
 * each widget in the source view by id and stores it in the holder's public fields, and unbind
 * clears those fields again. Each lookup goes through ButterKnife's Utils, which throws an
 * exception naming the field when the id is absent or the view has another type. A layout without
 * any one of these ids therefore cannot be bound.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class BlockCtrlDetailWrapShadowBinder$ViewHolder_ViewBinding implements Unbinder {
  public BlockCtrlDetailWrapShadowBinder.ViewHolder target;

  @UiThread
  public BlockCtrlDetailWrapShadowBinder$ViewHolder_ViewBinding(
      BlockCtrlDetailWrapShadowBinder.ViewHolder target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loading'", ImageView.class);
    target.ctrlIcon = Utils.findRequiredViewAsType(source, R.id.iv_ctrl_icon, "field 'ctrlIcon'", ImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteView'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.showName = Utils.findRequiredViewAsType(source, R.id.tv_ctrl_name, "field 'showName'", TextView.class);
    // The background view's id comes from com.evririo.aqarahome.R, not from the R class the other
    // ids use.
    target.bgView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_bg, "field 'bgView'", ImageView.class);
    // viewAdd is stored as a plain View, so no type check is done for it.
    target.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'viewAdd'");
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_info_hint, "field 'mIvHint'", ImageView.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.iv_ir_dot, "field 'mRedDot'", ImageView.class);
    target.ctrlViewGroup = Utils.findRequiredViewAsType(source, R.id.ctrl_group, "field 'ctrlViewGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockCtrlDetailWrapShadowBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
  }
}
