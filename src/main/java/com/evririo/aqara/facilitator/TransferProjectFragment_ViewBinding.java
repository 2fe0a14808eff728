/*
 * Connects TransferProjectFragment's annotated fields to views in the inflated layout and forwards
 * clicks on the request-code label and the confirm button to its onClick. The constructor looks
 * each view up by id, failing if one is missing or of the wrong type, and unbind undoes all of it.
 * unbind may run once; a second call throws because target is already null.
 */
package com.evririo.aqara.facilitator;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.ClearableEditText;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransferProjectFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used to detect a repeated unbind.
   */
  public TransferProjectFragment target;

  /**
   * Click-bound views are kept so unbind can detach their listeners.
   */
  public View requestCodeView;
  public View confirmView;

  @UiThread
  public TransferProjectFragment_ViewBinding(final TransferProjectFragment target, View source) {
    this.target = target;

    // The title bar id comes from a different R class than the other views, matching the
    // fragment's @BindView.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_description, "field 'mTvDesc'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.et_account, "field 'mEtAccount'", ClearableEditText.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.et_auth_code, "field 'mEtAuthCode'", ClearableEditText.class);
    View view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_request_auth_code, "field 'mTvRequestCode' and method 'onClick'");
    target.mTvRequestCode = Utils.castView(view, com.evririo.aqara.R.id.tv_request_auth_code, "field 'mTvRequestCode'", TextView.class);
    requestCodeView = view;
    // The debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_confirm, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, com.evririo.aqara.R.id.btn_confirm, "field 'mConfirmBtn'", AppCompatButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferProjectFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mTvDesc = null;
    target.mEtAccount = null;
    target.mEtAuthCode = null;
    target.mTvRequestCode = null;
    target.mConfirmBtn = null;

    // Listeners are removed so the views no longer reference the fragment.
    requestCodeView.setOnClickListener(null);
    requestCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
