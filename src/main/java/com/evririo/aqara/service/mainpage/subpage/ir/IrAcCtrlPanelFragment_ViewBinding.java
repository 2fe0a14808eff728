/*
 * Binds the AC panel's temperature, status and stateless-icon views into IrAcCtrlPanelFragment
 * after the parent binding runs, so the fragment's @BindView fields are set once its layout is
 * inflated. unbind nulls those fields and then lets the parent clear its own.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class IrAcCtrlPanelFragment_ViewBinding extends MeldaDorCtrlBasePanelFragment_ViewBinding {

    public IrAcCtrlPanelFragment target;

    @UiThread
    public IrAcCtrlPanelFragment_ViewBinding(IrAcCtrlPanelFragment irAcCtrlPanelFragment, View view) {
        super(irAcCtrlPanelFragment, view);
        this.target = irAcCtrlPanelFragment;
        // Every lookup is required and typed, so a layout that lacks one of these IDs, or holds
        // the wrong view class, fails here rather than at first use.
        irAcCtrlPanelFragment.mTvTempUnit = Utils.findRequiredViewAsType(view, R.id.tv_temp_unit, "field 'mTvTempUnit'", TextView.class);
        irAcCtrlPanelFragment.mTvTempValue = Utils.findRequiredViewAsType(view, R.id.tv_temp, "field 'mTvTempValue'", TextView.class);
        irAcCtrlPanelFragment.mIvStatelessIcon = Utils.findRequiredViewAsType(view, R.id.stateless_icon, "field 'mIvStatelessIcon'", ImageView.class);
        irAcCtrlPanelFragment.mIvTempDown = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvTempDown'", ImageView.class);
        irAcCtrlPanelFragment.mIvTempUp = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'mIvTempUp'", ImageView.class);
        irAcCtrlPanelFragment.mTvACStatus = Utils.findRequiredViewAsType(view, R.id.tv_aircondition_status, "field 'mTvACStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        IrAcCtrlPanelFragment irAcCtrlPanelFragment = this.target;
        if (irAcCtrlPanelFragment != null) {
            // Clearing target first makes a second unbind fall through to the exception below.
            this.target = null;
            irAcCtrlPanelFragment.mTvTempUnit = null;
            irAcCtrlPanelFragment.mTvTempValue = null;
            irAcCtrlPanelFragment.mIvStatelessIcon = null;
            irAcCtrlPanelFragment.mIvTempDown = null;
            irAcCtrlPanelFragment.mIvTempUp = null;
            irAcCtrlPanelFragment.mTvACStatus = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
