/*
 * Edits the time of a timer rule, either a single time or a start and an end time, together with
 * the days it repeats. The factory methods store days, times and an optional viewType in the
 * arguments. onCreateView reads them, and initViews shows the end-time and clear cells only in the
 * two-time layout. Clicking a time cell sets isEditingStartTime and opens a picker whose result is
 * stored as a "minute hour " string and passed to TimerSettingActivity. The repeat and clear cells
 * hand their work to that activity as well.
 */
package com.evririo.aqara.ifttt.automationeditpage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.FastClickHelper;
import app.device.util2.TimerTextHelper;
import app.ui.picker.TimePickerDialog;

public class TimerSettingFragment extends BaseFragment implements View.OnClickListener {


    public CommonCell cellRepeat;
    /**
     * Repeat days from the "days" argument or from setDays; empty when the argument is absent.
     */
    public String days = "";

    /**
     * A "minute hour " string with a trailing space, e.g. "30 8 " for 08:30; empty means unset.
     */
    public String startTime = "";

    public CommonCell cellStartTime, cellEndTime;

    /**
     * Same format as startTime; it is read from the arguments only in the two-time layout.
     */
    public String endTime = "";


    public TimePickerDialog timePickerDialog;

    public View clearTimeCell;

    /**
     * Tells the shared picker listener which time is being edited; onClick sets it just before
     * opening the picker.
     */
    public boolean isEditingStartTime = true;

    /**
     * viewType is compared against these; 101 matches the value that newInstanceWithEndTime
     * stores.
     */
    private int CONFIG_TYPE_SINGLE = 100;
    private int CONFIG_TYPE_DOUBLE = 101;

    /**
     * Overwritten in readArguments, where a missing "viewType" reads as 0, which still selects the
     * single-time layout.
     */
    public int viewType = CONFIG_TYPE_SINGLE;


