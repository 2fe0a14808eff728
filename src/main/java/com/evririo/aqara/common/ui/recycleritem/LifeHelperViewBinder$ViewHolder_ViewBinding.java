/*
 * Connects each view field of a LifeHelperViewBinder.ViewHolder to a child of an inflated row and
 * later releases those references. The constructor looks up every id under the source view. Where
 * the field needs a specific widget class, it checks that type. It then assigns the view to the
 * matching holder field. unbind clears the holder fields again and can run only once per binding.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import butterknife.internal.Utils;

public class LifeHelperViewBinder$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. It is null after unbind, which is how a second unbind call
     * is detected.
     */
    public LifeHelperViewBinder.ViewHolder target;

    @UiThread
    public LifeHelperViewBinder$ViewHolder_ViewBinding(LifeHelperViewBinder.ViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredView and findRequiredViewAsType fail when an id is missing from
        // source, or when the view has the wrong class. A layout without any of these ids
        // therefore fails as soon as the holder is built. The quoted string names the field in
        // that error.
        target.rootLyout = Utils.findRequiredViewAsType(source, R.id.cl_root_layout, "field 'rootLyout'", ConstraintLayout.class);
        target.mPole = Utils.findRequiredView(source, R.id.view_pole, "field 'mPole'");
        target.mIvLeftMainImageView = Utils.findRequiredViewAsType(source, R.id.iv_left_main, "field 'mIvLeftMainImageView'", ImageView.class);
        target.mTvLeftMainInfo = Utils.findRequiredViewAsType(source, R.id.tv_left_main_info, "field 'mTvLeftMainInfo'", TextView.class);
        target.mTvLeftSubInfo = Utils.findRequiredViewAsType(source, R.id.tv_lef_sub_info, "field 'mTvLeftSubInfo'", TextView.class);
        target.mIvRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
        target.mIvRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'mIvRightTwo'", ImageView.class);
        target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ImageView.class);
        target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
        target.mTvRightInfo = Utils.findRequiredViewAsType(source, R.id.tv_right_info, "field 'mTvRightInfo'", TextView.class);
        target.mLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'mLineBottom'");
        target.mDividerBottom = Utils.findRequiredView(source, R.id.view_divider_bottom, "field 'mDividerBottom'");
        target.mIvAvatarIcon = Utils.findRequiredViewAsType(source, R.id.iv_avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
        // This id comes from the camera module's R class rather than the app's, so the inflated
        // row layout must contain a view with that id.
        target.mSpinView = Utils.findRequiredViewAsType(source, com.drabevan.module.camera.R.id.spinView, "field 'mSpinView'", SpinView.class);
        target.mSpinViewOn = Utils.findRequiredView(source, R.id.iv_loading_on, "field 'mSpinViewOn'");
        target.mSpinViewOff = Utils.findRequiredView(source, R.id.iv_loading_off, "field 'mSpinViewOff'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before the views are released. A repeated
        // call then finds null and throws IllegalStateException instead of clearing the holder
        // twice.
        LifeHelperViewBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLyout = null;
        target.mPole = null;
        target.mIvLeftMainImageView = null;
        target.mTvLeftMainInfo = null;
        target.mTvLeftSubInfo = null;
        target.mIvRightArrow = null;
        target.mIvRightTwo = null;
        target.mSwitchView = null;
        target.mIvState = null;
        target.mTvRightInfo = null;
        target.mLineBottom = null;
        target.mDividerBottom = null;
        target.mIvAvatarIcon = null;
        target.mSpinView = null;
        target.mSpinViewOn = null;
        target.mSpinViewOff = null;
    }
}
