/*
 * Binds and releases the four views of HomeAlarmGuideDialogFragment. The constructor looks up each
 * id in the inflated root and writes the view into the fragment's field, and unbind clears those
 * fields. A binding can be released only once; a second unbind throws.
 */
package com.evririo.aqara.common.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class HomeAlarmGuideDialogFragment_ViewBinding implements Unbinder {

    public HomeAlarmGuideDialogFragment target;

    @UiThread
    public HomeAlarmGuideDialogFragment_ViewBinding(HomeAlarmGuideDialogFragment target, View source) {
        this.target = target;
        // Each lookup throws with the field named in the message if the id is absent or the view
        // has another type.
        target.mTvNotTip = Utils.findRequiredViewAsType(source, R.id.tv_not_tip, "field 'mTvNotTip'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'mBtnSetting'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAlarmGuideDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated unbind reaches the exception above.
        this.target = null;

        target.mTvNotTip = null;
        target.mVideoView = null;
        target.mBtnCancel = null;
        target.mBtnSetting = null;
    }
}
