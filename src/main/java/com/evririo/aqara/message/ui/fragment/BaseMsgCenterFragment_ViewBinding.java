/*
 * Binds the message-center fragment's view fields to views found by id under a source view, and
 * clears them on unbind. The constructor fills the refresh layout, the recycler view and three
 * view stubs. Unbind may run at most once after construction, since a second call throws.
 */
package com.evririo.aqara.message.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.message.ui.VpSwipeRefreshLayout;

import butterknife.internal.Utils;

public class BaseMsgCenterFragment_ViewBinding implements Unbinder {
  public BaseMsgCenterFragment target;

  @UiThread
  public BaseMsgCenterFragment_ViewBinding(BaseMsgCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VpSwipeRefreshLayout.class);
    // This id comes from another module's R class, unlike the other ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.drabevan.module.chart.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.vsNoData = Utils.findRequiredViewAsType(source, R.id.vs_no_data, "field 'vsNoData'", ViewStub.class);
    target.vsNoNet = Utils.findRequiredViewAsType(source, R.id.vs_no_net, "field 'vsNoNet'", ViewStub.class);
    target.vsLoading = Utils.findRequiredViewAsType(source, R.id.vs_loading, "field 'vsLoading'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMsgCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat unbind fail at the null check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.vsNoData = null;
    target.vsNoNet = null;
    target.vsLoading = null;
  }
}
