/*
 * ButterKnife binding for CurtainProfileEditFragment. The constructor looks up each view by id in
 * the inflated layout and assigns it to the fragment's field. It gives the name, icon, duration
 * and delete views click listeners that call the fragment's onClick. Those four views are kept so
 * that unbind can remove their listeners and clear every field, and a second unbind is refused.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.light.view.VerticalBrightnessControlView;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CurtainProfileEditFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  public CurtainProfileEditFragment target;

  /**
   * Views that received click listeners, kept only so unbind can detach them.
   */
  public View cellProfileNameView;
  public View cellProfileIconView;
  public View cellDurationView;
  public View btnDeleteView;

  @UiThread
  public CurtainProfileEditFragment_ViewBinding(final CurtainProfileEditFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks the id, so a layout missing any of these views
    // fails at bind time rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName' and method 'onClick'");
    target.mCellProfileName = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName'", CommonCell.class);
    cellProfileNameView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the next frame after
    // another click, then forwards to onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v
        );
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon' and method 'onClick'");
    target.mCellProfileIcon = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon'", CommonCell.class);
    cellProfileIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v
        );
      }
    });
    // These views are bound as fields only and get no listener.
    target.mTvLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_light_state, "field 'mTvLightState'", TextView.class);
    target.mTvLightStateValue = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_light_state_value, "field 'mTvLightStateValue'", TextView.class);
    target.mViewStaticMode = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.view_static_mode, "field 'mViewStaticMode'", VerticalBrightnessControlView.class);
    target.mLayoutLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.layout_light_state, "field 'mLayoutLightState'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_continue_time, "field 'mCellDuration' and method 'onClick'");
    target.mCellDuration = Utils.castView(view, com.evririo.aqara.R.id.cell_continue_time, "field 'mCellDuration'", CommonCell.class);
    cellDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v
        );
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and nulling the field first means a second call hits the null check and
    // throws.
    CurtainProfileEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy.
    target.mTitleBar = null;
    target.mCellProfileName = null;
    target.mCellProfileIcon = null;
    target.mTvLightState = null;
    target.mTvLightStateValue = null;
    target.mViewStaticMode = null;
    target.mLayoutLightState = null;
    target.mCellDuration = null;
    target.mBtnDelete = null;

    // Removing the listeners drops the inner classes that hold the fragment.
    cellProfileNameView.setOnClickListener(null);
    cellProfileNameView = null;
    cellProfileIconView.setOnClickListener(null);
    cellProfileIconView = null;
    cellDurationView.setOnClickListener(null);
    cellDurationView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
