/*
 * Drives the companion's match page from the no-match fragment, which is hosted in a
 * SimpleFragmentActivity as a page would host it. The test cloud serves one brand with two
 * remotes. matchSecondRemote taps the brand and then the second remote, checks the set_ele_info
 * value written to the device, and reports a match status. Status 1 ends the page with RESULT_OK,
 * while status 2 keeps it open with a failure toast and both remotes listed.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.requests.IrRemoteApi;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.OpenedPages;

/**
 * The P3 companion's match page, opened from the no-match page's match view: a brand, then a remote
 * tapped is written to the companion, which answers its match status.
 */
@RunWith(RobolectricTestRunner.class)
public class RallaTorMatchActivityTest {

    private static final String DID = "lumi.158d0000a3p301";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void close() {
        // Closes the opened pages and clears the process-wide homes.
        OpenedPages.closeAll();
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
        // the app keeps the brand list and the remotes it read: each test reads its own
        IrRemoteApi.acBrandsCache5 = null;
        IrRemoteApi.acBrandsCache12 = null;
        IrRemoteApi.remoteItemCache.clear();
    }

    @Test
    public void aMatchedRemoteStaysOnTheCompanion() throws Exception {
        // With status 1, the await polls isFinishing until the page closes itself, and its result
        // is then RESULT_OK.
        RallaTorMatchActivity page = matchSecondRemote("1", false);
        SignedInHome.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Only status 1 is a match: a failed one says so and leaves the remotes to try (here a water heater's). */
    @Test
    public void aFailedMatchKeepsTheRemotes() throws Exception {
        RallaTorMatchActivity page = matchSecondRemote("2", true);
        SignedInHome.await(() -> page.getString(R.string.ac_match_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After status 2 the page stays open, and the adapter still holds both remotes, so another
        // one can be tried.
        assertFalse(page.isFinishing());
        assertEquals(2, page.adapter.getCount());
    }

    /**
     * Opens the page for the companion's AC (or water heater), taps brand Gree and its second remote; the
     * companion reports status.
     */
    private RallaTorMatchActivity matchSecondRemote(String status, boolean heater) throws Exception {
        // The brand caches are also cleared here, so a list read earlier in the process can't hide
        // the brand added below.
        IrRemoteApi.acBrandsCache5 = null;
        IrRemoteApi.acBrandsCache12 = null;
        home.bind(DID, "lumi.aircondition.acn05");
        // The heater flag chooses whether the cloud lists the brand as a water heater's brand or
        // through add; the remotes added after it are the same in both cases.
        if (heater) {
            home.cloud.irBrands.addWaterHeater(1234, "Gree", "格力");
        } else {
            home.cloud.irBrands.add(1234, "Gree", "格力", false);
        }
        // Adds remotes 5001 and 5002 under brand 1234, with last arguments 1 and 2; the second
        // remote's 2 reappears as ac_type in the written value.
        home.cloud.irBrands.addRemote(1234, 5001, 1);
        home.cloud.irBrands.addRemote(1234, 5002, 2);
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().setCurrentHomeId(home.homeId);
        SimpleFragmentActivity host = OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class).setup()).get();
        ACControlNoMatchFragment noMatch = new ACControlNoMatchFragment();
        host.loadRootFragment(R.id.fl_container, noMatch);
        ShadowLooper.idleMainLooper();
        RallaTorDevice device = new RallaTorDevice();
        device.setDid(DID);
        device.setModel("lumi.aircondition.acn05");
        // no category, as the cloud answers the device
        device.setCategoryNames("[]");
        noMatch.refreshDevice(device);
        // selectedIndex is set to TYPE_WATER_HEATER for the heater run and to -1 otherwise, and
        // the ac_mode checked below follows the same choice: AC_WATER_HEATER or AC_NO_SOCKET.
        noMatch.selectedIndex = heater ? RallaTorMatchActivity.TYPE_WATER_HEATER : -1;
        SignedInHome.await(() -> PositionManager.getDefault().isPositionReady());
        noMatch.rootView.findViewById(R.id.tv_match_view).performClick();

        RallaTorMatchActivity page = OpenedPages.track(Robolectric.buildActivity(RallaTorMatchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The brand list holds a single entry, which is checked by name before it is tapped.
        SignedInHome.await(() -> page.adapter.getCount() == 1);
        assertEquals("Gree", page.adapter.getItem(0));
        // performItemClick with a null view fires the list's item listener for position 0; the
        // adapter then lists the brand's remotes, awaited at two.
        page.listView.performItemClick(null, 0, 0);
        SignedInHome.await(() -> page.adapter.getCount() == 2);
        // Position 1 is remote 5002, so the written value must carry remote_id 5002, brand_id 1234
        // and ac_type 2.
        page.listView.performItemClick(null, 1, 1);
        SignedInHome.await(() -> home.cloud.devices.value(DID, "set_ele_info") != null);
        JSONObject info = JSON.parseObject(home.cloud.devices.value(DID, "set_ele_info"));
        assertEquals(1234, info.getIntValue("brand_id"));
        assertEquals(5002, info.getIntValue("remote_id"));
        assertEquals(2, info.getIntValue("ac_type"));
        assertEquals(heater ? RallaTorDevice.AC_WATER_HEATER : RallaTorDevice.AC_NO_SOCKET, info.getIntValue("ac_mode"));
        // The match status is reported only after set_ele_info has been written, and each caller
        // checks how the page reacts to it.
        home.report(DID, "match_status", status);
        return page;
    }
}
