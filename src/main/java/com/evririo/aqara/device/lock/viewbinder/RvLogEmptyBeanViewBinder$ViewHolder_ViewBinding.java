/*
 * Binds the five views of an RvLogEmptyBeanViewBinder.ViewHolder by id from its inflated row and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates this object,
 * so each field is set before bindEmptyState runs.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class RvLogEmptyBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public RvLogEmptyBeanViewBinder.ViewHolder target;

  @UiThread
  public RvLogEmptyBeanViewBinder$ViewHolder_ViewBinding(RvLogEmptyBeanViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The required lookups fail when an id is missing from the row and name the field in the
    // message. The typed variants also check the view's class.
    target.layoutView = Utils.findRequiredView(source, R.id.ll_layout, "field 'layoutView'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_no_log_content, "field 'tvEmptyContent'", TextView.class);
    target.tvEmptyBtn = Utils.findRequiredViewAsType(source, R.id.tv_no_log_btn, "field 'tvEmptyBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvLogEmptyBeanViewBinder.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.layoutView = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.tvEmptyContent = null;
    target.tvEmptyBtn = null;
  }
}
