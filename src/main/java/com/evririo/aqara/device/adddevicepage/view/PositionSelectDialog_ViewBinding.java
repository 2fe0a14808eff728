/*
 * Binds a dialog's views in the generated ButterKnife style. The constructor finds the two
 * required views in the source view and stores them on the dialog's fields. unbind clears those
 * fields and the stored target, and can succeed only once per binding.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class PositionSelectDialog_ViewBinding implements Unbinder {

  public PositionSelectDialog target;

  @UiThread
  public PositionSelectDialog_ViewBinding(PositionSelectDialog target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field text is used in that error message.
    target.currentRoomView = Utils.findRequiredViewAsType(source, R.id.rv_current_room_list, "field 'currentRoomView'", RecyclerView.class);
    target.addRoomView = Utils.findRequiredViewAsType(source, R.id.tv_add_room, "field 'addRoomView'", TextView.class);
  }

  @Override
  public void unbind() {
    PositionSelectDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.currentRoomView = null;
    target.addRoomView = null;
  }
}
