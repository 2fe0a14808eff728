/*
 * Attaches a CheckCodeFragment's layout views to its fields and sends clicks on the send button to
 * the fragment's onClick. unbind undoes both. The send button view is also kept in sendBtnView, so
 * unbind can still remove its listener after the fragment's fields are set to null. unbind works
 * once per binding: a second call finds target null and throws IllegalStateException.
 */
package com.evririo.aqara.user.minepage.usercenter.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import l.c.c;
import l.c.g;

public class CheckCodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on this to detect a
   * repeated call.
   */
  public CheckCodeFragment target;

  public View sendBtnView;

  @UiThread
  public CheckCodeFragment_ViewBinding(final CheckCodeFragment fragment, View source) {
    this.target = fragment;

    fragment.mTvChangeAccount = g.c(source, R.id.tv_change_account, "field 'mTvChangeAccount'", TextView.class);
    fragment.mTvSendTo = g.c(source, R.id.tv_send_to, "field 'mTvSendTo'", TextView.class);
    fragment.mTvSendAccount = g.c(source, R.id.tv_send_acount, "field 'mTvSendAccount'", TextView.class);
    View view = g.a(source, R.id.btn_send, "field 'mSendBtn' and method 'onClick'");
    fragment.mSendBtn = g.a(view, R.id.btn_send, "field 'mSendBtn'", TextView.class);
    sendBtnView = view;
    // The anonymous subclass of c overrides a to pass the clicked view straight to the fragment's
    // onClick.
    view.setOnClickListener(new c() {
      @Override
      public void a(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    fragment.mAuthCodeLayout = g.c(source, R.id.auth_code_layout, "field 'mAuthCodeLayout'", FrameLayout.class);
    fragment.mTvAuthCodeError = g.c(source, R.id.tv_autocode_error, "field 'mTvAuthCodeError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCodeFragment fragment = this.target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.mTvChangeAccount = null;
    fragment.mTvSendTo = null;
    fragment.mTvSendAccount = null;
    fragment.mSendBtn = null;
    fragment.mAuthCodeLayout = null;
    fragment.mTvAuthCodeError = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
