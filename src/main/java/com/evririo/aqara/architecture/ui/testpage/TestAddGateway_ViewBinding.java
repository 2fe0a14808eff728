/*
 * Wires an activity's layout to its fields and click methods, and later undoes that wiring. The
 * constructor looks up each required view in the source view: two text inputs and two buttons go
 * into fields on the target, and all eight clickable views get a click listener that calls one
 * method on the target. The binding keeps its own reference to each clickable view so that unbind
 * can detach every listener, clear the target's view fields and drop the target. unbind may run
 * only once.
 */
package com.evririo.aqara.architecture.ui.testpage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestAddGateway_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as proof that the
   * bindings are already gone.
   */
  public TestAddGateway target;

  /**
   * Kept only so unbind can reach this view again to remove its listener.
   */
  public View btnRetryView;

  public View btnDeviceInfoView;

  public View checkWifiView;

  public View scanGatewayView;

  public View switchGatewayWifiView;

  public View switchNetWifiView;

  public View sendMsgView;

  public View checkSendResultView;

  @UiThread
  public TestAddGateway_ViewBinding(TestAddGateway target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestAddGateway_ViewBinding(final TestAddGateway target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, and the
    // quoted description goes into the error message.
    target.mWIFISSID = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'mWIFISSID'", EditText.class);
    target.mWifiPWD = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'mWifiPWD'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    // Casts the view found just above, so a single lookup serves both the field and the click
    // listener.
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", TextView.class);
    btnRetryView = view;
    // ButterKnife's debouncing listener ignores further clicks that come in before the current one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_device_info, "field 'btnDeviceInfo' and method 'getDeviceInfo'");
    target.btnDeviceInfo = Utils.castView(view, R.id.btn_get_device_info, "field 'btnDeviceInfo'", Button.class);
    btnDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDeviceInfo();
      }
    });
    // Views bound only to a method are never stored on the target; the binding keeps the only
    // reference to them.
    view = Utils.findRequiredView(source, R.id.btn_check_wifi, "method 'checkWifi'");
    checkWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_gateway, "method 'scanGateway'");
    scanGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanGateway();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_wifi, "method 'switchGatewayWifi'");
    switchGatewayWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchGatewayWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_swich_net_wifi, "method 'switchNetWifi'");
    switchNetWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchNetWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "method 'sendMsg'");
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_send_result, "method 'checkSendResult'");
    checkSendResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSendResult();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAddGateway target = this.target;
    // A second call to unbind fails here, before any state is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWIFISSID = null;
    target.mWifiPWD = null;
    target.btnRetry = null;
    target.btnDeviceInfo = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity after unbind.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnDeviceInfoView.setOnClickListener(null);
    btnDeviceInfoView = null;
    checkWifiView.setOnClickListener(null);
    checkWifiView = null;
    scanGatewayView.setOnClickListener(null);
    scanGatewayView = null;
    switchGatewayWifiView.setOnClickListener(null);
    switchGatewayWifiView = null;
    switchNetWifiView.setOnClickListener(null);
    switchNetWifiView = null;
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
    checkSendResultView.setOnClickListener(null);
    checkSendResultView = null;
  }
}
