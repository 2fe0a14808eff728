/*
 * Generated-style ButterKnife binding for the empty-log row holder: the constructor looks up three
 * views in the inflated row and stores them on the holder, and unbind() clears them again. The
 * binding must be created once per holder and unbound at most once.
 */
package com.evririo.aqara.device.lock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public class RvLogEmptyBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private RvLogEmptyBeanViewBinder.ViewHolder target;

    public RvLogEmptyBeanViewBinder$ViewHolder_ViewBinding(RvLogEmptyBeanViewBinder.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException naming the quoted field when the id is
        // absent from the layout, so a renamed id fails at bind time, not later.
        target.layoutView = Utils.findRequiredView(source, R.id.ll_layout, "field 'layoutView'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    public void unbind() {
        RvLogEmptyBeanViewBinder.ViewHolder target = this.target;
        // A second unbind() call lands here because the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled so that the binding no longer refers
        // to the holder.
        this.target = null;

        target.layoutView = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
    }
}
