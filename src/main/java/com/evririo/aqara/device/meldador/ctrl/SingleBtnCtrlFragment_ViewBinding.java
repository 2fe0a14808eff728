/*
 * Sets SingleBtnCtrlFragment's five view fields from the given root and nulls all five on unbind.
 * The stub and volume layout are checked against their classes. The volume start, volume end and
 * custom key are only required to exist, as plain Views. A missing id makes the Utils lookup fail,
 * so the layout must contain every one of these ids.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class SingleBtnCtrlFragment_ViewBinding implements Unbinder
{
    public SingleBtnCtrlFragment target;

    @UiThread
    public SingleBtnCtrlFragment_ViewBinding(SingleBtnCtrlFragment target, View source)
    {
        this.target = target;

        target.mViewStubSingle = Utils.findRequiredViewAsType(source,
                R.id.viewstub_single, "field 'mViewStubSingle'",
                ViewStub.class);
        target.mVolumeLayout = Utils.findRequiredViewAsType(source, R.id.fl_vertical_volume,
                "field 'mVolumeLayout'", RelativeLayout.class);
        target.mVolumeStartView = Utils.findRequiredView(source, R.id.v_volume_start,
                "field 'mVolumeStartView'");
        target.mVolumeEndView = Utils.findRequiredView(source, R.id.v_volume_end,
                "field 'mVolumeEndView'");
        target.mViewCustom = Utils.findRequiredView(source, R.id.key_custom, "field 'mViewCustom'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SingleBtnCtrlFragment target = this.target;
        // The target being null shows bindings were already cleared. A repeated unbind throws
        // IllegalStateException.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so the instance cannot be unbound twice.
        this.target = null;

        // Nulls every field set in the constructor, so the fragment keeps no views from the old
        // hierarchy.
        target.mViewStubSingle = null;
        target.mVolumeLayout = null;
        target.mVolumeStartView = null;
        target.mVolumeEndView = null;
        target.mViewCustom = null;
    }
}
