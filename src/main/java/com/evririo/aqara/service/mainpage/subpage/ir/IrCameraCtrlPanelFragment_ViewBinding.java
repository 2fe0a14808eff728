/*
 * Binds the camera ViewStub into IrCameraCtrlPanelFragment on top of the base panel binding, and
 * clears it again on unbind.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class IrCameraCtrlPanelFragment_ViewBinding extends MeldaDorCtrlBasePanelFragment_ViewBinding {

    public IrCameraCtrlPanelFragment target;

    @UiThread
    public IrCameraCtrlPanelFragment_ViewBinding(IrCameraCtrlPanelFragment irCameraCtrlPanelFragment, View view) {
        super(irCameraCtrlPanelFragment, view);
        this.target = irCameraCtrlPanelFragment;
        // Required lookup: the layout must contain viewstub_camera as a ViewStub, or binding
        // throws.
        irCameraCtrlPanelFragment.mViewStubCamera = Utils.findRequiredViewAsType(view, R.id.viewstub_camera, "field 'mViewStubCamera'", ViewStub.class);
    }

    @Override
    public void unbind() {
        IrCameraCtrlPanelFragment irCameraCtrlPanelFragment = this.target;
        if (irCameraCtrlPanelFragment != null) {
            this.target = null;
            irCameraCtrlPanelFragment.mViewStubCamera = null;
            super.unbind();
            return;
        }
        // Reached on a repeated unbind, because the first call nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
