/*
 * Connects a ViewHolder of BlockInfoDetailWrapShadowBinder to its layout. The constructor finds
 * each widget in the source view by id and stores it in the holder's public fields, and unbind
 * clears them. Each lookup uses ButterKnife's Utils, which throws an exception naming the field if
 * the id is missing or the view has another type. Binding therefore fails at once on a layout that
 * lacks any of these ids.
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

public class BlockInfoDetailWrapShadowBinder$ViewHolder_ViewBinding implements Unbinder {
  public BlockInfoDetailWrapShadowBinder.ViewHolder target;

  @UiThread
  public BlockInfoDetailWrapShadowBinder$ViewHolder_ViewBinding(
      BlockInfoDetailWrapShadowBinder.ViewHolder target, View source) {
    this.target = target;

    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteBtn'", ImageView.class);
    target.mainInfo = Utils.findRequiredViewAsType(source, R.id.tv_main_info, "field 'mainInfo'", TextView.class);
    target.subInfo = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'subInfo'", TextView.class);
    target.infoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'infoTime'", TextView.class);
    target.showIcon = Utils.findRequiredViewAsType(source, R.id.iv_info_icon, "field 'showIcon'", ImageView.class);
    target.ivInfoHint = Utils.findRequiredViewAsType(source, R.id.iv_info_hint, "field 'ivInfoHint'", ImageView.class);
    // This id comes from com.evririo.aqarahome.R, not from the R class the other ids use.
    target.ivBg = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.infoViewGroup = Utils.findRequiredViewAsType(source, R.id.info_group, "field 'infoViewGroup'", Group.class);
    // viewAdd is stored as a plain View, so no type check is done for it.
    target.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'viewAdd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockInfoDetailWrapShadowBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteBtn = null;
    target.mainInfo = null;
    target.subInfo = null;
    target.infoTime = null;
    target.showIcon = null;
    target.ivInfoHint = null;
    target.ivBg = null;
    target.infoViewGroup = null;
    target.viewAdd = null;
  }
}
