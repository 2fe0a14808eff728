package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ble2.ObserverManager;
import app.lock.cmd.UserCmds;
import testsupport.SignedInUser;

/**
 * Adding a fingerprint, opened as the lock's user page opens it (BleLockAddFingerActivity.launch
 * with the did, permission, the user, its name, group and the lock): the lock's press reports
 * move the steps on, and its user report hands the new fingerprint on.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddFingerActivityTest {

    @Rule
    public final SignedInUser signedIn = new SignedInUser();

    public final List<RemoteLocalFingerPasswordsEntity> added = new ArrayList<>();

    @Subscribe
    public void onAdded(RemoteLocalFingerPasswordsEntity entity) {
        // Only the fingerprints (type 1): other lock pages left open by earlier tests hear the same frames.
        if (entity.getType() == 1) {
            added.add(entity);
        }
    }

    private ActivityController<BleLockAddFingerActivity> controller;

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // The page goes away, and with it its view model's hold on the lock's frames.
        controller.destroy();
    }

    private static void lockSends(CmdEntity report, byte[] data) {
        ObserverManager.getInstance().notifyObserver(data,
                new ReceiveDataEntity(report.getMainCmd(), report.getSubCmd(), 0, data));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pressesAndTheUserReportAddTheFingerprint() throws Exception {
        EventBus.getDefault().register(this);
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0006");
        lock.setModel("aqara.lock.wbzac1");
        UserManageEntity user = new UserManageEntity(3L, "Alice", 2, new ArrayList<>(), new ArrayList<>());
        Activity users = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockAddFingerActivity.launch(users, lock.getDid(), 2, user, "Finger", 3L, lock);
        Intent intent = shadowOf(users).getNextStartedActivity();
        controller = Robolectric.buildActivity(BleLockAddFingerActivity.class, intent).setup();
        BleLockAddFingerActivity page = controller.get();

        // First press accepted (status 32, press 1 of 7).
        lockSends(UserCmds.INSTANCE.getUserCmd07(), new byte[]{0, 0, 32, 1, 0, 7, 0});
        assertTrue(page.mSecondHint.getText().toString().contains("1/7"));

        // The lock reports the new user: group 3, user id 4, user code 9.
        lockSends(UserCmds.INSTANCE.getUserCmd06(), new byte[]{0, 3, 0, 4, 0, 0, 0, 0, 9});
        assertEquals(1, added.size());
        assertEquals(3L, added.get(0).getTypeGroupId());
        assertEquals("9", added.get(0).getUserCode());
        assertTrue(added.get(0).getTypeName().startsWith("Finger"));
        // and the fingerprint is saved to the cloud's keys of the lock
        SignedInUser.await(() -> signedIn.cloud.lockUsers.keys("lumi.lock.0006").size() == 1);
    }

    /** Opened with no user (the user page's user not loaded yet): the lock's user report shows the success step, the thumb name chosen. */
    @Test
    public void withNoUserTheReportShowsTheSuccessWithTheThumbChosen() throws Exception {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0006");
        lock.setModel("aqara.lock.wbzac1");
        Activity users = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockAddFingerActivity.launch(users, lock.getDid(), 2, null, "Finger", 3L, lock);
        controller = Robolectric.buildActivity(BleLockAddFingerActivity.class, shadowOf(users).getNextStartedActivity()).setup();
        BleLockAddFingerActivity page = controller.get();

        lockSends(UserCmds.INSTANCE.getUserCmd06(), new byte[]{0, 3, 0, 4, 0, 0, 0, 0, 9});
        SignedInUser.await(() -> page.successFragment != null && page.successFragment.adapter != null);
        assertTrue(page.successFragment.noticeList.get(0).isSelect());
    }
}
