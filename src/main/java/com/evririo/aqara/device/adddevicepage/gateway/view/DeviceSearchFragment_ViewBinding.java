/*
 * Binds DeviceSearchFragment's list, refresh layout and title bar by id when the binding is
 * constructed, and clears them again in unbind. Butter Knife's findRequiredViewAsType throws if a
 * required view is missing or has the wrong type.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public class DeviceSearchFragment_ViewBinding implements Unbinder {

	/**
	 * Non-null only between construction and unbind; a second unbind sees null and throws.
	 */
	public DeviceSearchFragment target;

	@UiThread
	public DeviceSearchFragment_ViewBinding(DeviceSearchFragment target, View source) {
		this.target = target;

		target.mDeviceListRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mDeviceListRecycleView'", RecyclerView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DeviceSearchFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mDeviceListRecycleView = null;
		target.mSwipeRefreshLayout = null;
		target.mTitleBar = null;
	}
}
