package com.evririo.aqara.device.lock.dq1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.dq1.fragment.DQ1MoreSettingsFrag;
import com.evririo.aqara.device.lock.lockcontrolpage.ConfigChooseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import app.ui.widget.item.ActionItemBean;

/**
 * The DQ1 lock's other settings, opened from its more-settings menu's "other settings" row with
 * the menu's lock: a value picked on a row's choice page goes to the lock and shows in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class DQ1OtherSettingsActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.q0001", "lumi.lock.dq1");

    @After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /** Infrared night vision: its choices are the DQ1's (auto, always on, always off: 3, 2, 1). */
    @Test
    public void pickedInfraredModeGoesToTheLockAndShowsInItsRow() throws Exception {
        CommonCell row = pick(R.id.cell_infrared, R.string.action_always_close);
        assertEquals("1", lock.cloud.devices.value(lock.did, "infrared"));
        assertEquals(row.getContext().getString(R.string.action_always_close), row.getTvCellRight().getText().toString());
    }

    /** The unlock prompt's volume shows in its own row. */
    @Test
    public void pickedOpeningVolumeGoesToTheLockAndShowsInItsRow() throws Exception {
        CommonCell row = pick(R.id.cell_door_open_volume, R.string.vol_low);
        assertEquals("3", lock.cloud.devices.value(lock.did, "lock_open_volume"));
        assertEquals(row.getContext().getString(R.string.vol_low), row.getTvCellRight().getText().toString());
    }

    /** Opens the other settings from the menu, taps the row, picks the value named name; the row. */
    private CommonCell pick(int rowId, int name) throws Exception {
        Bundle args = new Bundle();
        args.putString("did", lock.did);
        args.putParcelable("device_info", lock.entity());
        DQ1MoreSettingsFrag more = new DQ1MoreSettingsFrag();
        more.setArguments(args);
        FragmentActivity menu = open(Robolectric.buildActivity(FragmentActivity.class).setup());
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();

        more.getView().findViewById(R.id.cell_other_settings).performClick();
        DQ1OtherSettingsActivity page = open(Robolectric.buildActivity(DQ1OtherSettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup());
        page.findViewById(rowId).performClick();
        ConfigChooseActivity choose = open(Robolectric.buildActivity(ConfigChooseActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible());
        for (int i = 0; i < choose.mRecyclerView.getChildCount(); i++) {
            View item = choose.mRecyclerView.getChildAt(i);
            if (item.getTag() instanceof ActionItemBean
                    && choose.getString(name).equals(((ActionItemBean) item.getTag()).getTitle())) {
                item.performClick();
            }
        }
        BoundDevice.await(choose::isFinishing);
        return page.findViewById(rowId);
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }
}
