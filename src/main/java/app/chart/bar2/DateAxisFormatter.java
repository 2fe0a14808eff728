/*
 * Turns x-axis values into date labels counted from a base timestamp. For WEEK each unit is a day,
 * shown as MM/dd. For YEAR each unit is a month, shown by its name from a string array. Any other
 * period gives an empty label. setTimeUnit must be called before formatting, because a switch on a
 * null enum throws NullPointerException.
 */
package app.chart.bar2;

import com.evririo.aqara.R;

import java.util.Date;

import com.github.mikephil.charting.formatter.ValueFormatter;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.chart.ChartConstants;

public class DateAxisFormatter extends ValueFormatter {

    public long timestamp = 0;
    public ChartConstants.Period timeUnit;

    public void setTimeUnit(ChartConstants.Period timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getFormattedValue(float v) {
        return formatValue(v);
    }

    //xAxis value:int
    private String formatValue(float v) {
        // The fraction is dropped; for example, 2.7 becomes 2, meaning two days or two months
        // after the timestamp.
        int value = (int) v;
        switch (timeUnit) {
            case WEEK:
                Date date = new Date(DateUtils3.addDays(new Date(timestamp), value));
                return DateUtils3.format(date, "MM/dd");
            case YEAR:
                long yearStart = DateUtils3.addMonths(new Date(timestamp), value);
                return getMonthName(DateUtils3.getMonth(new Date(yearStart)));
            default:
                return "";
        }
    }

    private String getMonthName(int month){
        String[] months = AppContext.get().getResources().getStringArray(R.array.common_months);
        // A month index outside the array gives an empty label instead of an exception.
        if (month >= 0 && month < months.length)
            return months[month];
        return "";
    }
}
