/*
 * Binds the views of one radio-button setting row onto the fields of a
 * RadioButtonItemViewBinder.ViewHolder, and later clears them. The constructor looks up each view
 * in the given source view and stores it on the holder, which this object keeps. Calling unbind
 * nulls those fields and drops the holder, so each binding can be unbound only once.
 */
package com.evririo.aqara.device.settingWidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class RadioButtonItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private RadioButtonItemViewBinder.ViewHolder holder;

    public RadioButtonItemViewBinder$ViewHolder_ViewBinding(RadioButtonItemViewBinder.ViewHolder holder, View source) {
        this.holder = holder;
        // Plain lookup with no check: mPole stays null when the source has no view_pole, unlike
        // the required lookups below.
        holder.mPole = source.findViewById(R.id.view_pole);
        // Required lookups throw when the id is missing or the view has the wrong type; the quoted
        // text names the field in that error.
        holder.mIvLeftMainImageView = Utils.findRequiredViewAsType(source, R.id.iv_left_main, "field 'mIvLeftMainImageView'", ImageView.class);
        holder.mTvLeftMainInfo = Utils.findRequiredViewAsType(source, R.id.tv_left_main_info, "field 'mTvLeftMainInfo'", TextView.class);
        holder.mTvLeftSubInfo = Utils.findRequiredViewAsType(source, R.id.tv_lef_sub_info, "field 'mTvLeftSubInfo'", TextView.class);
        holder.mIvRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
        holder.mIvRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_right_two, "field 'mIvRightTwo'", ImageView.class);
        holder.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ImageView.class);
        holder.mTvRightInfo = Utils.findRequiredViewAsType(source, R.id.tv_right_info, "field 'mTvRightInfo'", TextView.class);
        // Like mPole, mLineBottom may be left null.
        holder.mLineBottom = source.findViewById(R.id.view_line_bottom);
        holder.mIvAvatarIcon = Utils.findRequiredViewAsType(source, R.id.iv_avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RadioButtonItemViewBinder.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            // Dropping the holder first means a second unbind call reaches the throw below.
            this.holder = null;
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
        throw new IllegalStateException("Bindings already cleared.");
    }
}
