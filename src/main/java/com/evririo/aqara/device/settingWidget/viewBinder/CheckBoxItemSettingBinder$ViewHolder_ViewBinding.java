/*
 * Binds the fields of a CheckBoxItemSettingBinder.ViewHolder to child views of one item view,
 * looked up by id, and clears them again on unbind. The constructor fills every field in a single
 * pass, so the holder is usable as soon as this object exists. unbind nulls the target reference
 * and each field, and it must be called at most once.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public final class CheckBoxItemSettingBinder$ViewHolder_ViewBinding implements Unbinder {
  public CheckBoxItemSettingBinder.ViewHolder target;
  
  @UiThread
  public CheckBoxItemSettingBinder$ViewHolder_ViewBinding(CheckBoxItemSettingBinder.ViewHolder target, View view) {
    this.target = target;
    // A plain lookup rather than a required one, so this field stays null when the layout has no
    // such view.
    target.mPole = view.findViewById(R.id.view_pole);
    // ButterKnife's required lookup throws if the id is absent or the view is not an ImageView;
    // the quoted field name appears in that error.
    target.mIvLeftMainImageView = Utils.findRequiredViewAsType(view, R.id.iv_left_main, "field 'mIvLeftMainImageView'", ImageView.class);
    target.mTvLeftMainInfo = Utils.findRequiredViewAsType(view, R.id.tv_left_main_info, "field 'mTvLeftMainInfo'", TextView.class);
    target.mTvLeftSubInfo = Utils.findRequiredViewAsType(view, R.id.tv_lef_sub_info, "field 'mTvLeftSubInfo'", TextView.class);
    target.mIvRightArrow = Utils.findRequiredViewAsType(view, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
    target.mIvRightTwo = Utils.findRequiredViewAsType(view, R.id.iv_right_two, "field 'mIvRightTwo'", ImageView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(view, R.id.switch_view, "field 'mSwitchView'", ImageView.class);
    target.mTvRightInfo = Utils.findRequiredViewAsType(view, R.id.tv_right_info, "field 'mTvRightInfo'", TextView.class);
    // As with mPole, an optional lookup, so a layout without a bottom line leaves this null.
    target.mLineBottom = view.findViewById(R.id.view_line_bottom);
    target.mIvAvatarIcon = Utils.findRequiredViewAsType(view, R.id.iv_avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
  }
  
  @Override
  public void unbind() {
    CheckBoxItemSettingBinder.ViewHolder viewHolder = this.target;
    // A cleared target marks a finished unbind, which lets a repeated call be detected.
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mPole = null;
      viewHolder.mIvLeftMainImageView = null;
      viewHolder.mTvLeftMainInfo = null;
      viewHolder.mTvLeftSubInfo = null;
      viewHolder.mIvRightArrow = null;
      viewHolder.mIvRightTwo = null;
      viewHolder.mSwitchView = null;
      viewHolder.mTvRightInfo = null;
      viewHolder.mLineBottom = null;
      viewHolder.mIvAvatarIcon = null;
      return;
    } 
    // Reached only on a second unbind, after the first has already set target to null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
