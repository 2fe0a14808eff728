/*
 * Connects BleLockMoreSettingsFragment's layout to the fragment. The constructor finds each
 * settings cell in the source view and stores six of them in the fragment's CommonCell fields. It
 * gives thirteen of them a debouncing click listener that forwards to the fragment's single
 * onClick, which must tell the cells apart by the clicked view. Each clickable view is also kept
 * in a field here so that unbind can detach its listener and release it. unbind may run only once;
 * a second call throws.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BleLockMoreSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds a value from construction until unbind, which sets it to null and uses that null to
   * detect a repeated call.
   */
  public BleLockMoreSettingsFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. The cells from netInfo to
   * helpInfo have no fragment field, so these fields are this class's only reference to them.
   */
  public View nfcManageView;
  public View onceTimePasswordManageView;
  public View tempPasswordManageView;
  public View noHomeManageView;
  public View autoOtaView;
  public View netInfoView;
  public View deviceInfoView;
  public View cameraSettingView;
  public View stayWatchView;
  public View unlockAlarmView;
  public View volumeLanguageView;
  public View securitySettingView;
  public View helpInfoView;

  @UiThread
  public BleLockMoreSettingsFragment_ViewBinding(final BleLockMoreSettingsFragment target,
                                                 View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given description, when the id is missing from the
    // layout. castView throws when the view is not a CommonCell. Because of this, a mismatch
    // between layout and fragment shows up at bind time and not later as a null field.
    view = Utils.findRequiredView(source, R.id.cell_nfc_management, "field 'nfcManage' and method 'onClick'");
    target.nfcManage = Utils.castView(view, R.id.cell_nfc_management, "field 'nfcManage'", CommonCell.class);
    nfcManageView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a cell does not reach
    // onClick twice.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_once_password_management,
            "field 'onceTimePasswordManage' and method 'onClick'");
    target.onceTimePasswordManage = Utils.castView(view, R.id.cell_once_password_management,
            "field 'onceTimePasswordManage'", CommonCell.class);
    onceTimePasswordManageView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_temp_password_management,
            "field 'tempPasswordManage' and method 'onClick'");
    target.tempPasswordManage = Utils.castView(view, R.id.cell_temp_password_management,
            "field 'tempPasswordManage'", CommonCell.class);
    tempPasswordManageView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_no_home_setting, "field 'noHomeManage' and method 'onClick'");
    target.noHomeManage = Utils.castView(view, R.id.cell_no_home_setting, "field 'noHomeManage'", CommonCell.class);
    noHomeManageView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    // volumePush is bound as a field only and gets no listener here, so unbind only clears the
    // field and has no listener to detach.
    target.volumePush = Utils.findRequiredViewAsType(source, R.id.cell_volume_push, "field 'volumePush'", CommonCell.class);
    view = Utils.findRequiredView(source, R.id.cell_auto_ota, "field 'autoOta' and method 'onClick'");
    target.autoOta = Utils.castView(view, R.id.cell_auto_ota, "field 'autoOta'", CommonCell.class);
    autoOtaView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });

    // The remaining cells have no fragment field. They are found only to send their clicks to the
    // shared onClick.
    view = Utils.findRequiredView(source, R.id.cell_net_info, "method 'onClick'");
    netInfoView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_device_info, "method 'onClick'");
    deviceInfoView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_camera_setting, "method 'onClick'");
    cameraSettingView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_stay_watch, "method 'onClick'");
    stayWatchView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
    view = Utils.findRequiredView(source, R.id.cell_unlock_alarm, "method 'onClick'");
    unlockAlarmView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });


    view = Utils.findRequiredView(source, R.id.cell_volume_language, "method 'onClick'");
    volumeLanguageView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });


    view = Utils.findRequiredView(source, R.id.cell_security_setting, "method 'onClick'");
    securitySettingView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });


    view = Utils.findRequiredView(source, R.id.cell_help_info, "method 'onClick'");
    helpInfoView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                target.onClick(v);
              }
            });
  }

  @Override
  public void unbind() {
    // Copies target to a local before the field is cleared, so the fragment's view fields can
    // still be nulled after this.target is reset.
    BleLockMoreSettingsFragment target = this.target;
    // A second unbind call ends here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      // Clearing the fragment's fields lets the old view hierarchy be released while the fragment
      // object itself stays alive.
      target.nfcManage = null;
      target.onceTimePasswordManage = null;
      target.tempPasswordManage = null;
      target.noHomeManage = null;
      target.volumePush = null;
      target.autoOta = null;
      // Removing each listener drops that listener's reference to the fragment, and the view
      // reference is then cleared too.
      this.nfcManageView.setOnClickListener(null);
      this.nfcManageView = null;
      this.onceTimePasswordManageView.setOnClickListener(null);
      this.onceTimePasswordManageView = null;
      this.tempPasswordManageView.setOnClickListener(null);
      this.tempPasswordManageView = null;

      this.noHomeManageView.setOnClickListener(null);
      this.noHomeManageView = null;

      this.autoOtaView.setOnClickListener(null);
      this.autoOtaView = null;
      this.netInfoView.setOnClickListener(null);
      this.netInfoView = null;
      this.deviceInfoView.setOnClickListener(null);
      this.deviceInfoView = null;
      this.cameraSettingView.setOnClickListener(null);
      this.cameraSettingView = null;
      this.stayWatchView.setOnClickListener(null);
      this.stayWatchView = null;
      this.unlockAlarmView.setOnClickListener(null);
      this.unlockAlarmView = null;

      this.volumeLanguageView.setOnClickListener(null);
      this.volumeLanguageView = null;

      this.securitySettingView.setOnClickListener(null);
      this.securitySettingView = null;

      this.helpInfoView.setOnClickListener(null);
      this.helpInfoView = null;

    }
  }
}
