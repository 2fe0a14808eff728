package com.evririo.aqara.device.lock.lockcontrolpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.lock.cmd.ConfigEvent;
import app.ui.widget.item.ActionItemBean;

/**
 * The choice page of a lock setting, opened as the lock's settings open it
 * (ConfigChooseActivity.companion.start with the setting's key, the lock and the shown value):
 * the picked value is written to the lock and handed back to the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigChooseActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.158d0002ddeeff", "lumi.lock.acn03");

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    public final List<ConfigEvent> events = new ArrayList<>();

    @Subscribe
    public void onConfigEvent(ConfigEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pickingAVolumeWritesItToTheLock() throws Exception {
        EventBus.getDefault().register(this);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigChooseActivity.companion.start(settings, "spk_vol", lock.did, settings.getString(R.string.vol_low));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ConfigChooseActivity page = keep(Robolectric.buildActivity(ConfigChooseActivity.class, intent).setup().visible());

        View mute = null;
        for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
            View row = page.mRecyclerView.getChildAt(i);
            if (row.getTag() instanceof ActionItemBean
                    && page.getString(R.string.vol_mute).equals(((ActionItemBean) row.getTag()).getTitle())) {
                mute = row;
            }
        }
        mute.performClick();

        BoundDevice.await(page::isFinishing);
        assertEquals("4", lock.cloud.devices.value(lock.did, "spk_vol"));
        assertEquals(1, events.size());
        assertEquals("spk_vol", events.get(0).getKey());
        assertEquals(R.string.vol_mute, events.get(0).getValue());
        assertTrue(page.isFinishing());
    }
}
