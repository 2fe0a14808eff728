package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A user's permission, chosen as the user page asks for it (its permission cell, for a result):
 * making Alice an admin sets her group's permission on the lock, and once the lock reports it, in
 * the cloud; making her ordinary again sets it back on the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPermissionChooseActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0004", "aqara.lock.dacn03");

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void anAdminChoiceReachesTheLockAndTheCloud() throws Exception {
        BleLockUserAddActivity user = BleLockUserAddActivityTest.openAlice(lock);
        user.findViewById(R.id.userlPermission).performClick();
        // the chooser the tap started (the queue of pages started for a result still holds the user page the list opened)
        Intent started = shadowOf(user).getNextStartedActivity();
        LockPermissionChooseActivity chooser = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockPermissionChooseActivity.class, started).setup()).get();
        // it ticks her permission as it stands: ordinary
        assertTrue(((CommonCell) chooser.findViewById(R.id.cell_permission_ordinary)).getIvCellRightSelected());
        assertFalse(((CommonCell) chooser.findViewById(R.id.cell_permission_admin)).getIvCellRightSelected());

        chooser.findViewById(R.id.cell_permission_admin).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(user).receiveResult(started, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(user.getString(R.string.info_sensor_aqara_lock_admin),
                ((CommonCell) user.findViewById(R.id.userlPermission)).getTvCellRight().getText().toString());
        assertEquals(Integer.valueOf(1), LockLink.lock.permission(2));
        await(() -> "1".equals(group2().getString("typeGroup")));
        assertEquals("Alice", group2().getString("typeGroupName"));

        // and back: the ordinary choice makes her group ordinary on the lock again
        user.findViewById(R.id.userlPermission).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(user).getNextStartedActivityForResult();
        chooser = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockPermissionChooseActivity.class, asked.intent).setup()).get();
        chooser.findViewById(R.id.cell_permission_ordinary).performClick();
        shadowOf(user).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        await(() -> Integer.valueOf(2).equals(LockLink.lock.permission(2)));
    }

    /** The user list's permission action on Alice's row: the admin choice sets her group's permission on the lock. */
    @Test
    public void anAdminChoiceFromTheListReachesTheLock() throws Exception {
        BleLockUserManageActivity users = BleLockUserAddActivityTest.openUsers(lock);
        ((RecyclerView) users.findViewById(R.id.rv_items)).getChildAt(0).findViewById(R.id.change_permission_slide_item).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(users).getNextStartedActivityForResult();
        LockPermissionChooseActivity chooser = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockPermissionChooseActivity.class, asked.intent).setup()).get();
        chooser.findViewById(R.id.cell_permission_admin).performClick();
        shadowOf(users).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        await(() -> Integer.valueOf(1).equals(LockLink.lock.permission(2)));
    }

    private JSONObject group2() {
        List<JSONObject> groups = lock.cloud.lockUsers.groups(lock.did);
        for (JSONObject group : groups) {
            if ("2".equals(group.getString("typeGroupId"))) {
                return group;
            }
        }
        throw new AssertionError("no group 2");
    }
}
