/*
 * Sets SmartElectricCtrlFragment's spinning icon and three ViewStub fields from the given root by
 * id, and clears them on unbind. Each lookup requires both the id and the expected class, so the
 * layout must provide a SpinView and three stubs. The fields the fragment fills itself from
 * inflated stubs are not touched here.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import butterknife.internal.Utils;

public class SmartElectricCtrlFragment_ViewBinding implements Unbinder
{
    public SmartElectricCtrlFragment target;

    @UiThread
    public SmartElectricCtrlFragment_ViewBinding(SmartElectricCtrlFragment target, View source)
    {
        this.target = target;

        target.mIvElectricIcon = Utils.findRequiredViewAsType(source, R.id.iv_electric_icon,
                "field 'mIvElectricIcon'", SpinView.class);
        target.mViewStubMainCtrlList = Utils.findRequiredViewAsType(source,
                R.id.viewstub_main_control_list, "field 'mViewStubMainCtrlList'",
                ViewStub.class);
        target.mViewStubSubCtrlList = Utils.findRequiredViewAsType(source,
                R.id.viewstub_sub_control_list, "field 'mViewStubSubCtrlList'",
                ViewStub.class);
        target.mViewStubAC = Utils.findRequiredViewAsType(source, R.id.viewstub_ac,
                "field 'mViewStubAC'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SmartElectricCtrlFragment target = this.target;
        // Bindings can be cleared only once. A second unbind finds target null and throws
        // IllegalStateException.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first is what makes the null check above catch repeated calls.
        this.target = null;

        // Only the four bound views are nulled. The fragment's inflated stub views and text views
        // are cleared in its own onDestroyView.
        target.mIvElectricIcon = null;
        target.mViewStubMainCtrlList = null;
        target.mViewStubSubCtrlList = null;
        target.mViewStubAC = null;
    }
}
