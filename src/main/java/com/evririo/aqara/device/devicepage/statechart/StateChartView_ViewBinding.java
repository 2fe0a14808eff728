/*
 * Connects each view field of StateChartView to the view with the matching id under a source view,
 * and can later clear those fields again. The constructor fills every field, and unbind sets every
 * one back to null and detaches the target, so the pair works only once per instance.
 */
package com.evririo.aqara.device.devicepage.statechart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.evririo.aqara.R;

public class StateChartView_ViewBinding implements Unbinder {
  public StateChartView target;

  @UiThread
  public StateChartView_ViewBinding(StateChartView target, View source) {
    this.target = target;

    target.mLayoutChartSummarize = Utils.findRequiredView(source, R.id.layout_chart_summarize, "field 'mLayoutChartSummarize'");
    target.layoutSummarizeLeft = Utils.findRequiredViewAsType(source, R.id.cl_title_left_layout, "field 'layoutSummarizeLeft'", ConstraintLayout.class);
    target.tvContentLeft = Utils.findRequiredViewAsType(source, R.id.tv_content_left, "field 'tvContentLeft'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_summarize_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_unit_left, "field 'tvUnitLeft'", TextView.class);
    target.dividerSummarise = Utils.findRequiredView(source, R.id.divider, "field 'dividerSummarise'");
    target.layoutSummarizeRight = Utils.findRequiredViewAsType(source, R.id.right_info_layout, "field 'layoutSummarizeRight'", ConstraintLayout.class);
    target.tvContentRight = Utils.findRequiredViewAsType(source, R.id.tv_content_right, "field 'tvContentRight'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_summarize_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvUnitRight = Utils.findRequiredViewAsType(source, R.id.tv_unit_right, "field 'tvUnitRight'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.mLayoutNoDate = Utils.findRequiredView(source, R.id.iv_no_date, "field 'mLayoutNoDate'");
    target.dividerView = Utils.findRequiredView(source, R.id.space_divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind call meets null and
    // throws.
    StateChartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the holder object from keeping the view hierarchy reachable
    // after unbinding.
    target.mLayoutChartSummarize = null;
    target.layoutSummarizeLeft = null;
    target.tvContentLeft = null;
    target.tvTitleLeft = null;
    target.tvUnitLeft = null;
    target.dividerSummarise = null;
    target.layoutSummarizeRight = null;
    target.tvContentRight = null;
    target.tvTitleRight = null;
    target.tvUnitRight = null;
    target.mChart = null;
    target.mLineChart = null;
    target.mLayoutNoDate = null;
    target.dividerView = null;
  }
}
