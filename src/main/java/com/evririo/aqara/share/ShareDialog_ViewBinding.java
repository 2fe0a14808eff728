/*
 * ButterKnife view binding for ShareDialog. It finds the recycler view and cancel view in the
 * inflated layout, assigns them to the dialog's fields, and routes cancel taps to
 * ShareDialog.onClick. unbind clears those fields and the listener, and can only run once.
 */
package com.evririo.aqara.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
  public ShareDialog target;

  public View cancelView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout; the string names the field
    // in that error.
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_way, "field 'mShareRecyclerView'", RecyclerView.class);
    View cancelButton = Utils.findRequiredView(source, R.id.tv_share_cancel, "field 'shareCancelView' and method 'onClick'");
    target.shareCancelView = Utils.castView(cancelButton, R.id.tv_share_cancel, "field 'shareCancelView'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    cancelView = cancelButton;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession.
    cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View button) {
        target.onClick(button);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerView = null;
    target.shareCancelView = null;

    // Removing the listener keeps the view from holding on to the dialog after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
