/*
 * Binds the log screen's views into its fields by id and routes clicks on the date selector to the
 * screen's onClick through a debouncing listener. The one-argument constructor searches from the
 * window's decor view, so the content view has to be set first. unbind nulls every bound field and
 * removes the click listener, and it can run only once.
 */
package com.evririo.aqara.device.lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * ButterKnife binding of BleLockLogActivity, written in the generated form (the tree lacked it):
 * looks up each bound view by id and sets the click listeners; unbind clears them.
 */
public class BleLockLogActivity_ViewBinding implements Unbinder {
  private BleLockLogActivity target;

  private View llSelectDateView;

  @UiThread
  public BleLockLogActivity_ViewBinding(BleLockLogActivity target) {
    // Needs the content view in place, or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleLockLogActivity_ViewBinding(final BleLockLogActivity target, View source) {
    this.target = target;

    View view;
    target.mRvLockLog = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_lock_log, "field 'mRvLockLog'", RecyclerView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    // The view is kept in llSelectDateView so that unbind can detach its listener after the field
    // is cleared.
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.ll_select_date, "field 'mLlSelectDate' and method 'onClick'");
    target.mLlSelectDate = Utils.castView(view, com.evririo.aqara.R.id.ll_select_date, "field 'mLlSelectDate'", LinearLayout.class);
    llSelectDateView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvDate = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_date, "field 'mIvDate'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.drabevan.commonui.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockLogActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLockLog = null;
    target.mLlContainer = null;
    target.mLlSelectDate = null;
    target.mTitleBar = null;
    target.mIvDate = null;
    target.mTvDate = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listener drops its reference to the screen, which the anonymous listener
    // captured.
    llSelectDateView.setOnClickListener(null);
    llSelectDateView = null;
  }
}
