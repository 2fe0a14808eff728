package com.evririo.aqara.device.lock.view;

import android.content.Context;

import app.ui.picker.DatePickerDialog;
import app.ui.picker.TimePickerDialog;

/**
 * Picks a date and then a time of day (hours and minutes) for a timed lock password, and hands
 * the chosen moment to the listener as text in TimeFormat.displayPattern().
 */
public class SelectTimeDialog {

    /**
     * The text forms of a moment: as the pages show it, and as the pickers are preset with it.
     */
    public static final class TimeFormat {
        private TimeFormat() {
        }

        public static String displayPattern() {
            return "yyyy/MM/dd HH:mm";
        }

        /**
         * Year, month, day, hour and minute split by spaces, the form the date picker takes.
         */
        public static String pickerPattern() {
            return "yyyy MM dd HH mm";
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    private final Context context;
    private OnTimeSelectListener listener;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;

    public SelectTimeDialog(Context context) {
        this.context = context;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the date picker preset with the moment (in pickerPattern), then the time picker.
     */
    public void showTime(String title, String time) {
        final String[] parts = time.split(" ");
        datePicker = new DatePickerDialog(context, title);
        datePicker.setSelectedDate(parts[0] + " " + parts[1] + " " + parts[2]);
        datePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onYearSelected(String date) {
            }

            @Override
            public void onMonthSelected(String date) {
            }

            @Override
            public void onDaySelected(String date) {
            }

            @Override
            public void onDateSelected(String year, String month, String day) {
                showTimePicker(title, year + "/" + month + "/" + day, parts[3], parts[4]);
            }
        });
        datePicker.show();
    }

    private void showTimePicker(String title, final String date, String hour, String minute) {
        timePicker = new TimePickerDialog(context, TimePickerDialog.MODE_HOUR_MINUTE);
        timePicker.setTitle(title);
        timePicker.setFirstIndex(Integer.parseInt(hour));
        timePicker.setSecondIndex(Integer.parseInt(minute));
        timePicker.setOnPairPickListener((h, m) -> {
            if (listener != null) {
                listener.onTimeSelect(date + " " + h + ":" + m);
            }
        });
        timePicker.show();
    }

    /**
     * Closes the pickers and drops the listener (the page is going away).
     */
    public void release() {
        if (datePicker != null) {
            datePicker.dismiss();
        }
        if (timePicker != null) {
            timePicker.dismiss();
        }
        listener = null;
    }
}
