/*
 * Turns an axis value into a date label counted from baseTime: the value is cut to an int index,
 * then read as weeks or years according to timeUnit.
 */
package app.chart.bar;

import com.drabevan.module.chart.R;

import java.util.Date;

import app.arms.base.util.context.AppContextHolder;
import app.chart.ChartConstants;
import app.device.util2.DateUtils3;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class DateAxisValueFormatter extends ValueFormatter {
    public long baseTime = 0;
    public ChartConstants.TimeRange timeUnit;

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }
    public void setUnit(ChartConstants.TimeRange unit) {
        this.timeUnit = unit;
    }

    @Override
    public String getFormattedValue(float value) {
        return formatLabel(value);
    }

    private String formatLabel(float value) {
        // The cast drops the fraction toward zero, so 2.7 and 2.1 both give index 2, and -0.5
        // gives 0.
        int index = (int) value;
        // setUnit must run first, since switching on a null enum throws NullPointerException;
        // units other than WEEK and YEAR give an empty label.
        switch (timeUnit) {
            case WEEK: {
                Date source = new Date(baseTime);
                Date after = new Date(DateUtils3.addWeeks(source, index));
                return DateUtils3.format(after, "MM/dd");
            }
            case YEAR: {
                long time = DateUtils3.addYears(new Date(baseTime), index);
                int month = DateUtils3.getMonth(new Date(time));
                return getMonthName(month);
            }
            default:
                return "";
        }
    }


    private String getMonthName(int month) {
        String[] months = AppContextHolder.getContext().getResources().getStringArray(R.array.common_months);
        // A month outside the array's bounds yields an empty label instead of an exception.
        if (month >= 0 && month < months.length) {
            return months[month];
        } else {
            return "";
        }
    }
}
