/*
 * Opens the alarm settings of a Zigbee lock, whose unlock_alarm_cfg the cloud holds as "0",
 * through LockAlarmSettingPage.start from a blank activity, then switches the door-unlocked alarm
 * on through its row's switch. The page's mItems list is read directly: item 1 is the alarm's row,
 * and unlockThresholdItem is absent while the alarm is off and sits at index 2 once it is on.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperViewBean;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.widget.item.ActionItemBean;

/**
 * A Zigbee lock's alarm settings, opened as its feature settings open them (the alarm row): the
 * door-unlocked alarm the lock reports off shows off without its threshold; switched on, the lock
 * is set to the threshold (3 s) and the threshold row shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAlarmSettingPageTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.z0002", "lumi.lock.acn02");

    @Test
    public void aSwitchedOffAlarmComesBackWithItsThreshold() throws Exception {
        lock.report("unlock_alarm_cfg", "0");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LockAlarmSettingPage.start(settings, new LifeHelperViewBean(), lock.did);
        ActivityController<LockAlarmSettingPage> controller = Robolectric.buildActivity(LockAlarmSettingPage.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        LockAlarmSettingPage page = controller.get();
        ActionItemBean unlocked = (ActionItemBean) page.mItems.get(1);
        // The checked state comes from the cloud read after setup, so the test polls it instead of
        // reading it once.
        await(() -> !unlocked.isChecked());
        assertFalse(page.mItems.contains(page.unlockThresholdItem));

        RecyclerView rows = page.findViewById(R.id.rv_items);
        // Zero specs measure the list as unspecified, which is enough for the RecyclerView to bind
        // rows before layout gives them bounds; child 1 is then the alarm's row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).findViewById(R.id.switch_view).performClick();
        await(unlocked::isChecked);

        // Switching the alarm on writes the threshold, 3, as the config value.
        assertEquals("3", lock.cloud.devices.value(lock.did, "unlock_alarm_cfg"));
        assertTrue(page.mItems.indexOf(page.unlockThresholdItem) == 2);
        // This page is not tracked by OpenedPages, so the test takes it through its lifecycle to
        // destroy by hand.
        controller.pause().stop().destroy();
    }
}
