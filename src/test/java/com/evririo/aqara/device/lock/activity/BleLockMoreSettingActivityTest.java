package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.fragment.BleLockMoreSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Bluetooth lock's feature settings, opened as the device settings page opens the page its
 * "feature setting" row names (did, model, entity and device_info extras).
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockMoreSettingActivityTest {

    private static BleLockMoreSettingsFragment open(Activity settings, String model) {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0002");
        lock.setModel(model);
        Intent intent = new Intent(settings, BleLockMoreSettingActivity.class);
        intent.putExtra("did", lock.getDid());
        intent.putExtra("model", model);
        intent.putExtra("entity", lock);
        intent.putExtra("device_info", lock);
        BleLockMoreSettingActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockMoreSettingActivity.class, intent).setup()).get();
        ShadowLooper.idleMainLooper();
        return page.findFragment(BleLockMoreSettingsFragment.class);
    }

    /** The pages go: they would take a later test's events and lock frames. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    /** A smart lock lists its temporary passwords and NFC cards; the temporary passwords row opens their page for the lock. */
    @Test
    public void temporaryPasswordsRowOpensTheirPageForTheLock() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockMoreSettingsFragment page = open(settings, "aqara.lock.wbzac1");
        assertEquals(View.VISIBLE, page.tempPasswordManage.getVisibility());
        assertEquals(View.VISIBLE, page.nfcManage.getVisibility());
        assertEquals(View.GONE, page.onceTimePasswordManage.getVisibility());
        assertEquals(View.GONE, page.noHomeManage.getVisibility());
        assertEquals(View.GONE, page.autoOta.getVisibility());

        page.tempPasswordManage.performClick();

        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(BleLockTempPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lumi.lock.0002", ((BaseDeviceEntity) next.getParcelableExtra("device_info")).getDid());
    }

    /** The dacn locks have one-time passwords and an away-from-home setting instead. */
    @Test
    public void dacnLocksShowOneTimePasswords() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockMoreSettingsFragment page = open(settings, "aqara.lock.dacn03");
        assertEquals(View.GONE, page.tempPasswordManage.getVisibility());
        assertEquals(View.GONE, page.nfcManage.getVisibility());
        assertEquals(View.VISIBLE, page.onceTimePasswordManage.getVisibility());
        assertEquals(View.VISIBLE, page.noHomeManage.getVisibility());
    }
}
