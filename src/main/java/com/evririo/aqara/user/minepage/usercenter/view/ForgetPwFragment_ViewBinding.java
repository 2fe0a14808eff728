/*
 * Attaches a ForgetPwFragment's logo, title, account field and go button to its fields, and sends
 * clicks on the go button to the fragment's onClick. The button view is kept in goButtonView, so
 * unbind can clear its listener after the fragment's fields are set to null. unbind may be called
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.evririo.aqara.user.minepage.usercenter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.ClearableEditText;

import l.c.c;
import l.c.g;

public class ForgetPwFragment_ViewBinding implements Unbinder {
  public ForgetPwFragment target;

  public View goButtonView;

  @UiThread
  public ForgetPwFragment_ViewBinding(final ForgetPwFragment fragment, View source) {
    this.target = fragment;

    fragment.mIvLogo = g.c(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    fragment.mTvSignUpTitle = g.c(source, R.id.tv_sign_up_title, "field 'mTvSignUpTitle'", TextView.class);
    fragment.mAccountEdit = g.c(source, R.id.et_account, "field 'mAccountEdit'", ClearableEditText.class);
    View view = g.a(source, R.id.btn_login, "field 'mGoButton' and method 'onClick'");
    fragment.mGoButton = g.a(view, R.id.btn_login, "field 'mGoButton'", AppCompatButton.class);
    goButtonView = view;
    // Forwards each click through the overridden a to ForgetPwFragment.onClick, which checks the
    // view id itself.
    view.setOnClickListener(new c() {
      @Override
      public void a(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwFragment fragment = this.target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.mIvLogo = null;
    fragment.mTvSignUpTitle = null;
    fragment.mAccountEdit = null;
    fragment.mGoButton = null;

    goButtonView.setOnClickListener(null);
    goButtonView = null;
  }
}
