package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.dq1.DQ1GuideFragment;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ble2.ObserverManager;
import app.lock.cmd.SystemCmds;
import device.lock.guide.GuideMessages;

/**
 * The lock's quick guide as the help page and the add-user success page start it
 * (BleLockQuickGuideActivity.launcher.start with the lock): the guide gets the lock the way the
 * lock pages read it (device_info, a Parcelable) and whether it comes from the index; opened, the
 * guide of a DQ1-family lock follows the steps the lock reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockQuickGuideActivityTest {

    @Test
    public void startsTheGuideForTheLock() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0004");
        lock.setModel("aqara.lock.wbzac1");
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();

        BleLockQuickGuideActivity.launcher.start(help, lock, true);

        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(BleLockQuickGuideActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lumi.lock.0004", ((BaseDeviceEntity) intent.getParcelableExtra("device_info")).getDid());
        assertTrue(intent.getBooleanExtra(BleLockQuickGuideActivity.fromIndexKey, false));
    }

    /** On the first step (open the door) the lock reports its door open: the guide goes on to closing it. */
    @Test
    public void theLocksDoorOpenReportMovesTheGuideOn() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0005");
        lock.setModel("aqara.lock.wbzac1");
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockQuickGuideActivity.launcher.start(help, lock, false);
        ActivityController<BleLockQuickGuideActivity> controller = Robolectric.buildActivity(
                BleLockQuickGuideActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        BleLockQuickGuideActivity guide = controller.get();
        assertEquals(GuideMessages.STATUS_OPEN_DOOR, ((DQ1GuideFragment) guide.getTopFragment()).getPageId());

        // the lock's status report (system command 20), status 2: door not closed
        CmdEntity report = SystemCmds.INSTANCE.getSysCmd20();
        ObserverManager.getInstance().notifyObserver(new byte[0],
                new ReceiveDataEntity((byte) (report.getMainCmd() | 0x80), report.getSubCmd(), 2, new byte[0]));
        ShadowLooper.idleMainLooper();

        DQ1GuideFragment step = (DQ1GuideFragment) guide.getTopFragment();
        assertEquals(GuideMessages.STATUS_CLOSE_DOOR, step.getPageId());
        assertEquals(guide.getString(R.string.doorlock_door_closed_indoors),
                ((TextView) step.getView().findViewById(R.id.tv_guide_sub_title)).getText().toString());
        controller.pause().stop().destroy();
        LockLink.disconnect();
    }
}
