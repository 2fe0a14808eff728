/*
 * Finds the five child views of a BlockRelatedSceneEntityViewBinder.ViewHolder by id and stores
 * them in its annotated fields. unbind clears those fields again.
 */
package com.evririo.aqara.device.devicepage.scenepanel.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public class BlockRelatedSceneEntityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  public BlockRelatedSceneEntityViewBinder.ViewHolder target;

  @UiThread
  public BlockRelatedSceneEntityViewBinder$ViewHolder_ViewBinding(BlockRelatedSceneEntityViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name is used in that message.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteBtn'", ImageView.class);
    target.mainInfo = Utils.findRequiredViewAsType(source, R.id.tv_main_info, "field 'mainInfo'", TextView.class);
    target.showIcon = Utils.findRequiredViewAsType(source, R.id.iv_info_icon, "field 'showIcon'", ImageView.class);
    // This id comes from the com.evririo.aqarahome R class, not the com.evririo.aqara one.
    target.ivBg = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.infoViewGroup = Utils.findRequiredViewAsType(source, R.id.info_group, "field 'infoViewGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind call fail at the
    // check below.
    BlockRelatedSceneEntityViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteBtn = null;
    target.mainInfo = null;
    target.showIcon = null;
    target.ivBg = null;
    target.infoViewGroup = null;
  }
}
