/*
 * Turns x-axis values into time labels. Each value is an offset that is added to
 * ChartConstants.lastUpdateTime and then formatted according to timeUnit as hours and minutes,
 * month and day, or a month name. setTimeUnit must be called before any formatting, because
 * switching on a null timeUnit throws a NullPointerException.
 */
package app.chart.bar2;

import com.evririo.aqara.R;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.chart.ChartConstants;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;

public class TimeAxisFormatter extends ValueFormatter {

    public ChartConstants.Period timeUnit;

    public TimeAxisFormatter() {}

    /**
     * Takes a long so that millisecond offsets keep full precision, unlike the float argument of
     * getFormattedValue.
     */
    public String formatAxisValue(long value,AxisBase axis) {
        return formatTime(value);
    }

    private String formatTime(long time) {
        String label;
        long timestamp = time + ChartConstants.lastUpdateTime;
        switch (timeUnit) {
            case DAY:
                label = DateUtils3.format(timestamp, "HH:mm");
                break;
            case WEEK:
                label = DateUtils3.format(timestamp, "MM/dd");
                break;
            case YEAR:
                label = DateUtils3.format(timestamp,"M");
                label = getMonthName(label);
                break;
            default:
                label = DateUtils3.format(timestamp,"HH:mm");
                break;
        }
        return label;
    }

    @Override
    public String getFormattedValue(float value) {
        return formatTime((long) value);
    }

    private String getMonthName(String day) {
        String[] months = AppContext.get().getResources().getStringArray(R.array.common_months);
        // The "M" pattern gives a number from 1 to 12, so "3" reads months[2].
        int index = Integer.parseInt(day);
        return months[index - 1];
    }

    public void setTimeUnit(ChartConstants.Period timeUnit) {
        this.timeUnit = timeUnit;
    }
}
