/*
 * Binds the six view fields of SubMeldaDorListFragment. The constructor, reached through
 * ButterKnife.bind in onCreateView, finds each view by ID in the inflated layout and casts it to
 * the field's type. unbind clears the fields again.
 */
package com.evririo.aqara.device.meldador;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public class SubMeldaDorListFragment_ViewBinding implements Unbinder {
  public SubMeldaDorListFragment target;

  @UiThread
  public SubMeldaDorListFragment_ViewBinding(SubMeldaDorListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has
    // another type, so the layout must contain all six.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.cl_root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.drabevan.commonui.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mIrListView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_ir_list, "field 'mIrListView'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubMeldaDorListFragment target = this.target;
    if (target == null) {
      // A second unbind call throws here, because the first call nulls target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRootLayout = null;
    target.mEmptyLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mBottomLayout = null;
    target.mIrListView = null;
  }
}
