/*
 * Binds the eight views of a UserManageItemViewBinder.ViewHolder by id and clears them on unbind.
 * ButterKnife.bind in the holder's constructor creates this object. Both user layouts the binder
 * can inflate go through the same lookups, so each layout must hold every id here.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class UserManageItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public UserManageItemViewBinder.ViewHolder target;

  @UiThread
  public UserManageItemViewBinder$ViewHolder_ViewBinding(UserManageItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails when the id is missing or the view has the wrong class, and names
    // the field in its message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.id_root_layout, "field 'layout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name_info, "field 'name'", TextView.class);
    target.fingerInfo = Utils.findRequiredViewAsType(source, R.id.tv_finger_info, "field 'fingerInfo'", TextView.class);
    target.passWordInfo = Utils.findRequiredViewAsType(source, R.id.tv_password_info, "field 'passWordInfo'", TextView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.ll_right_view, "field 'slideView'", LinearLayout.class);
    target.changePermissionView = Utils.findRequiredViewAsType(source, R.id.change_permission_slide_item, "field 'changePermissionView'", TextView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete_slide_item, "field 'deleteView'", TextView.class);
    // The divider is bound as a plain View, so a view of any type fits this id.
    target.horizonLine = Utils.findRequiredView(source, R.id.horizontal_line, "field 'horizonLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManageItemViewBinder.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.fingerInfo = null;
    target.passWordInfo = null;
    target.slideView = null;
    target.changePermissionView = null;
    target.deleteView = null;
    target.horizonLine = null;
  }
}
