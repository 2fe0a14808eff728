/*
 * Connects a MultiChannelDeviceControlFragment to the views of its inflated layout and disconnects
 * it again. The constructor looks up each required view in the source view and stores it in the
 * fragment's fields. It gives six text views, three values and three titles, a debounced click
 * listener that calls showEnergyHistoryPage with the clicked view. The binding keeps its own
 * references to those six views so that unbind can remove their listeners. Unbind may run only
 * once after construction, because a second call throws IllegalStateException.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiChannelDeviceControlFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is what marks the
   * binding as cleared.
   */
  public MultiChannelDeviceControlFragment target;

  /**
   * Kept only so unbind can detach the click listener; the three title views further down have no
   * fragment field and are reachable only through these references.
   */
  public View tvMonth;

  public View tvDay;

  public View tvPower;

  public View tvDayTitle;

  public View tvMonthTitle;

  public View tvPowerTitle;

  @UiThread
  public MultiChannelDeviceControlFragment_ViewBinding(MultiChannelDeviceControlFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the source view or the view has another
    // type, and the quoted description names the field in that error.
    target.mControlViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_control, "field 'mControlViewPager'", RecyclerView.class);
    // One local is reused for every clickable view; each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_electricity_per_month, "field 'mTvMonth' and method 'showEnergyHistoryPage'");
    target.mTvMonth = Utils.castView(view, R.id.tv_electricity_per_month, "field 'mTvMonth'", TextView.class);
    tvMonth = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps does not open the
    // history page several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method with the clicked view, so showEnergyHistoryPage
        // must tell month, day and power apart by that view.
        target.showEnergyHistoryPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_electricity_per_day, "field 'mTvDay' and method 'showEnergyHistoryPage'");
    target.mTvDay = Utils.castView(view, R.id.tv_electricity_per_day, "field 'mTvDay'", TextView.class);
    tvDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEnergyHistoryPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_power, "field 'mTvPower' and method 'showEnergyHistoryPage'");
    target.mTvPower = Utils.castView(view, R.id.tv_power, "field 'mTvPower'", TextView.class);
    tvPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEnergyHistoryPage(v);
      }
    });
    // The radio group is bound as a field only and gets no listener here.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    // Title views are bound for clicks only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_electricity_per_day_title, "method 'showEnergyHistoryPage'");
    tvDayTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEnergyHistoryPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_electricity_per_month_title, "method 'showEnergyHistoryPage'");
    tvMonthTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEnergyHistoryPage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_power_title, "method 'showEnergyHistoryPage'");
    tvPowerTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEnergyHistoryPage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any clearing, so a repeated
    // unbind fails at the null check.
    MultiChannelDeviceControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to this view hierarchy once the views are
    // unbound.
    target.mControlViewPager = null;
    target.mTvMonth = null;
    target.mTvDay = null;
    target.mTvPower = null;
    target.mRadioGroup = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that capture the fragment.
    tvMonth.setOnClickListener(null);
    tvMonth = null;
    tvDay.setOnClickListener(null);
    tvDay = null;
    tvPower.setOnClickListener(null);
    tvPower = null;
    tvDayTitle.setOnClickListener(null);
    tvDayTitle = null;
    tvMonthTitle.setOnClickListener(null);
    tvMonthTitle = null;
    tvPowerTitle.setOnClickListener(null);
    tvPowerTitle = null;
  }
}
