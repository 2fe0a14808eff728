/*
 * Binds PositionCreateActivity's view fields to views found by id, and releases them again. The
 * one-argument constructor searches the activity's decor view. Each lookup throws with the quoted
 * field description if the view is missing. unbind may succeed only once, and after that it throws
 * IllegalStateException.
 */
package com.evririo.aqara.position;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public final class PositionCreateActivity_ViewBinding implements Unbinder {
  public PositionCreateActivity target;

  @UiThread
  public PositionCreateActivity_ViewBinding(PositionCreateActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionCreateActivity_ViewBinding(PositionCreateActivity target, View source) {
    this.target = target;

    target.familyNameView = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'familyNameView'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.recommendRoomView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_room_name, "field 'recommendRoomView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.create_position_title_bar, "field 'titleBar'", TitleBar.class);
    // spaceLineView is looked up as a plain View, so no type cast is checked.
    target.spaceLineView = Utils.findRequiredView(source, R.id.space_line_view_two, "field 'spaceLineView'");
  }

  @Override
  public void unbind() {
    PositionCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind fails at the check above
    // instead of running again.
    this.target = null;

    // Nulling the fields stops the activity from holding these views after unbinding.
    target.familyNameView = null;
    target.titleLayout = null;
    target.recommendRoomView = null;
    target.titleBar = null;
    target.spaceLineView = null;
  }
}
