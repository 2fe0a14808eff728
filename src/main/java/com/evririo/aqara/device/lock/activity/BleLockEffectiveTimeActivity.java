/*
 * Lets the user set the validity window of a lock credential and hands it to the presenter's
 * toAuth. launch packs the original start, end, did, verifyValue and type into the intent.
 * onCreate reads them, copies the originals into startTime and endTime, binds the views and calls
 * the presenter's startScan, which onDestroy pairs with stopScan. Tapping a cell opens a date
 * picker and then a time picker, which writes a "yyyy/MM/dd HH:mm" string into the field once
 * isTimeValid accepts it. Either field may instead hold "0" or the permanent label, which skip the
 * order checks; a successful save finishes the page and posts the values on EventBus.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import app.bluetooth.gateway.model.StringTriple;
import device.contract.DeviceSetupContract;
import app.lock.wifi.LockSyncPresenter;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.DatePickerDialog;
import app.ui.picker.TimePickerDialog;
import app.device.util2.DateUtils3;
import org.greenrobot.eventbus.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class BleLockEffectiveTimeActivity extends BaseActivity<DeviceSetupContract.DeviceSetupPresenter>
        implements View.OnClickListener, TitleBar.OnRightClickListener, TitleBar
        .OnLeftClickListener, DeviceSetupContract.DeviceSetupView {

    /**
     * Each holds a "yyyy/MM/dd HH:mm" string, "0", the permanent label text, or empty/null when
     * the intent carried none.
     */
    public String startTime;
    public String endTime;
    /**
     * Values from the intent; back navigation compares the current fields against these to decide
     * whether to ask before leaving.
     */
    public String originStartTime, originEndTime;
    /**
     * Passed unchanged to toAuth and posted with the saved result.
     */
    public String verifyValue;
    /**
     * One of the TYPE_ constants, or 0 when the extra is absent; it only picks the confirmation
     * text in onRightClick.
     */
    public int type;
    /**
     * Which cell the open date and time pickers edit; onClick sets it before each picker opens,
     * and the picker callbacks and both validity checks read it.
     */
    public boolean startSelected = true;


    /**
     * The space formats are used for the current time and the date picker's values, the slash
     * formats for the stored fields.
     */
    public static final String DATE_FORMAT_SPACE = "yyyy MM dd";
    public static final String DATETIME_FORMAT_SPACE = "yyyy MM dd HH:mm";
    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
    public static final String DATETIME_FORMAT_SLASH = "yyyy/MM/dd HH:mm";


    public static final int TYPE_FINGER = 1;
    public static final int TYPE_PASSWORD = 2;
    public static final int TYPE_NFC = 3;


    public CommonCell startTimeCell;
    public CommonCell endTimeCell;
    public TextView deleteTimeView;
    public CustomAlertDialog tipDialog;
    public CustomAlertDialog exitDialog;
    public TitleBar titleBar;
    public TextView rightTitleView;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public DeviceSetupContract.DeviceSetupPresenter createPresenter() {
        presenter = new LockSyncPresenter();
        return presenter;
    }

    @Override
    public void showSuccessMessage(CharSequence message) {
        super.showSuccessMessage(message);
    }

    @Override
    public void showScanning() {
        // Reports this callback to the user as a short toast and changes no state.
        showToastShort(getString(R.string.device_lock_delete_fail_retry));
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        // finish() runs before the post, and the fields are posted as held, so a permanent label
        // reaches subscribers as the label rather than "0".
        finish();
        EventBus.getDefault().post(new StringTriple(startTime, endTime, verifyValue));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_time);
        // Must run before the view setup, which reads startTime and endTime to fill the cells.
        bindLoadingCancelListener();
        showCopyDialog();
    }

    @Override
    public void onLeftClick() {
        // The title bar's back arrow takes the same path as the hardware back key in
        // onBackPressed.
        dismissLoadingDelayed();
    }

    @Override
    public void onRightClick() {
        // The order check comes first; a rejected pair shows a tip and nothing is saved.
        if (!checkTimeOrder()) {
            return;
        }

        // Any sentinel needs confirmation: the dialog is opened with exit false, so its right
        // button saves instead of finishing.
        if (TextUtils.equals(startTime, getString(R.string.device_lock_permnent)) || TextUtils.equals(startTime, "0")
                || TextUtils.equals(endTime, getString(R.string.device_lock_permnent)) || TextUtils.equals(endTime, "0")) {
            String msg;
            switch (type) {
                case TYPE_FINGER:
                    msg = getString(R.string.device_lock_finger_effect_savetips);
                    break;
                case TYPE_PASSWORD:
                    msg = getString(R.string.device_lock_pwd_effect_savetips);
                    break;
                case TYPE_NFC:
                    msg = getString(R.string.doorlock_nfc_permanently_valid);
                    break;
                default:
                    // An unknown type leaves the confirmation dialog with an empty title.
                    msg = "";
                    break;
            }
            showExitDialog(msg, false);
        } else {
            saveTime();
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_time:
                // Clearing writes "0" to both fields and saves at once, skipping checkTimeOrder
                // and the confirmation dialog; the cells are not updated here.
                startTime = "0";
                endTime = "0";
                saveTime();
                break;
            case com.evririo.aqarahome.R.id.cell_end_time:
                // The flag is set before the picker opens because every later callback reads it to
                // know which field to write.
                startSelected = false;
                showDatePicker(getString(R.string.device_lock_end_time));
                break;
            case com.evririo.aqarahome.R.id.cell_start_time:
                startSelected = true;
                showDatePicker(getString(R.string.device_lock_start_time));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismissLoadingDelayed() {
        // TextUtils.equals treats two nulls as equal, so a page opened with no times and left
        // untouched closes without asking.
        if (TextUtils.equals(startTime, originStartTime) && TextUtils.equals(endTime, originEndTime)) {
            super.onBackPressed();
        } else {
            String msg = getString(R.string.common_modify_quit_tips);
            showExitDialog(msg, true);
        }
    }


    /**
     * builder arrives holding the picked date as "yyyy/MM/dd"; with picker strings "09" and "30"
     * it becomes "2030/01/05 09:30", the form isTimeValid parses with the slash format. hour and
     * minus only preselect the wheels.
     */
    private void showTimePicker(int hour, int minus, String title, final StringBuilder builder) {
        final TimePickerDialog dialog = new TimePickerDialog(this, 1);
        dialog.setTitle(title);
        dialog.setFirstIndexAlt(hour);
        dialog.setSecondIndexAlt(minus);
        dialog.setOnPairPickListener((s1, s2) -> {
            if (startSelected) {
                builder.append(" ");
                builder.append(s1);
                builder.append(":");
                builder.append(s2);
                String previousStart = startTime;
                // The field is written before validation because isTimeValid reads the fields, not
                // arguments.
                startTime = builder.toString();
                // On a rejected value the field is rolled back to whatever the cell still shows; a
                // cell showing the permanent label restores the value held before this pick.
                if (isTimeValid()) {
                    startTimeCell.setTvCellRight(startTime);
                    updateSaveButton();
                } else {
                    String showStartTime = startTimeCell.getTvCellRight().getText().toString().trim();
                    boolean isPlanTime = TextUtils.equals(showStartTime, getString(R.string.device_lock_permnent));
                    startTime = isPlanTime ? previousStart : showStartTime;
                }
            } else {
                builder.append(" ");
                builder.append(s1);
                builder.append(":");
                builder.append(s2);
                String previousEnd = endTime;
                endTime = builder.toString();
                if (isTimeValid()) {
                    endTimeCell.setTvCellRight(endTime);
                    updateSaveButton();
                } else {
                    String showStartTime = endTimeCell.getTvCellRight().getText().toString().trim();
                    boolean isPlanTime = TextUtils.equals(showStartTime, getString(R.string.device_lock_permnent));
                    endTime = isPlanTime ? previousEnd : showStartTime;
                }
            }
            // The dialog closes whether or not the value was accepted.
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * exit chooses the right button's action: true finishes the page, false saves. Each call
     * builds a new dialog and replaces the field.
     */
    private void showExitDialog(String msg, boolean exit) {
        exitDialog = new CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel),
                        v -> {
                            exitDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                .setRightText(getString(R.string.common_exit), v -> {
                    exitDialog.dismiss();
                    if (exit)
                        finish();
                    else
                        saveTime();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setTitle(msg)
                .build();
        exitDialog.show();
    }

    private boolean isTimeValid() {
        long start = DateUtils3.parseTime(startTime, DATETIME_FORMAT_SLASH);
        // The current time is formatted and re-parsed at minute precision, so a start equal to the
        // current minute passes the check below.
        long current = DateUtils3.parseTime(DateUtils3.getCurrentTime(DATETIME_FORMAT_SPACE), DATETIME_FORMAT_SPACE);
        long end = DateUtils3.parseTime(endTime, DATETIME_FORMAT_SLASH);
        if (startSelected) {
            if (start < current) {
                String noticeStr = getString(R.string.device_lock_earlier_current_time);
                showTip(noticeStr);
                return false;
            }

            // The flag is true when the start is at or after the end; an end that parses to zero
            // or less does not limit the start. Example: start and end both 2030/01/05 10:00 is
            // rejected.
            boolean startEarlierThanEnd = (end > 0) && (start >= end);
            if (startEarlierThanEnd) {
                String noticeStr = getString(R.string.device_lock_earlier_start_time);
                showTip(noticeStr);
                return false;
            }
        } else {
            // When editing the end, it must be strictly after the start.
            boolean startEarlierThanEnd = (end <= start);
            if (startEarlierThanEnd) {
                String noticeStr = getString(R.string.device_lock_earlier_start_time);
                showTip(noticeStr);
                return false;
            }

            // A past end is rejected only when the start is also past; with a future start, the
            // order check above already forces the end into the future.
            boolean endEarlierThanCurrent = (start < current) && (end < current);
            if (endEarlierThanCurrent) {
                String noticeStr = getString(R.string.device_lock_end_earlier_current);
                showTip(noticeStr);
                return false;
            }
        }
        return true;
    }

    /**
     * Save is disabled only when neither field holds a sentinel and at least one is empty; start
     * "0" with an empty end stays enabled.
     */
    private void updateSaveButton() {
        if (TextUtils.equals(startTime, getString(R.string.device_lock_permnent))
                || TextUtils.equals(endTime, getString(R.string.device_lock_permnent))
                || TextUtils.equals(startTime, "0")
                || TextUtils.equals(endTime, "0")
                ) {
            rightTitleView.setEnabled(true);
            rightTitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            rightTitleView.setEnabled(false);
            rightTitleView.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            rightTitleView.setEnabled(true);
            rightTitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Runs at save time and, unlike isTimeValid, ignores which cell was edited: the pair must have
     * the end after the start and the end not before the current minute.
     */
    private boolean checkTimeOrder() {
        long start = DateUtils3.parseTime(startTime, DATETIME_FORMAT_SLASH);
        long current = DateUtils3.parseTime(DateUtils3.getCurrentTime(DATETIME_FORMAT_SPACE), DATETIME_FORMAT_SPACE);
        long end = DateUtils3.parseTime(endTime, DATETIME_FORMAT_SLASH);

        if (TextUtils.equals(startTime, getString(R.string.device_lock_permnent))
                || TextUtils.equals(startTime, "0")
                || TextUtils.equals(endTime, getString(R.string.device_lock_permnent))
                || TextUtils.equals(endTime, "0")) {
            return true;
        }
        if (end <= start) {
            String notice = getString(R.string.device_lock_earlier_start_time);
            showTip(notice);
            return false;
        }

        if (end < current) {
            String notice = getString(R.string.device_lock_end_earlier_current);
            showTip(notice);
            return false;
        }
        return true;
    }

    private void showTip(String tip) {
        // One tip dialog is reused: later calls only swap its title, and show() is skipped while
        // it is already on screen, so the newest text replaces the old in place.
        if (tipDialog == null) {
            tipDialog = new CustomAlertDialog.Builder(this).setOkText(getString(R.string.device_lock_got_it)
                    , v -> {
                            tipDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

            ).setTitle(tip).build();
        } else {
            tipDialog.setTitleText(tip);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void saveTime() {
        // The permanent label is sent as "0"; a field already holding "0" or a date goes as is.
        presenter.toAuth(getString(R.string.device_lock_permnent).equals(startTime) ? "0" : startTime, getString
                (R.string.device_lock_permnent).equals(endTime) ? "0" : endTime, verifyValue);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed before their references are dropped.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (null != exitDialog && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        tipDialog = null;
        // Pairs with startScan in the view setup.
        presenter.stopScan();
    }


    @Override
    public void onBackPressed() {
        dismissLoadingDelayed();
    }

    private void bindLoadingCancelListener() {
        // The keys must match those written by launch; missing strings come back null, and type
        // defaults to 0.
        originStartTime = getIntent().getStringExtra("startTime");
        originEndTime = getIntent().getStringExtra("endTime");
        did = getIntent().getStringExtra("did");
        verifyValue = getIntent().getStringExtra("verifyValue");
        type = getIntent().getIntExtra("type", 0);
        // The fields start equal to the originals, so dismissLoadingDelayed sees no change until a
        // pick.
        startTime = originStartTime;
        endTime = originEndTime;
    }

    private void showCopyDialog() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(BleLockEffectiveTimeActivity.this);
        titleBar.setOnLeftClickListener(BleLockEffectiveTimeActivity.this);
        rightTitleView = titleBar.getTvRight();
        startTimeCell = findViewById(com.evririo.aqarahome.R.id.cell_start_time);
        endTimeCell = findViewById(com.evririo.aqarahome.R.id.cell_end_time);
        deleteTimeView = findViewById(R.id.tv_delete_time);
        startTimeCell.setOnClickListener(this);
        endTimeCell.setOnClickListener(this);
        deleteTimeView.setOnClickListener(this);
        // If either side is empty or "0", both cells show the permanent label while the fields
        // keep their intent values.
        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, "0")
                || TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "0")) {
            startTimeCell.setTvCellRight(getString(R.string.device_lock_permnent));
            endTimeCell.setTvCellRight(getString(R.string.device_lock_permnent));
        } else {
            startTimeCell.setTvCellRight(startTime);
            endTimeCell.setTvCellRight(endTime);
        }
        // Sets Save's enabled state from the initial values before any pick.
        updateSaveButton();
        presenter.startScan();
    }

    private void showDatePicker(String title) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(getString(R.string.next_step));
        // The picker always opens on today's date, not on the stored value.
        dialog.setSelectedDate(DateUtils3.getCurrentTime(DATE_FORMAT_SPACE));
        dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String year, String month, String day) {
                // A year equal to the permanent label stores the label directly, with no time
                // step.
                if (TextUtils.equals(year, getString(R.string.device_lock_permnent))) {
                    if (startSelected) {
                        startTimeCell.setTvCellRight(year);
                        startTime = year;
                    } else {
                        endTimeCell.setTvCellRight(year);
                        endTime = year;
                    }
                    updateSaveButton();
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.delete(0, builder.length());
                    builder.append(year)
                            .append("/")
                            .append(month)
                            .append("/")
                            .append(day);
                    // The time picker opens at the current hour and minute.
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minus = Calendar.getInstance().get(Calendar.MINUTE);
                    showTimePicker(hour, minus, getString(startSelected ? R.string.device_lock_start_time : R.string.device_lock_end_time)
                            , builder);
                }
                dialog.dismiss();
            }

            @Override
            public void onMonthSelected(String month) {
                // Each wheel change re-checks availability; a value containing the permanent label
                // is reduced to the exact label so the first test in checkDateAvailable matches.
                checkDateAvailable(month.contains(getString(R.string.device_lock_permnent)) ? getString(R.string.device_lock_permnent) : month, dialog);
            }

            @Override
            public void onDaySelected(String day) {
                checkDateAvailable(day.contains(getString(R.string.device_lock_permnent))
                        ? getString(R.string.device_lock_permnent) : day, dialog);
            }

            @Override
            public void onYearSelected(String year) {
                checkDateAvailable(year.contains(getString(R.string.device_lock_permnent))
                        ? getString(R.string.device_lock_permnent) : year, dialog);
            }
        });

        dialog.show();
    }

    /**
     * Enables the picker's next-step button only for dates that can still lead to a valid pair; a
     * permanent label in the new value or in either field enables it without further checks.
     */
    private void checkDateAvailable(String newDate, DatePickerDialog dialog) {
        if (TextUtils.equals(newDate, getString(R.string.device_lock_permnent))
                || TextUtils.equals(startTime, getString(R.string.device_lock_permnent))
                || TextUtils.equals(endTime, getString(R.string.device_lock_permnent))) {
            dialog.setNextStepEnabled(true);
            return;
        }
        if (startSelected) {
            long newStart = DateUtils3.parseTime(newDate, DATE_FORMAT_SPACE);
            long currentDate = DateUtils3.parseTime(DateUtils3.getCurrentTime(DATE_FORMAT_SPACE), DATE_FORMAT_SPACE);
            long endTimeValue = 0;
            if (!TextUtils.isEmpty(endTime) && (!TextUtils.equals(endTime, getString(R.string.device_lock_permnent)))
                    && !TextUtils.equals(endTime, "0")) {
                // The first 10 characters of a "yyyy/MM/dd HH:mm" value are its date, e.g.
                // "2030/01/05".
                String oldEnd = endTime.substring(0, 10);
                endTimeValue = DateUtils3.parseTime(oldEnd, DATE_FORMAT_SLASH);
            }
            // A start date passes if it is today or later and, when an end is set, not after the
            // end's date; the same day is allowed here and the time picker's check decides.
            boolean suitable = (newStart >= currentDate) && ((endTimeValue <= 0) || (newStart <= endTimeValue));
            if (suitable) {
                dialog.setNextStepEnabled(true);
            } else {
                dialog.setNextStepEnabled(false);
            }
        } else {
            long startTimeValue = 0;
            if (!TextUtils.isEmpty(startTime) && (!TextUtils.equals(startTime, getString(R.string.device_lock_permnent)))
                    && !TextUtils.equals(startTime, "0")) {
                String oldStart = startTime.substring(0, 10);
                startTimeValue = DateUtils3.parseTime(oldStart, DATE_FORMAT_SLASH);
            }
            long currentDate = DateUtils3.parseTime(DateUtils3.getCurrentTime(DATE_FORMAT_SPACE), DATE_FORMAT_SPACE);
            long newEnd = DateUtils3.parseTime(newDate, DATE_FORMAT_SPACE);
            // With a start set, the end date must be on or after the start's date; with none
            // (value 0) it must be today or later. Example: no start and an end of yesterday
            // disables the button.
            boolean suitable = (newEnd >= startTimeValue) && (startTimeValue != 0 || newEnd >= currentDate);
            if (suitable) {
                dialog.setNextStepEnabled(true);
            } else {
                dialog.setNextStepEnabled(false);
            }
        }
    }

    /**
     * Opens the page with the current window; bindLoadingCancelListener reads the extras back.
     */
    public static void launch(Context context, String startTime, String endTime, String did, String verifyValue, int
            type) {
        Intent intent = new Intent(context, BleLockEffectiveTimeActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("did", did);
        intent.putExtra("verifyValue", verifyValue);
        intent.putExtra("type", type);
        PageSkipUtils.startIntent(context, intent);
    }

}
