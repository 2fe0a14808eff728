/*
 * Sets LightCtrlFragment's stub and light-image fields from views found by id under the given
 * root, and nulls them again on unbind. findRequiredViewAsType fails when an id is absent or its
 * view has another type, so the layout must supply both views with these types.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class LightCtrlFragment_ViewBinding implements Unbinder
{
    public LightCtrlFragment target;

    @UiThread
    public LightCtrlFragment_ViewBinding(LightCtrlFragment target, View source)
    {
        this.target = target;

        target.mViewStubMainCtrlList = Utils.findRequiredViewAsType(source,
                R.id.viewstub_main_control_list, "field 'mViewStubMainCtrlList'",
                ViewStub.class);
        target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light,
                "field 'mIvLight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        LightCtrlFragment target = this.target;
        // A null target means unbind already ran. A second call throws rather than silently doing
        // nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are cleared, so any later unbind call takes the
        // exception path.
        this.target = null;

        target.mViewStubMainCtrlList = null;
        target.mIvLight = null;
    }
}
