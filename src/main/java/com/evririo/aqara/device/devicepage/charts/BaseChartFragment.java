/*
 * Gives chart fragments a BaseFragment that implements the four CurveListener callbacks as empty
 * methods, so a subclass overrides only the events it needs.
 */
package com.evririo.aqara.device.devicepage.charts;

import com.evririo.aqara.application.base.BaseFragment;

import app.chart.curve.CurveListener;

public class BaseChartFragment extends BaseFragment implements CurveListener {


    @Override
    public void onSelect(String did, String model, String dev_name) {

    }

    @Override
    public void onTimestamp(long date) {

    }

    @Override
    public void onSelectKey(String attr) {

    }

    @Override
    public void onToggle(boolean change) {

    }
}
