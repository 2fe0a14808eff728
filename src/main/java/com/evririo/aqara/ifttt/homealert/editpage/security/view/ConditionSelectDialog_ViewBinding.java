/*
 * ButterKnife binder for ConditionSelectDialog. It sets the dialog's conditionListView from the
 * inflated view and clears that field in unbind. Binding fails with an exception if
 * rv_condition_list is missing or is not a RecyclerView.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

/**
 * @Description Condition Select Dialog's ButterKnife
 */
public final class ConditionSelectDialog_ViewBinding implements Unbinder {
    public ConditionSelectDialog target;

    @UiThread
    public ConditionSelectDialog_ViewBinding(ConditionSelectDialog target, View source) {
        this.target = target;
        target.conditionListView = Utils.findRequiredViewAsType(source, R.id.rv_condition_list, "field 'conditionListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConditionSelectDialog target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conditionListView = null;
    }
}
