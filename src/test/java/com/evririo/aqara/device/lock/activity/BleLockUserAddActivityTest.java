package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;

import app.device.lock.push.UserManagerHelper;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lock user's page, opened as the user list opens it (a tap on the user's row while the lock is
 * logged in over Bluetooth): it shows the user's name, permission and keys.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockUserAddActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0002", "aqara.lock.dacn03");

    /**
     * The cloud knows user "Alice" (group 2, ordinary) with password 9; the user list shows her,
     * the lock comes in reach and her row is tapped: the user page that opens.
     */
    static BleLockUserAddActivity openAlice(BoundDevice lock) throws Exception {
        BleLockUserManageActivity users = openUsers(lock);
        ((RecyclerView) users.findViewById(R.id.rv_items)).getChildAt(0).findViewById(R.id.id_root_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(users).getNextStartedActivity();
        BleLockUserAddActivity page = open(Robolectric.buildActivity(BleLockUserAddActivity.class, opened).setup()).get();
        // the page loads the cloud's keys, then the lock's list: its answer comes before the test goes on
        await(() -> LockLink.lock.received().stream().anyMatch(f -> f[0] == app.lock.cmd.CommandType.RECORD.getValue()));
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The user list with Alice's row laid out, the lock in reach. */
    static BleLockUserManageActivity openUsers(BoundDevice lock) throws Exception {
        UserManagerHelper.INSTANCE.addUserGroup(lock.did, "2", "Alice", "2").blockingGet();
        RemoteLocalFingerPasswordsEntity password = RemoteLocalFingerPasswordsEntity.Factory.create(lock.did,
                2, 2L, 2, "9", "Password 09", "9", "", true, "Alice");
        UserManagerHelper.INSTANCE.uploadRemoteUser(lock.did, Collections.singletonList(password)).blockingGet();

        LockLink.allowBluetooth();
        LockLink.disconnect();
        BaseDeviceEntity device = lock.entity();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Intent entry = new Intent(main, BleLockUserManageActivity.class).putExtra("device_info", device);
        BleLockUserManageActivity users = open(Robolectric.buildActivity(BleLockUserManageActivity.class, entry).setup()).get();
        RecyclerView rows = users.findViewById(R.id.rv_items);
        MultiTypeAdapter list = (MultiTypeAdapter) rows.getAdapter();
        await(() -> list.getItems().size() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        LockLink.connect();
        return users;
    }

    /** Keeps a page a lock test opened (openAlice's and those it hands to open) to close it after the test. */
    static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller);
    }

    @After
    public void closePages() {
        closeOpened();
    }

    /**
     * Closes the pages opened through open (the other tests that open pages with it call it after them)
     * and takes the lock out of reach: a login left standing would make a later test's lock pages
     * talk to this test's lock.
     */
    static void closeOpened() {
        testsupport.OpenedPages.closeAll();
        LockLink.disconnect();
    }

    @Test
    public void showsTheUserAndHerKeys() throws Exception {
        BleLockUserAddActivity page = openAlice(lock);

        assertEquals("Alice", ((CommonCell) page.findViewById(R.id.userName)).getTvCellRight().getText().toString());
        assertEquals(page.getString(R.string.info_sensor_aqara_lock_ordinary),
                ((CommonCell) page.findViewById(R.id.userlPermission)).getTvCellRight().getText().toString());
        MultiTypeAdapter passwords = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.passwordContainer)).getAdapter();
        assertEquals(1, passwords.getItems().size());
        assertEquals("Password 09", ((RemoteLocalFingerPasswordsEntity) passwords.getItems().get(0)).getTypeName());
    }

    /** A user holds two passwords at most: with two, adding one shows the limit notice, not the add page. */
    @Test
    public void aUserWithTwoPasswordsGetsTheLimitNotice() throws Exception {
        UserManagerHelper.INSTANCE.uploadRemoteUser(lock.did, Collections.singletonList(RemoteLocalFingerPasswordsEntity.Factory.create(lock.did,
                2, 2L, 2, "10", "Password 10", "10", "", true, "Alice"))).blockingGet();
        BleLockUserAddActivity page = openAlice(lock);

        page.findViewById(R.id.cell_add_password).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_password),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    /** A password's delete, confirmed, goes to the lock; the lock's consent removes it from the cloud and the page. */
    @Test
    public void aDeletedPasswordLeavesTheLockTheCloudAndThePage() throws Exception {
        BleLockUserAddActivity page = openAlice(lock);
        RecyclerView passwords = page.findViewById(R.id.passwordContainer);
        passwords.measure(0, 0);
        passwords.layout(0, 0, 1080, 1920);

        passwords.getChildAt(0).findViewById(R.id.delete_slide_item).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        await(() -> ((MultiTypeAdapter) passwords.getAdapter()).getItems().isEmpty());

        // the lock was asked to delete user 9 (users group, delete command, id little-endian)
        assertTrue(LockLink.lock.received().stream().anyMatch(f -> f[0] == app.lock.cmd.CommandType.USERS.getValue() && f.length > 3 && f[3] == 9));
        await(() -> lock.cloud.lockUsers.keys(lock.did).isEmpty());
    }

    /** Deleting the user, confirmed, deletes her group on the lock and then in the cloud, with her keys. */
    @Test
    public void aDeletedUserLeavesTheLockAndTheCloud() throws Exception {
        BleLockUserAddActivity page = openAlice(lock);

        page.findViewById(R.id.completeOrCancel).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();

        await(() -> lock.cloud.lockUsers.groups(lock.did).stream().noneMatch(g -> "2".equals(g.getString("typeGroupId"))));
        assertTrue(lock.cloud.lockUsers.keys(lock.did).isEmpty());
        assertTrue(LockLink.lock.received().stream().anyMatch(f -> f[0] == app.lock.cmd.CommandType.USERS.getValue() && f.length > 3 && f[3] == 2));
    }
}
