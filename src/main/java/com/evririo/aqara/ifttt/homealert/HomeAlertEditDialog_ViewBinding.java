/*
 * Wires the edit dialog's alert list, cancel label and root layout from its inflated view at
 * construction, and nulls those same fields again on unbind.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public final class HomeAlertEditDialog_ViewBinding implements Unbinder {
    public HomeAlertEditDialog target;

    @UiThread
    public HomeAlertEditDialog_ViewBinding(HomeAlertEditDialog editDialog, View view) {
        // Holding the dialog lets unbind reach its fields later; a null target marks the bindings
        // as already cleared.
        this.target = editDialog;
        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        editDialog.alertListView = Utils.findRequiredViewAsType(view, R.id.rv_home_alert_list, "field 'alertListView'", RecyclerView.class);
        editDialog.cancelEditView = Utils.findRequiredViewAsType(view, R.id.tv_cancel_edit, "field 'cancelEditView'", TextView.class);
        editDialog.rootLayout = Utils.findRequiredView(view, R.id.root_layout, "field 'rootLayout'");
    }

    @Override
    public void unbind() {
        HomeAlertEditDialog editDialog = this.target;
        if (editDialog != null) {
            this.target = null;
            editDialog.alertListView = null;
            editDialog.cancelEditView = null;
            editDialog.rootLayout = null;
            return;
        }
        // Only a repeated unbind gets here, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
