/*
 * Date picker dialog with year, month and day wheels, each backed by a string list that the
 * wheel's adapter reads directly. Refilling a list with setDayRange and redrawing therefore
 * changes what the wheel shows. The year list starts with a string-resource entry that is not a
 * year, then 2019 to 2028; months run 01 to 12 and days start as 01 to 30. Changing the month, or
 * choosing a numeric year, recomputes the day list, pulls the day wheel back inside it and reports
 * the date as one space-separated string. Confirming hands the three selected strings to the
 * listener.
 */
package picker.dialog;

import android.content.Context;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import picker.wheel.ArrayWheelAdapter;

public class DatePicker extends BasePicker {

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;

    public List<String> years = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    public List<String> days = new ArrayList<>();

    public DatePickerListener listener;

    /**
     * The superclass constructor must run first, because setupWheels looks the wheels up in the
     * dialog it builds.
     */
    public DatePicker(Context context, String title, boolean cancelable) {
        super(context, title, cancelable);
        loadData(context);
        setupWheels();
    }

    public DatePicker(Context context, String title) {
        this(context, title, true);
    }

    public DatePicker(Context context) {
        this(context, "");
    }

    /**
     * The day loop stops before 31, so the list holds 30 entries until a month change calls
     * updateDayRange.
     */
    private void loadData(Context context) {
        years.add(context.getString(R.string.camera_device_lock_permnent));
        for (int year = 2019; year < 2029; year++) {
            years.add(String.format(Locale.getDefault(), "%04d", year));
        }
        for (int month = 1; month < 13; month++) {
            months.add(String.format(Locale.getDefault(), "%02d", month));
        }
        for (int day = 1; day < 31; day++) {
            days.add(String.format(Locale.getDefault(), "%02d", day));
        }
    }

    private void setupWheels() {
        yearWheel = dialog.findViewById(R.id.wheel_view_first);
        monthWheel = dialog.findViewById(R.id.wheel_view_second);
        dayWheel = dialog.findViewById(R.id.wheel_view_three);

        yearWheel.setLabel(context.getResources().getString(R.string.camera_device_lock_year));
        monthWheel.setLabel(context.getResources().getString(R.string.camera_device_lock_month));
        dayWheel.setLabel(context.getResources().getString(R.string.camera_device_lock_day));

        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        yearWheel.setOnItemSelectedListener(index -> {
            // the "permanent" label entry is not a year
            if (isYearEntry(index)) {
                updateFebruaryDays();
            }
            // Keeps the day index inside a shrunken list. For example, day 31 (index 30) becomes
            // index 29 ("30") after switching to a 30-day month.
            if (dayWheel.getCurrentItem() > days.size() - 1) {
                dayWheel.setCurrentItem(days.size() - 1);
            }
            // The listener is optional and is only called once it has been set.
            if (listener != null) {
                listener.onYearChanged(years.get(index) + " " + months.get(monthWheel.getCurrentItem()) + " " + days.get(dayWheel.getCurrentItem()));
            }
        });
        monthWheel.setOnItemSelectedListener(index -> {
            updateDayRange();
            if (dayWheel.getCurrentItem() > days.size() - 1) {
                dayWheel.setCurrentItem(days.size() - 1);
            }
            if (listener != null) {
                listener.onMonthChanged(years.get(yearWheel.getCurrentItem()) + " " + months.get(index) + " " + days.get(dayWheel.getCurrentItem()));
            }
        });
        dayWheel.setOnItemSelectedListener(index -> {
            if (listener != null) {
                listener.onDayChanged(years.get(yearWheel.getCurrentItem()) + " " + months.get(monthWheel.getCurrentItem()) + " " + days.get(index));
            }
        });

        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
    }

    /**
     * Maps the selected month to its day count: 31 or 30, or for February 29 in leap years
     * (divisible by 4 but not by 100, or by 400) and otherwise 28. So 2024 gives 29 and 2023 gives
     * 28. Any exception is printed and swallowed, leaving the day list as it was.
     */
    private void updateDayRange() {
        int month;
        try {
            month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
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
                    int year;
                    // The non-year entry is treated as year 1, which is not a leap year, so
                    // February then gets 28 days.
                    if (!isYearEntry(yearWheel.getCurrentItem())) {
                        year = 1;
                    } else {
                        year = Integer.parseInt(years.get(yearWheel.getCurrentItem()));
                    }
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        setDayRange(1, 29);
                    } else {
                        setDayRange(1, 28);
                    }
                    break;
            }
            dayWheel.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only February depends on the year, so for other months the day list is left untouched here.
     */
    private void updateFebruaryDays() {
        try {
            int month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
            if (month == 2) {
                // Reached only for a numeric year entry, so the entry parses as a number.
                int year = Integer.parseInt(years.get(yearWheel.getCurrentItem()));
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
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

    /**
     * True when the entry parses as an integer; any entry that fails to parse counts as the
     * non-year entry.
     */
    private boolean isYearEntry(int index) {
        try {
            Integer.parseInt(years.get(index));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_date_picker;
    }

    /**
     * Passes the raw list strings, so the year may be the non-year entry rather than digits.
     */
    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.onDateConfirmed(years.get(yearWheel.getCurrentItem()),
                    months.get(monthWheel.getCurrentItem()),
                    days.get(dayWheel.getCurrentItem()));
        }
    }

    /**
     * Replaces the whole year list, including the non-year entry. Reversed or out-of-bounds ranges
     * are ignored and leave the list unchanged, and the year wheel's selected index stays as it
     * is.
     */
    public void setYearRange(int start, int end) {
        if (start > end || start < 1990 || end > 2100) {
            return;
        }
        years.clear();
        while (start <= end) {
            years.add(String.format(Locale.getDefault(), "%04d", start));
            start++;
        }
    }

    /**
     * Entries are zero-padded, so (3, 5) gives 03, 04, 05. Invalid ranges are ignored.
     */
    public void setMonthRange(int start, int end) {
        if (start > end || start < 0 || end > 12) {
            return;
        }
        months.clear();
        while (start <= end) {
            months.add(String.format(Locale.getDefault(), "%02d", start));
            start++;
        }
    }

    /**
     * Clears and refills in place the same list the day wheel's adapter holds.
     */
    public void setDayRange(int start, int end) {
        if (start > end || start < 0 || end > 31) {
            return;
        }
        days.clear();
        while (start <= end) {
            days.add(String.format(Locale.getDefault(), "%02d", start));
            start++;
        }
    }

    /**
     * Expects the space-separated year month day form that the change callbacks report, such as
     * 2024 02 29. The day list is recomputed for the chosen month before the day is looked up, so
     * 29 is found only once a leap-year February is set. Errors are printed and swallowed,
     * possibly after some wheels have already moved.
     */
    public void setSelectedDate(String date) {
        String[] temp = date.split(" ");
        try {
            yearWheel.setCurrentItem(years.indexOf(temp[0]));
            monthWheel.setCurrentItem(months.indexOf(temp[1]));
            updateDayRange();
            dayWheel.setCurrentItem(days.indexOf(temp[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(DatePickerListener listener){
        this.listener = listener;
    }

    /**
     * Change callbacks get year, month and day joined by single spaces; onDateConfirmed gets them
     * separately.
     */
    public interface DatePickerListener {
        void onMonthChanged(String date);
        void onDateConfirmed(String year, String month, String day);
        void onDayChanged(String date);
        void onYearChanged(String date);
    }

}
