/*
 * Connects StateChartPanelFragment's three view fields to its layout. The constructor finds each
 * view by id in the source view and assigns it to the target, failing if a required view is
 * missing or of the wrong class. unbind clears the same fields and may run only once per binding.
 */
package com.evririo.aqara.device.devicepage.statechart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.evririo.aqara.R;

public class StateChartPanelFragment_ViewBinding implements Unbinder {
  public StateChartPanelFragment target;

  @UiThread
  public StateChartPanelFragment_ViewBinding(StateChartPanelFragment target, View source) {
    this.target = target;

    // Utils.findRequiredView throws when the id is absent, and the message names the field.
    target.mLayoutNoDate = Utils.findRequiredView(source, R.id.iv_no_date, "field 'mLayoutNoDate'");
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StateChartPanelFragment target = this.target;
    // A second call to unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoDate = null;
    target.mChart = null;
    target.mLineChart = null;
  }
}
