/*
 * Binds a StaticProfileEditFragment to its layout: the constructor finds each required view in the
 * root and stores it in the fragment's matching field. The name cell, icon cell and delete button
 * also get a debouncing click listener that forwards to fragment.onClick. Those three views are
 * kept here so unbind can detach their listeners after clearing the fragment's fields. unbind may
 * run once, and a second call throws.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.light.view.VerticalBrightnessControlView;
import com.evririo.aqarahome.R;

public class StaticProfileEditFragment_ViewBinding implements Unbinder {
  public StaticProfileEditFragment fragment;

  /**
   * Kept only so that unbind can remove the click listener set on each of these views.
   */
  public View viewCellProfileName;

  public View viewCellProfileIcon;

  public View viewBtnDelete;

  @UiThread
  public StaticProfileEditFragment_ViewBinding(final StaticProfileEditFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // Found first as a plain View, so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName' and method 'onClick'");
    fragment.mCellProfileName = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName'", CommonCell.class);
    viewCellProfileName = view;
    // Forwards to the fragment's onClick, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon' and method 'onClick'");
    fragment.mCellProfileIcon = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon'", CommonCell.class);
    viewCellProfileIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.mTvLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_light_state, "field 'mTvLightState'", TextView.class);
    fragment.mTvLightStateValue = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_light_state_value, "field 'mTvLightStateValue'", TextView.class);
    fragment.mViewStaticMode = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.view_static_mode, "field 'mViewStaticMode'", VerticalBrightnessControlView.class);
    fragment.mLayoutLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.layout_light_state, "field 'mLayoutLightState'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    fragment.mBtnDelete = Utils.castView(view, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaticProfileEditFragment fragment = this.fragment;
    // A cleared fragment reference marks an earlier unbind, so a repeat call fails here before any
    // field is touched.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.mTitleBar = null;
    fragment.mCellProfileName = null;
    fragment.mCellProfileIcon = null;
    fragment.mTvLightState = null;
    fragment.mTvLightStateValue = null;
    fragment.mViewStaticMode = null;
    fragment.mLayoutLightState = null;
    fragment.mBtnDelete = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    viewCellProfileName.setOnClickListener(null);
    viewCellProfileName = null;
    viewCellProfileIcon.setOnClickListener(null);
    viewCellProfileIcon = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
