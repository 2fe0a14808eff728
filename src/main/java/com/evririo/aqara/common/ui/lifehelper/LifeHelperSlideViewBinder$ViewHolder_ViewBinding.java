/*
 * Looks up each view of a LifeHelperSlideViewBinder.ViewHolder by resource id inside the given
 * root view and stores it in the holder's public fields, then clears those fields again in unbind.
 * The constructor fills every field at once. unbind can succeed only once, because it nulls the
 * stored target and a second call throws IllegalStateException.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class LifeHelperSlideViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that null is what marks
   * the bindings as cleared.
   */
  public LifeHelperSlideViewBinder.ViewHolder target;

  @UiThread
  public LifeHelperSlideViewBinder$ViewHolder_ViewBinding(LifeHelperSlideViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the inflated layout, and the message
    // names the field given as the string. A layout without any of these ids therefore fails when
    // the holder is created, not later with a null view.
    target.mPole = Utils.findRequiredView(source, R.id.view_pole, "field 'mPole'");
    // The AsType variant also casts the found view to the given class, so an id that points at a
    // view of another type fails here as well.
    target.mIvLeftMainImageView = Utils.findRequiredViewAsType(source, R.id.iv_left_main, "field 'mIvLeftMainImageView'", ImageView.class);
    target.mTvLeftMainInfo = Utils.findRequiredViewAsType(source, R.id.tv_left_main_info, "field 'mTvLeftMainInfo'", TextView.class);
    target.mTvLeftSubInfo = Utils.findRequiredViewAsType(source, R.id.tv_lef_sub_info, "field 'mTvLeftSubInfo'", TextView.class);
    target.mIvRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
    target.mIvRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'mIvRightTwo'", ImageView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ImageView.class);
    target.mTvRightInfo = Utils.findRequiredViewAsType(source, R.id.tv_right_info, "field 'mTvRightInfo'", TextView.class);
    target.mLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'mLineBottom'");
    target.slideMenuLayout = Utils.findRequiredView(source, R.id.layout_for_slide_menu, "field 'slideMenuLayout'");
    target.deleteView = Utils.findRequiredView(source, R.id.delete_slide_item, "field 'deleteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeHelperSlideViewBinder.ViewHolder target = this.target;
    // The target is copied to a local and the field is nulled before the views are cleared, so any
    // later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be collected even if the holder object lives
    // longer.
    target.mPole = null;
    target.mIvLeftMainImageView = null;
    target.mTvLeftMainInfo = null;
    target.mTvLeftSubInfo = null;
    target.mIvRightArrow = null;
    target.mIvRightTwo = null;
    target.mSwitchView = null;
    target.mTvRightInfo = null;
    target.mLineBottom = null;
    target.slideMenuLayout = null;
    target.deleteView = null;
  }
}
