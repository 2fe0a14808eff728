/*
 * Assigns the fragment's annotated view fields from the inflated layout and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which throws if a view is missing or has the
 * wrong type.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.pwd;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

public class SetPwdFragment_ViewBinding implements Unbinder{
    public SetPwdFragment fragment;

    @UiThread
    public SetPwdFragment_ViewBinding(SetPwdFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup passes a field description, so an error message names the field whose view
        // could not be bound.
        this.fragment.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        this.fragment.mTvSetPwd = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_set_pwd, "field 'mTvSetPwd'", TextView.class);
        this.fragment.mTvSetPwdTips = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_set_pwd_tips, "field 'mTvSetPwdTips'", TextView.class);
        this.fragment.mAuthCodeLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.auth_code_layout, "field 'mAuthCodeLayout'", LinearLayout.class);
        this.fragment.mTvAuthCodeError = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_autocode_error, "field 'mTvAuthCodeError'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SetPwdFragment target = this.fragment;
        // Unbinding works once; a second call throws because the first cleared the fragment
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.mTitleBar = null;
        target.mTvSetPwd = null;
        target.mTvSetPwdTips = null;
        target.mAuthCodeLayout = null;
        target.mTvAuthCodeError = null;

    }
}
