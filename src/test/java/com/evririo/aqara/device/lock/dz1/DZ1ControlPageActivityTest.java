/*
 * One Robolectric test starts the DZ1 control page with a lock entity under "device_info". It
 * checks the title, the panel visibility and the lock type, then taps each panel in turn and reads
 * the intent that tap started. Each intent must carry the same did, but the pages take it in
 * different forms: a plain string, a parcelable entity, or a bundle. getNextStartedActivity
 * removes the intent it returns, so each tap is read before the next one, which pairs every intent
 * with its panel.
 */
package com.evririo.aqara.device.lock.dz1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.android.controller.ActivityController;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.activity.BleLockAlarmSettingsActivity;
import com.evririo.aqara.device.lock.activity.BleLockLogActivity;
import com.evririo.aqara.device.lock.activity.BleLockTempPasswordActivity;
import com.evririo.aqara.device.lock.view.LockPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The DZ1 lock's main page, started with its lock as the lock pages are ("device_info"): it shows
 * the DZ1's entries (no guide) and each opens the lock's own page for that lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DZ1ControlPageActivityTest {

    @Test
    public void showsTheDz1EntriesAndOpensTheLocksPages() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0dz1");
        lock.setModel("aqara.lock.dacn02");
        lock.setDeviceName("Front door");
        Intent start = new Intent().putExtra("device_info", lock);
        // setup() runs create, start and resume, so the views and the title bar exist before they
        // are checked.
        ActivityController<DZ1ControlPageActivity> controller = Robolectric.buildActivity(DZ1ControlPageActivity.class, start).setup();
        DZ1ControlPageActivity page = controller.get();

        // The title comes from the device name set on the entity.
        assertEquals("Front door", page.getTitleBar().getTvCenter().getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.panel_lock_guide).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.panel_lock_user).getVisibility());
        assertEquals(2, page.getLockType());
        LockPanelView record = page.findViewById(R.id.panel_lock_record);
        assertEquals(page.getString(R.string.lock_main_record), record.tvTitle.getText().toString());

        page.findViewById(R.id.panel_lock_record).performClick();
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(BleLockLogActivity.class.getName(), records.getComponent().getClassName());
        // The log page gets the did as a plain string extra, not the entity.
        assertEquals("lumi.lock.0dz1", records.getStringExtra("did"));

        page.findViewById(R.id.panel_lock_password).performClick();
        Intent passwords = shadowOf(page).getNextStartedActivity();
        assertEquals(BleLockTempPasswordActivity.class.getName(), passwords.getComponent().getClassName());
        assertEquals("lumi.lock.0dz1", ((BaseDeviceEntity) passwords.getParcelableExtra("device_info")).getDid());
        page.findViewById(R.id.panel_lock_alarm).performClick();
        Intent alarm = shadowOf(page).getNextStartedActivity();
        assertEquals(BleLockAlarmSettingsActivity.class.getName(), alarm.getComponent().getClassName());
        // The alarm settings page gets the did inside a bundle stored under "cache_did_device".
        assertEquals("lumi.lock.0dz1", alarm.getBundleExtra("cache_did_device").getString("did"));
        page.findViewById(R.id.panel_lock_user).performClick();
        // The user and settings panels are checked only by the did in their entity, not by which
        // page they open.
        assertEquals("lumi.lock.0dz1", ((BaseDeviceEntity) shadowOf(page).getNextStartedActivity().getParcelableExtra("device_info")).getDid());
        page.findViewById(R.id.panel_lock_setting).performClick();
        assertEquals("lumi.lock.0dz1", ((BaseDeviceEntity) shadowOf(page).getNextStartedActivity().getParcelableExtra("device_info")).getDid());
        // the lock's page goes, as it would take a later test's lock frames and events
        controller.pause().stop().destroy();
    }
}
