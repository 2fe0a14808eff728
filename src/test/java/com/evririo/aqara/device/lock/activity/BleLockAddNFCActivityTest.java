package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.fragment.AddVerifyFailFragment;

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
 * Adding an NFC card, opened as the lock's user page opens it (BleLockAddNFCActivity.start with
 * the lock, the user group and its name): the lock's Bluetooth frames (played here by the test,
 * handed to the pages as the lock's frames arrive) finish the adding.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddNFCActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    public final List<RemoteLocalFingerPasswordsEntity> added = new ArrayList<>();

    @Subscribe
    public void onAdded(RemoteLocalFingerPasswordsEntity entity) {
        // Only the cards (type 3): other lock pages left open by earlier tests hear the same frames.
        if (entity.getType() == 3) {
            added.add(entity);
        }
    }

    private ActivityController<BleLockAddNFCActivity> controller;

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // The page goes away, and with it its view model's hold on the lock's frames.
        controller.destroy();
    }

    private BleLockAddNFCActivity open() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0003");
        lock.setModel("aqara.lock.wbzac1");
        Activity users = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockAddNFCActivity.start(users, lock, null, 5L, "Alice", 2);
        Intent intent = shadowOf(users).getNextStartedActivity();
        controller = Robolectric.buildActivity(BleLockAddNFCActivity.class, intent).setup();
        return controller.get();
    }

    /** The lock reports the card's user: the page shows the success step and hands the card on to the card list. */
    @Test
    public void theLocksUserReportAddsTheCard() {
        EventBus.getDefault().register(this);
        BleLockAddNFCActivity page = open();

        CmdEntity userReport = UserCmds.INSTANCE.getUserCmd06();
        byte[] data = {0, 5, 0, 9, 0, 0, 0, 0, 7};
        ObserverManager.getInstance().notifyObserver(data,
                new ReceiveDataEntity(userReport.getMainCmd(), userReport.getSubCmd(), 0, data));
        ShadowLooper.idleMainLooper();

        assertNotNull(page.successFragment);
        assertEquals(1, added.size());
        assertEquals(5L, added.get(0).getTypeGroupId());
        assertEquals("lumi.lock.0003", added.get(0).getDeviceId());
        assertEquals("7", added.get(0).getUserCode());
        assertTrue(added.get(0).getTypeName().endsWith("07"));
    }

    /** The lock refuses the add-user command: the page shows the failure step instead. */
    @Test
    public void aRefusedAddShowsTheFailure() {
        BleLockAddNFCActivity page = open();

        CmdEntity addUser = UserCmds.INSTANCE.getUserCmd01();
        ObserverManager.getInstance().notifyObserver(new byte[0],
                new ReceiveDataEntity((byte) (addUser.getMainCmd() | 0x80), addUser.getSubCmd(), 3, new byte[0]));
        ShadowLooper.idleMainLooper();

        assertNull(page.successFragment);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof AddVerifyFailFragment);
    }

    /** On the success step the user names the card and taps done: the cloud's card takes the name and the page closes. */
    @Test
    public void theCardsNameIsSavedOnDone() throws Exception {
        BleLockAddNFCActivity page = open();
        CmdEntity userReport = UserCmds.INSTANCE.getUserCmd06();
        byte[] data = {0, 5, 0, 9, 0, 0, 0, 0, 7};
        ObserverManager.getInstance().notifyObserver(data,
                new ReceiveDataEntity(userReport.getMainCmd(), userReport.getSubCmd(), 0, data));
        await(() -> page.successFragment != null && user.cloud.lockUsers.keys("lumi.lock.0003").size() == 1);

        page.successFragment.mEditText.setText("Back door");
        page.successFragment.getTitleBar().getTvRight().performClick();
        await(page::isFinishing);

        assertEquals("Back door", user.cloud.lockUsers.keys("lumi.lock.0003").get(0).getString("typeName"));
    }
}
