/*
 * Opens the settings page, taps its region cell and drives the region list built from the intent
 * it started, under Robolectric. The test saves the current region first, and restoreRegion puts
 * it back after the test, so the picked region does not carry into later tests. It checks the
 * checked row against RegionHelper's current region, then picks a different row. Afterwards it
 * checks the new current region, the page's result code and finishing, and the sign-in page
 * started from the application.
 */
package com.evririo.aqara.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.locale.RegionHelper;
import com.evririo.aqara.location.bean.CountryEntity;
import testsupport.SignedInUser;

/**
 * The region list, opened from the settings' region cell: it checks the current region, and
 * picking another makes it the current one, answers the settings with 18411 and, since the
 * account lives on the old region's server, goes to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionListActivityTest {

    /**
     * Gives each test a signed-in user, so the settings page opens and a region change sends the
     * user to sign-in.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Stays null until the test reads it; restoreRegion skips the restore when it is null.
     */
    private CountryEntity before;

    @After
    public void restoreRegion() {
        if (before != null) {
            RegionHelper.setCurrentCountry(before);
        }
    }

    @Test
    public void pickingAnotherRegionSwitchesToIt() {
        before = RegionHelper.getCurrentCountryEntity();
        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        // The region cell starts the region list, which the test reads back from the shadow
        // activity.
        settings.findViewById(R.id.common_cell_change_region).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegionListActivity.class.getName(), page.getComponent().getClassName());

        // Built from the very intent the settings started, so the list gets whatever that intent
        // carries.
        RegionListActivity regions = testsupport.OpenedPages.track(Robolectric.buildActivity(RegionListActivity.class, page).setup()).get();
        ListView list = regions.findViewById(R.id.lv_setting_choices);
        // The checked row is the current region, as the assertion on its country code checks.
        int current = list.getCheckedItemPosition();
        assertEquals(before.getCountryCode(), regions.regions.get(current).getCountryCode());

        // Picks row 1 when row 0 is current and row 0 otherwise, so the pick always differs from
        // the current row.
        int other = current == 0 ? 1 : 0;
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        // Runs the main-thread work posted by the pick before its effects are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(regions.regions.get(other).getCountryCode(), RegionHelper.getCountryCode(regions));
        assertNotEquals(before.getCountryCode(), RegionHelper.getCountryCode(regions));
        // The code answered to the settings page is the list's RESULT_REGION_CHANGED.
        assertEquals(RegionListActivity.RESULT_REGION_CHANGED, shadowOf(regions).getResultCode());
        assertTrue(regions.isFinishing());
        // Sign-in is started through the application, so it is read from the shadow application
        // and not from the list's activity.
        Intent signIn = shadowOf(regions.getApplication()).getNextStartedActivity();
        assertEquals(LoginWrapperActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
