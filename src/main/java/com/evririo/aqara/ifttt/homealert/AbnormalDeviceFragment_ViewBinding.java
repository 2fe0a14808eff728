/*
 * Finds the title bar and the list RecyclerView in the inflated view and assigns them to
 * AbnormalDeviceFragment's fields. unbind later sets those fields to null and lets go of the
 * target.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public final class AbnormalDeviceFragment_ViewBinding implements Unbinder {
    public AbnormalDeviceFragment target;

    @UiThread
    public AbnormalDeviceFragment_ViewBinding(AbnormalDeviceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
        // different type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.abnormalDeviceView = Utils.findRequiredViewAsType(source, R.id.rv_abnormal_device, "field 'abnormalDeviceView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AbnormalDeviceFragment target = this.target;
        // A second call to unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.abnormalDeviceView = null;
    }
}