    /**
     * Creates the fragment with a single time.
     */
    public static TimerSettingFragment newInstance(String days, String startTime) {
        TimerSettingFragment fragment = new TimerSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("days", days);
        bundle.putString("startTime", startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment with a start and an end time.
     */
    public static TimerSettingFragment newInstanceWithEndTime(String days, String startTime, String endTime) {
        TimerSettingFragment fragment = new TimerSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("days", days);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putInt("viewType", 101);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 根据 viewType调整UI style样式
     */
    public void initViews(View root) {
        cellRepeat = root.findViewById(com.evririo.aqarahome.R.id.cell_repeat);
        cellStartTime = root.findViewById(com.evririo.aqarahome.R.id.cell_start_time);
        cellStartTime.setOnClickListener(this);
        cellRepeat.setOnClickListener(this);
        // Shows the unset text when startTime is empty, otherwise the formatted time.
        cellStartTime.setTvCellRightStyle(-1, TextUtils.isEmpty(startTime) ? getString(R.string.start_time_unset) : FastClickHelper.formatCronTime(startTime));
        cellRepeat.setTvCellRightStyle(-1, FastClickHelper.formatWeekdays(getActivity().getApplicationContext(), days));
        cellRepeat.getTvCellRight().setMaxWidth(getResources().getDimensionPixelSize(R.dimen.px240));
        if (viewType == CONFIG_TYPE_DOUBLE) {
            // 设置开始时间
            cellStartTime.setTvCellLeft(getString(R.string.start_time));
            root.findViewById(R.id.iv_bottom_line).setVisibility(View.VISIBLE);
            cellEndTime = root.findViewById(com.evririo.aqarahome.R.id.cell_end_time);
            clearTimeCell = root.findViewById(R.id.cell_clear_time);
            cellStartTime.setLineBottomVisible(true);
            cellEndTime.setVisibility(View.VISIBLE);
            // The end text is formatted together with startTime, so it has to be redrawn whenever
            // the start changes, as the picker listener does.
            cellEndTime.setTvCellRightStyle(-1, TextUtils.isEmpty(endTime) ? getString(R.string.start_time_unset) : TimerTextHelper.formatEndTime(endTime, startTime));
            clearTimeCell.setVisibility(View.VISIBLE);
            cellEndTime.setOnClickListener(this);
            clearTimeCell.setOnClickListener(this);
        } else {
            cellStartTime.setTvCellLeft(getString(R.string.common_time));
        }
    }


    /**
     * Reads the arguments set by the factory methods.
     */
    private void readArguments() {
        // Both factories set arguments, so getArguments is non-null here; newInstance stores no
        // "viewType", which reads as 0 and falls through to the single-time layout.
        viewType = getArguments().getInt("viewType");
        days = getArguments().getString("days", "");
        startTime = getArguments().getString("startTime", "");
        if (viewType == CONFIG_TYPE_DOUBLE) {
            endTime = getArguments().getString("endTime", "");
        }
    }


    /**
     * Acts only under TimerSettingActivity; this fragment's own startTime and endTime are left as
     * they are.
     */
    private void clearTime() {
        if (getActivity() instanceof TimerSettingActivity) {
            TimerSettingActivity timerSettingActivity = (TimerSettingActivity) getActivity();
            timerSettingActivity.clearTimeBand();
        }
    }

    private void openRepeatPicker() {
        // Does nothing if the host is detached or finishing, or is not a TimerSettingActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof TimerSettingActivity) {
                TimerSettingActivity timerSettingActivity = (TimerSettingActivity) getActivity();
                timerSettingActivity.showRepeatDayFragment();
            }
        }
    }

    /**
     * Times are stored as "minute hour ".
     */
    private void showTimePicker(int hour, int minute, String title) {
        // The same host guard as openRepeatPicker; on failure no picker is shown and no state
        // changes.
        if (getActivity() != null && !getActivity().isFinishing()) {
            timePickerDialog = new TimePickerDialog(getActivity(), "",
                    true, 1, 0, true);
            timePickerDialog.setTitle(title);
            // Passes the hour as the first picker index and the minute as the second.
            timePickerDialog.setFirstIndexAlt(hour);
            timePickerDialog.setSecondIndexAlt(minute);
            timePickerDialog.setOnPairPickListener((firstValue, secondValue) -> {
                int h = Integer.parseInt(firstValue);
                int m = Integer.parseInt(secondValue);
                if (isEditingStartTime) {
                    // Picking 8 and 30 gives "30 8 ", the same layout that onClick splits, so it
                    // can be compared directly with endTime.
                    String newStartTime = String.format("%d %d ", m, h);
                    if (newStartTime.equals(endTime)) {
                        showError(-1, getString(R.string.error_time_hint_start_not_equal_end));
                        // Returning before dismiss keeps the picker open for another choice;
                        // nothing is stored or sent to the activity.
                        return;
                    }
                    startTime = newStartTime;
                    cellStartTime.setTvCellRight(FastClickHelper.formatCronTime(startTime));
                    // cellEndTime exists only in the two-time layout, hence the null check.
                    if (cellEndTime != null) {
                        cellEndTime.setTvCellRight(TextUtils.isEmpty(endTime) ? getString(R.string.start_time_unset) : TimerTextHelper.formatEndTime(endTime, startTime));
                    }
                    ((TimerSettingActivity) getActivity()).setStartTime(startTime);
                    timePickerDialog.dismiss();

                } else {
                    String newTime = String.format("%d %d ", m, h);
                    if (newTime.equals(startTime)) {
                        showError(-1, getString(R.string.error_time_hint_start_not_equal_end));
                        return;
                    }
                    endTime = String.format("%d %d ", m, h);
                    // No null check here: this branch is reached only from the end cell, which is
                    // clickable only in the two-time layout.
                    cellEndTime.setTvCellRight(TimerTextHelper.formatEndTime(endTime, startTime));
                    ((TimerSettingActivity) getActivity()).setEndTime(endTime);
                    timePickerDialog.dismiss();
                }
            });
            timePickerDialog.show();
        }
    }

    /**
     * Only replaces the field; the repeat cell text is set once in initViews and is not redrawn
     * here.
     */
    public void setDays(String days) {
        this.days = days;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evririo.aqarahome.R.id.cell_repeat:
                openRepeatPicker();
                break;
            case com.evririo.aqarahome.R.id.cell_start_time:
                isEditingStartTime = true;
                // An unset time opens the picker at 0:00, and the placeholder is written into the
                // field itself.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = "0 0 ";
                }
                // split drops the trailing empty entry, so "30 8 " gives ["30", "8"]: index 1 is
                // the hour and index 0 the minute.
                String[] times = startTime.split(" ");
                showTimePicker(Integer.valueOf(times[1]), Integer.valueOf(times[0]), getString(viewType == CONFIG_TYPE_DOUBLE ? R.string.start_time : R.string.common_time));
                break;
            case com.evririo.aqarahome.R.id.cell_end_time:
                isEditingStartTime = false;
                if (TextUtils.isEmpty(endTime)) {
                    endTime = "0 0 ";
                }
                // The end time gets the same "0 0 " placeholder and the same minute-then-hour
                // split as the start time.
                String[] times1 = endTime.split(" ");
                showTimePicker(Integer.valueOf(times1[1]), Integer.parseInt(times1[0]), getString(R.string.end_time));
                break;
            case R.id.cell_clear_time:
                clearTime();
                break;
            default:
                break;
        }
        // Tracked for every click, whether or not its id matched a case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_timer_setting_fragment, container, false);
        // readArguments has to run before initViews, which reads viewType, days and both times.
        readArguments();
        initViews(root);
        return root;
    }
}
