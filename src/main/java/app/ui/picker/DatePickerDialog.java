/*
 * Builds a year, month and day picker over three string lists. The year list is a leading text
 * entry from a string resource followed by 2019 to 2028, the month list is 01 to 12, and the day
 * list is 01 to 31. The wheel adapters wrap these same lists, so the range setters and the year
 * and month handlers change what the wheels show by clearing and refilling the lists in place.
 * Changing the year or month recomputes the day count, with February using year % 4, clamps the
 * day wheel and reports the date as a "yyyy MM dd" string. setSelectedDate takes that same format.
 */
package app.ui.picker;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.wheel.ListWheelAdapter;

public class DatePickerDialog extends BasePickerDialog {
    public List<String> years;
    public List<String> months;
    public List<String> days;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        this(context, "");
    }

    public DatePickerDialog(Context context, String title) {
        this(context, title, true);
    }

    public DatePickerDialog(Context context, String title, boolean isCancel) {
        super(context, title,isCancel);
        this.years = new ArrayList<>();
        this.months = new ArrayList<>();
        this.days = new ArrayList<>();
        populateData(context);
        initWheels();
    }

    //设置显示的年数据源
    private void populateData(Context context){
        // This first year entry is text, not a number, so every place that parses a year checks
        // for it at index 0.
        years.add(context.getString(R.string.device_lock_permnent));
        // The upper bound is exclusive, giving ten years from 2019 to 2028.
        for(int i= 2019; i< 2029;i++){
            years.add(String.format(Locale.getDefault(),"%04d",i));
        }
        //设置显示的月数据源
        for (int i = 1; i < 13; i++) {
            // Zero padding gives "01" to "12", which updateDaysByMonth later parses back to 1 to
            // 12.
            months.add(String.format(Locale.getDefault(),"%02d",i));
        }
        // Starts with 31 days for January; the month listener later sets the count that month has.
        for (int i = 1; i < 32; i++) {
            days.add(String.format(Locale.getDefault(),"%02d",i));
        }
    }

    private void initWheels(){
        yearWheel = dialog.findViewById(com.drabevan.external.R.id.wheel_view_first);
        monthWheel = dialog.findViewById(com.drabevan.external.R.id.wheel_view_second);
        dayWheel = dialog.findViewById(com.drabevan.external.R.id.wheel_view_three);
        yearWheel.setLabel(context.getResources().getString(R.string.device_lock_year));
        monthWheel.setLabel(context.getResources().getString(R.string.device_lock_month));
        dayWheel.setLabel(context.getResources().getString(R.string.device_lock_day));
        //设置数据源
        yearWheel.setAdapter(new ListWheelAdapter<>(years));
        monthWheel.setAdapter(new ListWheelAdapter<>(months));
        dayWheel.setAdapter(new ListWheelAdapter<>(days));
        yearWheel.setOnItemSelectedListener(index -> {
            // A non-numeric entry at index 0 is skipped because it cannot be parsed as a year.
            if (index != 0 || years.get(0).matches("\\d+")) {
                updateFebruaryDays();
            }
            // Keeps the day index inside a list that may have just shrunk. For example, the 31st
            // (index 30) becomes index 27 once February has 28 days.
            if (dayWheel.getCurrentItem() > days.size() - 1) {
                dayWheel.setCurrentItem(days.size() - 1);
            }
            // Joins the three current strings with spaces, for example "2024 02 29".
            listener.onDaySelected(years.get(index) + " " +
                    months.get(monthWheel.getCurrentItem()) + " " +
                    days.get(dayWheel.getCurrentItem()));
        });
        monthWheel.setOnItemSelectedListener(index -> {
                // Recomputes the day count for every month, not only February.
                updateDaysByMonth();
                if (dayWheel.getCurrentItem() > days.size() - 1) {
                    dayWheel.setCurrentItem(days.size() - 1);
                }
                listener.onYearSelected(years.get(yearWheel.getCurrentItem()) + " " +
                        months.get(index) + " " +
                        days.get(dayWheel.getCurrentItem()));
        });
        // Reports the date using the newly picked day index together with the other wheels'
        // current items.
        dayWheel.setOnItemSelectedListener(index -> listener.onMonthSelected(years.get(yearWheel.getCurrentItem()) + " " +
                months.get(monthWheel.getCurrentItem()) + " " +
                days.get(index)));
        // Keeps each wheel from wrapping from its last entry back to its first.
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
    }

    private void updateDaysByMonth() {
        // Any parse failure is caught and printed, which leaves the day list as it was.
        try {
            // Reads the month from the wheel's current item, for example "04" becomes 4, which
            // selects 30 days.
            int month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    setDayRange(1, 31);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    setDayRange(1, 30);
                    break;
                case 2:
                    // A non-numeric entry at index 0 is counted as year 1, which is not divisible
                    // by 4, so February gets 28 days.
                    int year = yearWheel.getCurrentItem() == 0 && !years.get(0).matches("\\d+") ? 1 : Integer.parseInt(years.get(yearWheel.getCurrentItem()));
                    // Leap years are decided by divisibility by 4 alone, for example 2024 gets 29
                    // days and 2025 gets 28.
                    if (year % 4 == 0) {
                        setDayRange(1, 29);
                    } else {
                        setDayRange(1, 28);
                    }
                    break;
            }
            // postInvalidate asks for a redraw on the UI thread so the day wheel picks up the new
            // list size.
            dayWheel.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFebruaryDays(){
        try {
            int month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
            // For any month other than February, the day count is left unchanged, since the year
            // has no effect on it.
            if (month == 2) {
                // Not called for a non-numeric entry at index 0, since that entry does not parse.
                int year = Integer.parseInt(years.get(yearWheel.getCurrentItem()));
                if (year % 4 == 0) {
                    setDayRange(1, 29);
                } else {
                    setDayRange(1, 28);
                }
                dayWheel.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setYearRange(int fromYear, int toYear) {
        // A reversed range, or one outside 1990 to 2100, is ignored silently.
        if (fromYear > toYear || fromYear < 1990 || toYear > 2100) {
            return;
        }
        // Refilling replaces the leading text entry as well, so afterwards index 0 holds a numeric
        // year. The wheel position is not reset here.
        years.clear();
        while (fromYear <= toYear) {
            years.add(String.format(Locale.getDefault(),"%04d",fromYear));
            fromYear++;
        }
    }

    public void setMonthRange(int fromMonth, int toMonth) {
        // A range starting at 0 adds "00". That month matches no case in updateDaysByMonth, so the
        // day list stays as it was.
        if (fromMonth > toMonth || fromMonth < 0 || toMonth > 12) {
            return;
        }
        months.clear();
        while (fromMonth <= toMonth) {
            months.add(String.format(Locale.getDefault(),"%02d",fromMonth));
            fromMonth++;
        }
    }

    public void setDayRange(int fromDay, int toDay) {
        if (fromDay > toDay || fromDay < 0 || toDay > 31) {
            return;
        }
        // For example, setDayRange(1, 28) leaves "01" to "28" in the same list the day wheel
        // shows.
        days.clear();
        while (fromDay <= toDay) {
            days.add(String.format(Locale.getDefault(),"%02d",fromDay));
            fromDay++;
        }
    }

    public void setSelectedDate(String date){
        // Expects three space-separated parts. Fewer parts throw inside the try, which leaves any
        // wheels already moved where they are.
        String[] dates = date.split(" ");
        try {
            // indexOf returns -1 for a string that is not in the list, and that -1 is passed to
            // the wheel unchanged.
            yearWheel.setCurrentItem(years.indexOf(dates[0]));
            monthWheel.setCurrentItem(months.indexOf(dates[1]));
            // The day list is rebuilt before the day lookup, so "29" is found in February only for
            // a year divisible by 4.
            updateDaysByMonth();
            dayWheel.setCurrentItem(days.indexOf(dates[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_date_picker;
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            // Passes the shown strings as they are, so the year may be the leading text entry
            // rather than a number.
            listener.onDateSelected(years.get(yearWheel.getCurrentItem()),
                    months.get(monthWheel.getCurrentItem()),
                    days.get(dayWheel.getCurrentItem()));
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onYearSelected(String date);

        void onMonthSelected(String date);

        void onDaySelected(String date);

        void onDateSelected(String year,String month,String day);
    }
}
