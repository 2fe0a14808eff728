package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.dz1.DZ1ControlPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.lock.cmd.CommandType;
import lockdevice.LockStandIn;

/**
 * The lock's alarm settings, opened from the lock's main page (its alarm entry) with the lock in
 * reach over Bluetooth: the page asks the lock for its human-stay detection and shows the range
 * and time the lock answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAlarmSettingsActivityTest {

    @Test
    public void showsTheLocksDetectionSettings() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn lock = LockLink.connect();
        // set earlier: detection on, low range, 15 s (the frame the choice page writes)
        lock.answer(new byte[]{CommandType.SYSTEM.getValue(), LockStandIn.SET_DETECTION, 3, 1, 3, 15});
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setDid("lumi.lock.0dz1");
        device.setModel("aqara.lock.dacn02");
        DZ1ControlPageActivity main = Robolectric.buildActivity(DZ1ControlPageActivity.class,
                new Intent().putExtra("device_info", device)).setup().get();
        main.findViewById(R.id.panel_lock_alarm).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<BleLockAlarmSettingsActivity> controller = Robolectric.buildActivity(BleLockAlarmSettingsActivity.class, opened).setup();
        BleLockAlarmSettingsActivity page = controller.get();

        CommonCell time = page.findViewById(R.id.cell_watch_time);
        await(() -> "15s".equals(time.getTvCellRight().getText().toString()));
        assertEquals(page.getString(R.string.low),
                ((CommonCell) page.findViewById(R.id.cell_watch_scale)).getTvCellRight().getText().toString());
        controller.destroy();
    }
}
