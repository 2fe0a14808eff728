/*
 * Binds the six views CameraScanActivity uses, from a given root or its window's decor view, and
 * clears them again in unbind. The activity attaches its own click listeners, so this binding only
 * assigns and nulls fields. ButterKnife.bind in the activity's onCreate resolves to this class.
 */
package com.evririo.aqara.device.adddevicepage.gateway.scan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

public class CameraScanActivity_ViewBinding implements Unbinder {
  public CameraScanActivity target;

  @UiThread
  public CameraScanActivity_ViewBinding(CameraScanActivity target) {
    // Without an explicit root, the window's decor view is searched, so every ID must be inside
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraScanActivity_ViewBinding(CameraScanActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type fails with an error that names the
    // field, instead of leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The IDs come from two different R classes, so each view must exist in the layout under the R
    // class named here.
    target.mIvQrcode = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mTvNotHeardAnyThing = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_not_heard_anything, "field 'mTvNotHeardAnyThing'", TextView.class);
    target.mHearVolumeLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.layout_hear_hint_volue, "field 'mHearVolumeLayout'", LinearLayout.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mVoiceTipsView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_voice_tips, "field 'mVoiceTipsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraScanActivity target = this.target;
    // A second unbind throws, so the owner must call it only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIvQrcode = null;
    target.mTvNotHeardAnyThing = null;
    target.mHearVolumeLayout = null;
    target.mNextBtn = null;
    target.mVoiceTipsView = null;
  }
}
