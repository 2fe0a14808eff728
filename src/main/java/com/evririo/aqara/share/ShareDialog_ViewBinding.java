package com.evririo.aqara.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import l.c.c;
import l.c.g;

/**
 * Binds the recycler view and cancel view to the dialog and sends cancel clicks to onClick.
 */
public class ShareDialog_ViewBinding implements Unbinder {
  public ShareDialog target;

  public View cancelView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    target.mShareRecyclerView = g.c(source, R.id.rv_share_way, "field 'mShareRecyclerView'", RecyclerView.class);
    // The cancel view is looked up once and used both as the field and for the click listener.
    View cancelButton = g.a(source, R.id.tv_share_cancel, "field 'shareCancelView' and method 'onClick'");
    target.shareCancelView = g.a(cancelButton, R.id.tv_share_cancel, "field 'shareCancelView'", TextView.class);
    cancelView = cancelButton;
    cancelButton.setOnClickListener(new c() {
      @Override
      public void a(View button) {
        target.onClick(button);
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    ShareDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerView = null;
    target.shareCancelView = null;

    // The listener is removed so the view no longer points back to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
