package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock's quick guide as the help page and the add-user success page start it
 * (BleLockQuickGuideActivity.launcher.start with the lock): the guide gets the lock the way the
 * lock pages read it (device_info, a Parcelable) and whether it comes from the index.
 * (Opening it then stops in GuideMessages: reactnative.utils.AppConfig's context is set by no
 * built code.)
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
}
