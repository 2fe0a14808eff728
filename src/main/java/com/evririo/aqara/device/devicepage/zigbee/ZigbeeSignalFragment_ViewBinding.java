/*
 * Binds a ZigbeeSignalFragment's views. The constructor finds each required view by id in the
 * given root and stores it in the fragment's field, failing when a view is absent or of the wrong
 * type. It also wires the back button's debounced click to the fragment's onClick. unbind releases
 * those references and the listener, and it may run only once per binding.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.github.mikephil.charting.charts.PieChart;

/**
 * ButterKnife binding of ZigbeeSignalFragment, written in the generated form (the tree lacked
 * it): looks up each bound view by id and sets the click listeners; unbind clears them.
 */
public class ZigbeeSignalFragment_ViewBinding implements Unbinder {
  private ZigbeeSignalFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View ivBackLeftView;

  @UiThread
  public ZigbeeSignalFragment_ViewBinding(final ZigbeeSignalFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or has another
    // type.
    target.mLineChart = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.line_chart_25, "field 'mLineChart'", MyLineChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.fl_no_data_view, "field 'noDataView'", FrameLayout.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.pie_chart_25, "field 'mPieChart'", PieChart.class);
    target.datePeriodRadio = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.date_radio, "field 'datePeriodRadio'", DatePeriodRadio.class);
    target.currentSignal = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.current_signal_number, "field 'currentSignal'", TextView.class);
    target.currentSignalLevel = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.current_signal_level, "field 'currentSignalLevel'", TextView.class);
    view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.iv_back_left, "method 'onClick'");
    ivBackLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous one has settled, so
    // rapid taps do not run onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZigbeeSignalFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.noDataView = null;
    target.mPieChart = null;
    target.datePeriodRadio = null;
    target.currentSignal = null;
    target.currentSignalLevel = null;

    // Removing the listener drops the anonymous listener's hold on the fragment it captured in the
    // constructor.
    ivBackLeftView.setOnClickListener(null);
    ivBackLeftView = null;
  }
}
