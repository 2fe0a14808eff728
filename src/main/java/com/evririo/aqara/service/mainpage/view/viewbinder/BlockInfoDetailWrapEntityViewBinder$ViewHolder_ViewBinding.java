/*
 * Wires the views of an information tile's holder. The constructor looks up each view by ID in the
 * inflated layout and assigns it to the matching public field of the holder, and unbind sets those
 * fields back to null. Unbind may succeed once per instance.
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

public class BlockInfoDetailWrapEntityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value makes a later unbind throw.
   */
  public BlockInfoDetailWrapEntityViewBinder.ViewHolder target;

  @UiThread
  public BlockInfoDetailWrapEntityViewBinder$ViewHolder_ViewBinding(
      BlockInfoDetailWrapEntityViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the ID is missing from source or the view
    // has another type, so layout mismatches surface as soon as the holder is created.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteBtn'", ImageView.class);
    target.mainInfo = Utils.findRequiredViewAsType(source, R.id.tv_main_info, "field 'mainInfo'", TextView.class);
    target.subInfo = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'subInfo'", TextView.class);
    target.infoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'infoTime'", TextView.class);
    target.showIcon = Utils.findRequiredViewAsType(source, R.id.iv_info_icon, "field 'showIcon'", ImageView.class);
    target.ivInfoHint = Utils.findRequiredViewAsType(source, R.id.iv_info_hint, "field 'ivInfoHint'", ImageView.class);
    // This ID is taken from a different R class than the rest, and the layout must still contain
    // it.
    target.ivBg = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.infoViewGroup = Utils.findRequiredViewAsType(source, R.id.info_group, "field 'infoViewGroup'", Group.class);
    // No type check, because the field is a plain View.
    target.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'viewAdd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockInfoDetailWrapEntityViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call hits the exception above.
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
