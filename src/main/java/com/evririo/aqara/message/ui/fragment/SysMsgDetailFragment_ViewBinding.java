/*
 * Connects the four view fields of SysMsgDetailFragment to views inside a given root, and clears
 * them again on unbind.
 */
package com.evririo.aqara.message.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public final class SysMsgDetailFragment_ViewBinding implements Unbinder {
  public SysMsgDetailFragment target;

  @UiThread
  public SysMsgDetailFragment_ViewBinding(SysMsgDetailFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type; the quoted field name
    // appears in the error raised when the view is missing or of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvMsgTitle = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SysMsgDetailFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvMsgTitle = null;
    target.tvTime = null;
    target.tvDetail = null;
  }
}
