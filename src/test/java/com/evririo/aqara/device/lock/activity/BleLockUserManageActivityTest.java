package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.lock.cmd.CommandType;
import app.lock.cmd.EmptyHolder;

/**
 * The lock's users, opened as the lock main page's user entry opens it (the lock under
 * "device_info"), with no lock in reach: the list comes from the cloud, and a lock with no users
 * yet gets its default group ("My group", the admins), saved to the cloud; with the lock in reach, a
 * user deleted from her row is deleted on the lock once confirmed, and Bluetooth turned off takes
 * the lock out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockUserManageActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0001", "aqara.lock.dacn03");

    /** The page goes: it would take a later test's lock frames and user events (and reload for them). */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void aLockWithoutUsersGetsTheDefaultGroup() throws Exception {
        LockLink.disconnect();
        BaseDeviceEntity device = lock.entity();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Intent entry = new Intent(main, BleLockUserManageActivity.class).putExtra("device_info", device);
        BleLockUserManageActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockUserManageActivity.class, entry).setup()).get();

        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.rv_items)).getAdapter();
        await(() -> list.getItems().size() == 2);
        UserManageEntity group = (UserManageEntity) list.getItems().get(0);
        assertEquals(1L, group.getId());
        assertEquals(page.getString(R.string.doorlock_my_group_name), group.getName());
        assertTrue(list.getItems().get(1) instanceof EmptyHolder);
        // its row names it as the administrators'
        RecyclerView rows = page.findViewById(R.id.rv_items);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(group.getName() + page.getString(R.string.doorlock_administrator),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name_info)).getText().toString());
        // no lock in reach: no user can be added
        assertFalse(((TitleBar) page.findViewById(R.id.title_bar)).ivRight.isEnabled());

        List<JSONObject> saved = lock.cloud.lockUsers.groups(lock.did);
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).getString("typeGroupId"));
        assertEquals("1", saved.get(0).getString("typeGroup"));
    }

    /** A user deleted from her row goes only on the confirm: its cancel sends the lock nothing, the confirm asks it to delete her group. */
    @Test
    public void aUsersDeleteReachesTheLockOnlyAfterTheConfirm() throws Exception {
        BleLockUserManageActivity users = BleLockUserAddActivityTest.openUsers(lock);
        View row = ((RecyclerView) users.findViewById(R.id.rv_items)).getChildAt(0);
        row.findViewById(R.id.delete_slide_item).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // and past the double-tap guard
        assertFalse(LockLink.lock.received().stream().anyMatch(f -> f[0] == CommandType.USERS.getValue() && f[1] == 5));

        row.findViewById(R.id.delete_slide_item).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        await(() -> LockLink.lock.received().stream().anyMatch(f -> f[0] == CommandType.USERS.getValue() && f[1] == 5 && f[3] == 2));
    }

    /** Bluetooth turned off with the lock logged in: the lock is out of reach, and the list pulled again lets no user be added. */
    @Test
    public void bluetoothTurnedOffTakesTheLockOutOfReach() throws Exception {
        BleLockUserManageActivity users = BleLockUserAddActivityTest.openUsers(lock);
        users.onRefresh();
        await(() -> ((TitleBar) users.findViewById(R.id.title_bar)).ivRight.isEnabled());

        BluetoothAdapter adapter = ((BluetoothManager) users.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        users.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        users.onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(((TitleBar) users.findViewById(R.id.title_bar)).ivRight.isEnabled());
    }
}
