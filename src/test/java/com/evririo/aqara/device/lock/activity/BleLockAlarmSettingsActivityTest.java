package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import org.junit.After;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.dz1.DZ1ControlPageActivity;

import app.ui.widget.item.ActionItemBean;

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

    /** The lock's control page each test opens goes (it would take a later test's lock frames), and the lock goes out of reach. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void showsTheLocksDetectionSettings() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn lock = LockLink.connect();
        // set earlier: detection on, low range, 15 s (the frame the choice page writes)
        lock.answer(new byte[]{CommandType.SYSTEM.getValue(), LockStandIn.SET_DETECTION, 3, 1, 3, 15});
        ActivityController<BleLockAlarmSettingsActivity> controller = openAlarmPage();
        BleLockAlarmSettingsActivity page = controller.get();
        assertEquals(page.getString(R.string.low),
                ((CommonCell) page.findViewById(R.id.cell_watch_scale)).getTvCellRight().getText().toString());
        controller.destroy();
    }

    /** The lock's alarm page, opened from its control page's alarm panel, once it shows the detection time. */
    private static ActivityController<BleLockAlarmSettingsActivity> openAlarmPage() throws Exception {
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setDid("lumi.lock.0dz1");
        device.setModel("aqara.lock.dacn02");
        DZ1ControlPageActivity main = BleLockUserAddActivityTest.open(Robolectric.buildActivity(DZ1ControlPageActivity.class,
                new Intent().putExtra("device_info", device)).setup()).get();
        main.findViewById(R.id.panel_lock_alarm).performClick();
        ActivityController<BleLockAlarmSettingsActivity> controller = Robolectric.buildActivity(BleLockAlarmSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CommonCell time = controller.get().findViewById(R.id.cell_watch_time);
        await(() -> "15s".equals(time.getTvCellRight().getText().toString()));
        return controller;
    }

    /** Turning the detection off keeps the range and time the page shows (high, 15 s). */
    @Test
    public void theDetectionSwitchKeepsTheShownRange() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn lock = LockLink.connect();
        lock.answer(new byte[]{CommandType.SYSTEM.getValue(), LockStandIn.SET_DETECTION, 3, 1, 1, 15});
        ActivityController<BleLockAlarmSettingsActivity> controller = openAlarmPage();
        ((CommonCell) controller.get().findViewById(R.id.cell_switch_show_human_stay)).ivRight.performClick();

        await(() -> lock.detection() != null && lock.detection()[0] == 2);
        assertEquals(1, lock.detection()[1]);
        assertEquals(15, lock.detection()[2]);
        controller.destroy();
    }

    /** A detection time picked after the detection was turned off keeps it off on the lock. */
    @Test
    public void aTimePickedAfterTurningOffKeepsTheDetectionOff() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn lock = LockLink.connect();
        lock.answer(new byte[]{CommandType.SYSTEM.getValue(), LockStandIn.SET_DETECTION, 3, 1, 3, 15});
        ActivityController<BleLockAlarmSettingsActivity> controller = openAlarmPage();
        BleLockAlarmSettingsActivity page = controller.get();
        ((CommonCell) page.findViewById(R.id.cell_switch_show_human_stay)).ivRight.performClick();
        await(() -> lock.detection()[0] == 2);

        ((CommonCell) page.findViewById(R.id.cell_watch_time)).performClick();
        ActivityController<LockConfigChooseActivity> choose = Robolectric.buildActivity(LockConfigChooseActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible();
        for (int i = 0; i < choose.get().mRecyclerView.getChildCount(); i++) {
            View child = choose.get().mRecyclerView.getChildAt(i);
            if (child.getTag() instanceof ActionItemBean && "10s".equals(((ActionItemBean) child.getTag()).getTitle())) {
                child.performClick();
            }
        }
        await(choose.get()::isFinishing);
        choose.destroy();
        controller.destroy();
        // still off, low range, now 10 s
        assertArrayEquals(new byte[]{2, 3, 10}, lock.detection());
    }
}
