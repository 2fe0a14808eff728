/*
 * Shows the lock's auto-update switch and its start and end hours, keeping them in the open,
 * startHour and endHour fields. initView builds the cells and draws the defaults (off, 00:00).
 * initData registers this screen with the observer manager and asks the lock for its state; the
 * reply, matched by its command, fills the fields on the UI thread. Each switch toggle or hour
 * pick writes all three values to the lock and redraws, and the screen unregisters in onDestroy.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

import app.ble2.ObserverListener;
import app.ble2.ObserverManager;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.SystemCmds;
import app.ui.picker.TimePickerDialog;
import kotlin.jvm.JvmStatic;

/**
 * The Bluetooth lock's automatic firmware update: a switch that lets the lock update itself and
 * the hours between which it may do so. The state is read from the lock when the page opens
 * (BleSystemImpl.readAutoOtaState; the reply is laid out as what writeAutoOtaState sends: 1 on or
 * 2 off, the start hour, the end hour) and every change is written back at once.
 */
public final class BleLockAutoOtaActivity extends BaseLockBleSimpleActivity implements ObserverListener {

    public CommonCell autoOtaCell;
    public CommonCell startTimeCell;
    public CommonCell endTimeCell;
    public boolean open;
    public int startHour;
    public int endHour;

    @JvmStatic
    public static void start(@NotNull Context context, @NotNull BaseDeviceEntity device) {
        Intent intent = new Intent(context, BleLockAutoOtaActivity.class);
        intent.putExtra("device_info", device);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_lock_auto_ota;
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        super.configTitle(titleBar);
        titleBar.setTextCenter(getString(R.string.doorlock_auto_ota));
    }

    @Override
    public void initView() {
        super.initView();
        autoOtaCell = findViewById(R.id.cell_auto_ota);
        startTimeCell = findViewById(R.id.cell_start_time);
        endTimeCell = findViewById(R.id.cell_end_time);
        autoOtaCell.setTvCellLeft(getString(R.string.doorlock_auto_ota));
        autoOtaCell.setIvCellRight(CommonCell.RIGHT_ICON_SWITCH);
        autoOtaCell.setOnSwitchClickListener((view, checked) -> {
            open = checked;
            writeState();
        });
        startTimeCell.setTvCellLeft(getString(R.string.device_lock_start_time));
        endTimeCell.setTvCellLeft(getString(R.string.device_lock_end_time));
        startTimeCell.setOnClickListener(v -> pickHour(true));
        endTimeCell.setOnClickListener(v -> pickHour(false));
        showState();
    }

    @Override
    public void initData() {
        super.initData();
        ObserverManager.getInstance().add(this);
        BleReqImpl.Companion.getInstance().getSystemImpl().readAutoOtaState();
    }

    @Override
    public void onDestroy() {
        ObserverManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        // A reply whose command is not the auto-update read is ignored.
        if (!CmdEntity.Companion.fromResponse(dataEntity).equals(SystemCmds.Companion.getReadAutoOtaStateCmd())) {
            return;
        }
        byte[] data = dataEntity.getData();
        // Three bytes are needed: switch, start hour and end hour. Null or shorter data leaves the
        // screen as it is.
        if (data == null || data.length < 3) {
            return;
        }
        // Fields and views are updated together on the UI thread.
        runOnUiThread(() -> {
            // Only byte 1 means on; any other byte, such as 2, reads as off.
            open = data[0] == 1;
            // Masking reads the byte as unsigned: 0x17 gives 23, and 0xFF gives 255 rather than
            // -1.
            startHour = data[1] & 0xFF;
            endHour = data[2] & 0xFF;
            showState();
        });
    }

    private void showState() {
        autoOtaCell.setIvCellRightSelected(open);
        // The hour cells are hidden while the switch is off, but their texts are still kept
        // current.
        int visibility = open ? View.VISIBLE : View.GONE;
        startTimeCell.setVisibility(visibility);
        endTimeCell.setVisibility(visibility);
        // Zero-padded whole hours: 7 shows as "07:00".
        startTimeCell.setTvCellRight(String.format(Locale.US, "%02d:00", startHour));
        endTimeCell.setTvCellRight(String.format(Locale.US, "%02d:00", endHour));
    }

    private void pickHour(boolean start) {
        // The dialog starts on the current hour. Only the hour of a pick is kept; its minute is
        // not used.
        TimePickerDialog dialog = new TimePickerDialog(this, 1);
        dialog.setTitle(getString(start ? R.string.device_lock_start_time : R.string.device_lock_end_time));
        dialog.setFirstIndexAlt(start ? startHour : endHour);
        dialog.setOnPairPickListener((hour, minute) -> {
            if (start) {
                // parseInt throws on a non-numeric string, so the picker has to hand back digits
                // such as "08".
                startHour = Integer.parseInt(hour);
            } else {
                endHour = Integer.parseInt(hour);
            }
            showState();
            // Each pick is sent to the lock straight away; the screen has no separate save step.
            writeState();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void writeState() {
        // Every write sends all three values, so changing one hour also resends the switch and the
        // other hour. The redraw that follows reflects the fields, not a reply from the lock.
        BleReqImpl.Companion.getInstance().getSystemImpl().writeAutoOtaState(open, startHour, endHour);
        showState();
    }
}
