package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.fragment.BleLockMoreSettingsFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lockdevice.LockStandIn;

/**
 * The lock's device information, opened from its feature settings' information row with the lock
 * in reach: the page asks the lock for it and lists its lines, name and value.
 */
@RunWith(RobolectricTestRunner.class)
public class LockDeviceInfoActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.i0001", "aqara.lock.dacn03");

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void listsTheInformationTheLockGives() throws Exception {
        LockLink.allowBluetooth();
        LockStandIn standIn = LockLink.connect();
        // Lines end in "\r". The expected "BT MAC" row keeps the MAC's own colons in its value, so
        // the name is split off at the first colon only.
        standIn.information("Main Version:1.0.3_0007\rBT MAC:54:EF:44:00:00:01\r");
        BaseDeviceEntity device = lock.entity();
        Activity main = BleLockUserAddActivityTest.open(Robolectric.buildActivity(Activity.class).setup()).get();
        Intent intent = new Intent(main, BleLockMoreSettingActivity.class).putExtra("did", device.getDid())
                .putExtra("model", device.getModel()).putExtra("entity", device).putExtra("device_info", device);
        BleLockMoreSettingActivity settings = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockMoreSettingActivity.class, intent).setup()).get();
        ShadowLooper.idleMainLooper();

        settings.findFragment(BleLockMoreSettingsFragment.class).getView().findViewById(R.id.cell_device_info).performClick();
        LockDeviceInfoActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockDeviceInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup()).get();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // More than one item means the lock's answer has arrived, since the spacer alone is there
        // before it.
        await(() -> rows.getAdapter().getItemCount() > 1);
        // RecyclerView lays out no child rows until it is measured and laid out, and getChildAt
        // would otherwise return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        // a spacer, then the lock's two lines
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 0 is the spacer and row 1 is "Main Version", so row 2 is the MAC line.
        CommonCell mac = rows.getChildAt(2).findViewById(R.id.cell_device_info);
        assertEquals("BT MAC", mac.getTvCellLeft().getText().toString());
        assertEquals("54:EF:44:00:00:01", mac.getTvCellRight().getText().toString());
    }
}
