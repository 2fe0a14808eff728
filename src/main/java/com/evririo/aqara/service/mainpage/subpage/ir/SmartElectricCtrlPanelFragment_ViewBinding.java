/*
 * Binds the smart-appliance fragment's two ViewStubs after the base red-dot binding, and in unbind
 * nulls them before handing over to the base class.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class SmartElectricCtrlPanelFragment_ViewBinding extends MeldaDorCtrlBasePanelFragment_ViewBinding {
  /**
   * Hides the base class's target field, so this class and the base clear separate references.
   */
  public SmartElectricCtrlPanelFragment target;

  @UiThread
  public SmartElectricCtrlPanelFragment_ViewBinding(SmartElectricCtrlPanelFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a ViewStub.
    target.mViewStubMainCtrlList = Utils.findRequiredViewAsType(source, R.id.viewstub_main_control_list, "field 'mViewStubMainCtrlList'", ViewStub.class);
    target.mViewStubSubCtrlList = Utils.findRequiredViewAsType(source, R.id.viewstub_sub_control_list, "field 'mViewStubSubCtrlList'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SmartElectricCtrlPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw right here.
    this.target = null;

    target.mViewStubMainCtrlList = null;
    target.mViewStubSubCtrlList = null;

    // The base unbind then clears the red-dot view and its own target.
    super.unbind();
  }
}
