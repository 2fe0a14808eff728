/*
 * Wires the views of a checkbox setting row into the fields of a
 * CheckBoxItemSettingBinder.ViewHolder, and later clears them. The constructor looks up each view
 * in the given source view by resource ID and stores it in the holder. unbind nulls those same
 * fields and the stored target, so a binding can be cleared once.
 */
package com.evririo.aqara.device.settingWidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

public final class CheckBoxItemSettingBinder$ViewHolder_ViewBinding implements Unbinder {
    private CheckBoxItemSettingBinder.ViewHolder target;

    public CheckBoxItemSettingBinder$ViewHolder_ViewBinding(CheckBoxItemSettingBinder.ViewHolder target, View source) {
        this.target = target;

        // mPole and mLineBottom use plain findViewById, so they stay null when the source view has
        // no such ID.
        target.mPole = source.findViewById(R.id.view_pole);
        target.mIvLeftMainImageView = butterknife.a.f.a(source, R.id.iv_left_main, "field 'mIvLeftMainImageView'", ImageView.class);
        target.mTvLeftMainInfo = butterknife.a.f.a(source, R.id.tv_left_main_info, "field 'mTvLeftMainInfo'", TextView.class);
        target.mTvLeftSubInfo = butterknife.a.f.a(source, R.id.tv_lef_sub_info, "field 'mTvLeftSubInfo'", TextView.class);
        target.mIvRightArrow = butterknife.a.f.a(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
        target.mIvRightTwo = butterknife.a.f.a(source, R.id.iv_right_two, "field 'mIvRightTwo'", ImageView.class);
        target.mSwitchView = butterknife.a.f.a(source, R.id.switch_view, "field 'mSwitchView'", ImageView.class);
        target.mTvRightInfo = butterknife.a.f.a(source, R.id.tv_right_info, "field 'mTvRightInfo'", TextView.class);
        target.mLineBottom = source.findViewById(R.id.view_line_bottom);
        target.mIvAvatarIcon = butterknife.a.f.a(source, R.id.iv_avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckBoxItemSettingBinder.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes the next unbind call fail.
        this.target = null;

        // After this point the holder no longer references any of the row's views.
        target.mPole = null;
        target.mIvLeftMainImageView = null;
        target.mTvLeftMainInfo = null;
        target.mTvLeftSubInfo = null;
        target.mIvRightArrow = null;
        target.mIvRightTwo = null;
        target.mSwitchView = null;
        target.mTvRightInfo = null;
        target.mLineBottom = null;
        target.mIvAvatarIcon = null;
    }
}
