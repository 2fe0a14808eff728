/*
 * Binds the views of AddDeviceListPageFragment to its fields by resource id and clears them again.
 * The constructor looks up each required view under source and casts it to the field's type.
 * unbind nulls the target reference and then every bound field, so the fragment stops holding the
 * view tree. unbind may run only once per binding.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class AddDeviceListPageFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as released.
     */
    public AddDeviceListPageFragment target;

    @UiThread
    public AddDeviceListPageFragment_ViewBinding(AddDeviceListPageFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.mCategoryListView = Utils.findRequiredViewAsType(source, R.id.rv_category_list, "field 'mCategoryListView'", RecyclerView.class);
        target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mDeviceListView'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.mSearchEntranceLayout = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mSearchEntranceLayout'", RelativeLayout.class);
        target.mSearchBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_bar_layout, "field 'mSearchBarLayout'", RelativeLayout.class);
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search_edit, "field 'mSearchEdit'", EditText.class);
        target.mSearchCancelView = Utils.findRequiredViewAsType(source, R.id.cancel_but, "field 'mSearchCancelView'", TextView.class);
        target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mSearchListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceListPageFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer references the fragment.
        this.target = null;

        target.mCategoryListView = null;
        target.mDeviceListView = null;
        target.mTitleBar = null;
        target.mTvNoResult = null;
        target.mSearchEntranceLayout = null;
        target.mSearchBarLayout = null;
        target.mSearchEdit = null;
        target.mSearchCancelView = null;
        target.mSearchListView = null;
    }
}
