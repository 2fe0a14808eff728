/*
 * Wires AddHomekitGatewayFragmentPro's view fields to views found under a root view, and routes
 * taps on the retry button to the fragment's retry(). The constructor must run after the layout is
 * inflated. unbind must be called once when the views go away, and it nulls every field the
 * constructor set.
 */
package com.evririo.aqara.device.adddevicepage.gateway.homekit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * ButterKnife binding of AddHomekitGatewayFragmentPro, written in the generated form (the tree
 * lacked it): looks up each bound view by id and sets the click listeners; unbind clears them.
 */
public class AddHomekitGatewayFragmentPro_ViewBinding implements Unbinder {
  private AddHomekitGatewayFragmentPro target;

  /**
   * Kept only so unbind can remove the click listener, whose anonymous class holds the fragment.
   */
  private View retryBtnView;

  @UiThread
  public AddHomekitGatewayFragmentPro_ViewBinding(final AddHomekitGatewayFragmentPro target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // from source or the view has another type. The layout must therefore contain every id used
    // here.
    target.mIvGateway = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_gateway, "field 'mIvGateway'", ImageView.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.round_progress_bar, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    // The field and the click listener share one lookup: the view is found once, cast for
    // mRetryBtn, and kept for unbind.
    view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.retry_btn, "field 'mRetryBtn' and method 'retry'");
    target.mRetryBtn = Utils.castView(view, com.evririo.aqarahome.R.id.retry_btn, "field 'mRetryBtn'", TextView.class);
    retryBtnView = view;
    // The debouncing listener drops a tap that arrives right after one it has just handled, so a
    // double tap does not run retry() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    target.mRetryLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.retry_layout, "field 'mRetryLayout'", RelativeLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, com.drabevan.commonui.R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRedRetryBtn = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.retryBut, "field 'mRedRetryBtn'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHomekitGatewayFragmentPro target = this.target;
    // target is cleared before the fields, so a second call to unbind fails this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGateway = null;
    target.mRoundProgressBar = null;
    target.mTvRetry = null;
    target.mRetryBtn = null;
    target.mRetryLayout = null;
    target.mTvTips = null;
    target.mRedRetryBtn = null;
    target.mTitleBar = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
