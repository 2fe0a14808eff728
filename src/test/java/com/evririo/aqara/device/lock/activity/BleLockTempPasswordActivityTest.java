package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.fragment.OnceTimePasswordFragment;
import com.evririo.aqara.device.lock.fragment.TempPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock's temporary passwords, opened as the lock settings open them
 * (BleLockTempPasswordActivity.start with the lock): the one-time passwords row leads to them.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockTempPasswordActivityTest {

    @Test
    public void oneTimePasswordsRowOpensThem() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0008");
        lock.setModel("aqara.lock.wbzac1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockTempPasswordActivity.start(settings, lock);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BleLockTempPasswordActivity page = Robolectric.buildActivity(BleLockTempPasswordActivity.class, intent).setup().get();
        TempPasswordFragment kinds = page.findFragment(TempPasswordFragment.class);

        kinds.getView().findViewById(R.id.cell_one_time_password).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(page.findFragment(OnceTimePasswordFragment.class));
    }
}
