package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import org.junit.After;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.widget.item.ActionItemBean;
import lockdevice.LockStandIn;

/**
 * The choice page of a lock alarm setting, opened as the alarm settings open it (a tap on the
 * detection time): the picked time goes to the lock over Bluetooth, and once the lock takes it the
 * page closes and the alarm settings show it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockConfigChooseActivityTest {

    /** The lock goes out of reach: a login left standing would make a later test's lock pages talk to this lock. */
    @After
    public void disconnect() {
        LockLink.disconnect();
    }

    @Test
    public void aPickedDetectionTimeGoesToTheLock() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn lock = LockLink.connect();
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setDid("lumi.lock.0dz1");
        device.setModel("aqara.lock.dacn02");
        Bundle cache = new Bundle();
        cache.putString("did", device.getDid());
        cache.putParcelable("device_info", device);
        ActivityController<BleLockAlarmSettingsActivity> alarmController = Robolectric.buildActivity(BleLockAlarmSettingsActivity.class,
                new Intent().putExtra("cache_did_device", cache)).setup();
        BleLockAlarmSettingsActivity alarm = alarmController.get();
        ShadowLooper.idleMainLooper();
        alarm.findViewById(R.id.cell_watch_time).performClick();
        Intent opened = shadowOf(alarm).getNextStartedActivity();
        ActivityController<LockConfigChooseActivity> controller = Robolectric.buildActivity(LockConfigChooseActivity.class, opened).setup().visible();
        LockConfigChooseActivity page = controller.get();

        View row = null;
        for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
            View child = page.mRecyclerView.getChildAt(i);
            if (child.getTag() instanceof ActionItemBean && "15s".equals(((ActionItemBean) child.getTag()).getTitle())) {
                row = child;
            }
        }
        row.performClick();

        await(page::isFinishing);
        controller.destroy();
        // detection on, middle range (as the alarm page stood), 15 s
        assertArrayEquals(new byte[]{1, 2, 15}, lock.detection());
        assertEquals("15s", ((CommonCell) alarm.findViewById(R.id.cell_watch_time)).getTvCellRight().getText().toString());
        alarmController.destroy();
    }
}
