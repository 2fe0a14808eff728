/*
 * Binds the PA fragment's volume layout and its start and end marker views on top of the base
 * red-dot binding, and releases all of them in unbind.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class PAPanelFragment_ViewBinding extends MeldaDorCtrlBasePanelFragment_ViewBinding {
  /**
   * Hides the base class's target field, so each class keeps and clears its own reference.
   */
  public PAPanelFragment target;

  @UiThread
  public PAPanelFragment_ViewBinding(PAPanelFragment target, View source) {
    // The base constructor binds the red-dot view first and stores the target in its own field.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source, or if the view has the wrong type.
    target.mVolumeLayout = Utils.findRequiredViewAsType(source, R.id.fl_vertical_volume, "field 'mVolumeLayout'", RelativeLayout.class);
    target.mVolumeStartView = Utils.findRequiredView(source, R.id.v_volume_start, "field 'mVolumeStartView'");
    target.mVolumeEndView = Utils.findRequiredView(source, R.id.v_volume_end, "field 'mVolumeEndView'");
  }

  @Override
  public void unbind() {
    PAPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeLayout = null;
    target.mVolumeStartView = null;
    target.mVolumeEndView = null;

    // Runs after this class's fields are nulled, so the base class then clears the red-dot view
    // and its own target.
    super.unbind();
  }
}
