/*
 * Finds the red-dot light ImageView in the inflated source view, assigns it to the fragment, and
 * clears it again in unbind.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class MeldaDorCtrlBasePanelFragment_ViewBinding implements Unbinder {
  public MeldaDorCtrlBasePanelFragment target;

  @UiThread
  public MeldaDorCtrlBasePanelFragment_ViewBinding(MeldaDorCtrlBasePanelFragment target,
      View source) {
    this.target = target;

    // Throws if no view has this id or the view is not an ImageView.
    target.mIvRedDotLight = Utils.findRequiredViewAsType(source, R.id.iv_ir_dot_light, "field 'mIvRedDotLight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeldaDorCtrlBasePanelFragment target = this.target;
    // Nulling target marks the binding as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRedDotLight = null;
  }
}
