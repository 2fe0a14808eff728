/*
 * Shows a tooltip for a highlighted entry on an energy-consumption chart. refreshContent reads the
 * UICostEnergyEntity attached to the Entry and formats its timestamp by the current period. It
 * asks CostEnergyUtils for the matching week or year entry in statsQuery, then writes the date,
 * the consumption and, if a match is found, the comparison into one TextView. setQueryParams
 * supplies statsQuery and timeRange, which refreshContent reads on every highlight. getOffset
 * places the marker well above the touched point.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.R;
import com.drabevan.module.chart.bean.UICostEnergyEntity;

import app.device.util2.NumberUtils;
import app.device.chart.ChartConstants.Period;
import app.device.util2.DateUtils3;
import app.device.common.CostEnergyUtils;
import app.device.model.UiTotalCostEnergy;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 可定制化 MarkerView
 */
public class ElectricMarkView extends MarkerView {
    public TextView infoText;
    public ValueFormatter markerHighlight;
    public Chart chart;

    public UiTotalCostEnergy statsQuery;
    /**
     * Defaults to WEEK; every other value is handled like a yearly view when formatting the date
     * and looking up the comparison.
     */
    public Period timeRange = Period.WEEK;

    public ElectricMarkView(Context context, ValueFormatter highlight, Chart chart) {
        super(context, R.layout.electric_mark_view);
        markerHighlight = highlight;
        infoText = (TextView) findViewById(R.id.tv_mark_info);
        // Adds the px5 dimension as extra spacing between the tooltip's lines.
        float space = getResources().getDimension(R.dimen.px5);
        infoText.setLineSpacing(space, 1f);
        this.chart = chart;
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // One-element holder for the date text built in the branches below.
        final String[] s = new String[1];
        float newVal = e.getY();
        float lastVal = 0;
        boolean haveSameValue = false;
        Object o = e.getData();
        if (o instanceof UICostEnergyEntity) {
            UICostEnergyEntity c = (UICostEnergyEntity) o;
            // The weekly view formats as month/day and compares by week; every other period
            // formats as year/month and compares by year.
            if (timeRange == Period.WEEK) {
                s[0] = DateUtils3.formatTime(c.getTimeStamp(), "MM/dd");
                UICostEnergyEntity costEnergy = CostEnergyUtils.findCompareEntity(statsQuery, c, Period.WEEK);
                if (costEnergy != null) {
                    haveSameValue = true;
                    lastVal = costEnergy.getValue();
                }
            } else {
                UICostEnergyEntity costEnergy = CostEnergyUtils.findCompareEntity(statsQuery, c, Period.YEAR);
                s[0] = DateUtils3.formatTime(c.getTimeStamp(), "yyyy/MM");
                if (costEnergy != null) {
                    haveSameValue = true;
                    lastVal = costEnergy.getValue();
                }
            }
        } else {
            // An entry without attached cost data gets a fixed date text and no comparison line.
            s[0] = "01/01";
        }
        StringBuilder showTxt = new StringBuilder();
        showTxt.append(getResources().getString(R.string.chart_date));
        showTxt.append(s[0]);
        showTxt.append("\n");
        showTxt.append(getResources().getString(R.string.home_chart_energy_use_consu));
        // Consumption is formatted with three decimals, followed by the kWh unit string.
        showTxt.append(NumberUtils.formatDecimal(newVal, 3));
        showTxt.append(getResources().getString(R.string.device_unit_kwh));
        showTxt.append("\n");
        // The comparison line is added only when findCompareEntity returned an entry; otherwise
        // lastVal stays 0 and is not shown.
        if (haveSameValue) {
            switch (timeRange) {
                case WEEK:
                    showTxt.append(getResources().getString(R.string.home_chart_energy_same_consu_lastweek));
                    break;
                case YEAR:
                    showTxt.append(getResources().getString(R.string.home_chart_same_consu_lastyear));
                    break;
            }
            showTxt.append(NumberUtils.formatDecimal(lastVal, 3));
            showTxt.append(getResources().getString(R.string.device_unit_kwh));
        }

        infoText.setText(showTxt.toString());
        // super.refreshContent comes after setText because MarkerView measures and lays itself out
        // there, so the new text size takes effect.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker up by eight times its own height, e.g. a 40-pixel-tall marker is drawn
        // 320 pixels above the point.
        return new MPPointF(0, -getHeight() * 8);
    }

    public void setQueryParams(UiTotalCostEnergy statsQuery, Period timeRange) {
        this.statsQuery = statsQuery;
        this.timeRange = timeRange;
    }

}
