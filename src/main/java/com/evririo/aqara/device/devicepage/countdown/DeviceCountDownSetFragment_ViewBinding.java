/*
 * Binds the fragment's views by id from a root view and routes clicks on the six clickable views
 * to target.onClick through debouncing listeners. The constructor writes each view into the
 * matching target field. It also keeps the clickable views in its own fields, so unbind can remove
 * their listeners after nulling the target's fields. unbind works once per binding, and a second
 * call throws.
 */
package com.evririo.aqara.device.devicepage.countdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.countdown.CountDownView;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceCountDownSetFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null target marks the binding as already released.
   */
  public DeviceCountDownSetFragment target;

  /**
   * Held only so unbind can detach the click listener, because the matching target field is nulled
   * first.
   */
  public View viewTimeChoice1;

  public View viewTimeChoice2;

  public View viewTimeChoice3;

  public View viewConfirm;

  public View viewCancel;

  public View viewSuspend;

  @UiThread
  public DeviceCountDownSetFragment_ViewBinding(final DeviceCountDownSetFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvCountDownDesc = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_count_down_desc, "field 'mTvCountDownDesc'", TextView.class);
    target.mWheelViewHour = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.wheel_view_first, "field 'mWheelViewHour'", WheelView.class);
    target.mWheelViewMin = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.wheel_view_second, "field 'mWheelViewMin'", WheelView.class);
    // Finds the view once, casts it for the typed field, and keeps the uncast view for the
    // listener.
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_time_choice_1, "field 'mTimeChoice1' and method 'onClick'");
    target.mTimeChoice1 = Utils.castView(view, com.evririo.aqara.R.id.tv_time_choice_1, "field 'mTimeChoice1'", TextView.class);
    viewTimeChoice1 = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still
    // pending, then hands the view to the fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_time_choice_2, "field 'mTimeChoice2' and method 'onClick'");
    target.mTimeChoice2 = Utils.castView(view, com.evririo.aqara.R.id.tv_time_choice_2, "field 'mTimeChoice2'", TextView.class);
    viewTimeChoice2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_time_choice_3, "field 'mTimeChoice3' and method 'onClick'");
    target.mTimeChoice3 = Utils.castView(view, com.evririo.aqara.R.id.tv_time_choice_3, "field 'mTimeChoice3'", TextView.class);
    viewTimeChoice3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_confirm, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = Utils.castView(view, com.evririo.aqara.R.id.btn_confirm, "field 'mStartBtn'", AppCompatButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGroupSetting = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.group_setting, "field 'mGroupSetting'", Group.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.count_down_view, "field 'mCountDownView'", CountDownView.class);
    // The field is a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = view;
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_suspend, "field 'mBtnSuspend' and method 'onClick'");
    target.mBtnSuspend = view;
    viewSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSuspend = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_suspend, "field 'mTvSuspend'", TextView.class);
    target.mGroupShow = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.group_show, "field 'mGroupShow'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceCountDownSetFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the fragment from holding its old view hierarchy after
    // unbind.
    target.mTitleBar = null;
    target.mTvCountDownDesc = null;
    target.mWheelViewHour = null;
    target.mWheelViewMin = null;
    target.mTimeChoice1 = null;
    target.mTimeChoice2 = null;
    target.mTimeChoice3 = null;
    target.mStartBtn = null;
    target.mGroupSetting = null;
    target.mCountDownView = null;
    target.mBtnCancel = null;
    target.mBtnSuspend = null;
    target.mTvSuspend = null;
    target.mGroupShow = null;

    // Removing the listeners stops clicks on a still-attached view from reaching the unbound
    // fragment.
    viewTimeChoice1.setOnClickListener(null);
    viewTimeChoice1 = null;
    viewTimeChoice2.setOnClickListener(null);
    viewTimeChoice2 = null;
    viewTimeChoice3.setOnClickListener(null);
    viewTimeChoice3 = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSuspend.setOnClickListener(null);
    viewSuspend = null;
  }
}
