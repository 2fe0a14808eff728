/*
 * Binds OridinaryMoreSettingsFrag's five settings cells into its fields and sends clicks on seven
 * cells to onCellItemClick. The constructor finds each view in the fragment's root view, assigns
 * the fields that exist and keeps every clicked view so that unbind can clear its listener. unbind
 * nulls the fields and the listeners and can run only once.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OridinaryMoreSettingsFrag_ViewBinding implements Unbinder {
  public OridinaryMoreSettingsFrag target;

  /**
   * These references exist only so unbind can remove the click listeners; the password and
   * fingerprint cells have no field on the fragment.
   */
  public View spkVolView;
  public View spkLangView;
  public View doorBellView;
  public View alarmView;
  public View keyManagementView;
  public View passwordManagementView;
  public View fingerprintManagementView;

  @UiThread
  public OridinaryMoreSettingsFrag_ViewBinding(final OridinaryMoreSettingsFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and castView fails if the view
    // is not a CommonCell; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.cell_prompt_volume, "field 'cellSpkVol' and method 'onCellItemClick'");
    target.cellSpkVol = Utils.castView(view, R.id.cell_prompt_volume, "field 'cellSpkVol'", CommonCell.class);
    spkVolView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread resets it, so a
    // quick double tap opens a page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_language, "field 'cellSpkLang' and method 'onCellItemClick'");
    target.cellSpkLang = Utils.castView(view, R.id.cell_language, "field 'cellSpkLang'", CommonCell.class);
    spkLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_door_bell, "field 'cellDoorBell' and method 'onCellItemClick'");
    target.cellDoorBell = Utils.castView(view, R.id.cell_door_bell, "field 'cellDoorBell'", CommonCell.class);
    doorBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_alarm, "field 'cellAlarmSetting' and method 'onCellItemClick'");
    target.cellAlarmSetting = Utils.castView(view, R.id.cell_alarm, "field 'cellAlarmSetting'", CommonCell.class);
    alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_key_management, "field 'cellKeyManagement' and method 'onCellItemClick'");
    target.cellKeyManagement = Utils.castView(view, R.id.cell_key_management, "field 'cellKeyManagement'", CommonCell.class);
    keyManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    // Only the click is wired for this cell, because the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.cell_password_management, "method 'onCellItemClick'");
    passwordManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_fingerprint_management, "method 'onCellItemClick'");
    fingerprintManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCellItemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OridinaryMoreSettingsFrag target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's query callback sees cellSpkLang as null and returns early.
    target.cellSpkVol = null;
    target.cellSpkLang = null;
    target.cellDoorBell = null;
    target.cellAlarmSetting = null;
    target.cellKeyManagement = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // fragment.
    spkVolView.setOnClickListener(null);
    spkVolView = null;
    spkLangView.setOnClickListener(null);
    spkLangView = null;
    doorBellView.setOnClickListener(null);
    doorBellView = null;
    alarmView.setOnClickListener(null);
    alarmView = null;
    keyManagementView.setOnClickListener(null);
    keyManagementView = null;
    passwordManagementView.setOnClickListener(null);
    passwordManagementView = null;
    fingerprintManagementView.setOnClickListener(null);
    fingerprintManagementView = null;
  }
}
