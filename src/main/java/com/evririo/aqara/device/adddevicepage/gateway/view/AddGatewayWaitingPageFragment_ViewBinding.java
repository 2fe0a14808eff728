/*
 * Binds AddGatewayWaitingPageFragment's title bar, list, error hint and retry views. Taps on both
 * the hint button and the retry button go to the fragment's single viewClick(View). The
 * constructor runs after inflation, and unbind, called once, nulls the six fields and removes both
 * listeners.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * ButterKnife binding of AddGatewayWaitingPageFragment, written in the generated form (the tree
 * lacked it): looks up each bound view by id and sets the click listeners; unbind clears them.
 */
public class AddGatewayWaitingPageFragment_ViewBinding implements Unbinder {
  private AddGatewayWaitingPageFragment target;

  /**
   * Both clickable views are kept so unbind can detach their listeners, each of which holds the
   * fragment.
   */
  private View tvRetryView;

  private View tvHintBtnView;

  @UiThread
  public AddGatewayWaitingPageFragment_ViewBinding(final AddGatewayWaitingPageFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw IllegalStateException
    // naming the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.rv_content, "field 'mRecycleView'", RecyclerView.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_hint, "field 'mTvErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_hint_btn, "field 'mTvErrorHintBtn' and method 'viewClick'");
    target.mTvErrorHintBtn = Utils.castView(view, com.evririo.aqara.R.id.tv_hint_btn, "field 'mTvErrorHintBtn'", TextView.class);
    tvHintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so viewClick has to tell the hint button from the
        // retry button by that view.
        target.viewClick(p0);
      }
    });
    target.ivHintImg = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_hint_image, "field 'ivHintImg'", ImageView.class);
    // mRetryBtn is bound to the tv_retry id, and the field and the listener share this one lookup.
    view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.tv_retry, "field 'mRetryBtn' and method 'viewClick'");
    target.mRetryBtn = Utils.castView(view, com.evririo.aqarahome.R.id.tv_retry, "field 'mRetryBtn'", TextView.class);
    tvRetryView = view;
    // Debouncing drops a tap that arrives while the previous one is still being handled, so a
    // double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGatewayWaitingPageFragment target = this.target;
    // target is cleared before anything else, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecycleView = null;
    target.mTvErrorHint = null;
    target.mTvErrorHintBtn = null;
    target.ivHintImg = null;
    target.mRetryBtn = null;

    tvRetryView.setOnClickListener(null);
    tvRetryView = null;

    tvHintBtnView.setOnClickListener(null);
    tvHintBtnView = null;
  }
}
