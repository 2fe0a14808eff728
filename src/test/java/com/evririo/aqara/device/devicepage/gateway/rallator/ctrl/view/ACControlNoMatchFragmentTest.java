package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.ACBrandListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * The AC companion's page for an appliance with no matched remote (nothing in the tree hosts it; the
 * test hosts it as a page does): its match view starts the AC brand list for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ACControlNoMatchFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The current home the test sets stays in the process-wide PositionManager: cleared as the list page tests clear it. */
    @org.junit.After
    public void forgetTheHome() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void matchViewOpensTheBrandList() throws Exception {
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().setCurrentHomeId(home.homeId);
        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class).setup()).get();
        ACControlNoMatchFragment page = new ACControlNoMatchFragment();
        host.loadRootFragment(R.id.fl_container, page);
        ShadowLooper.idleMainLooper();
        RallaTorDevice device = new RallaTorDevice();
        device.setDid("lumi.ac.0001");
        device.setModel("lumi.acpartner.v3");
        page.refreshDevice(device);
        SignedInHome.await(() -> PositionManager.getDefault().isPositionReady());

        page.rootView.findViewById(R.id.tv_match_view).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ACBrandListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lumi.ac.0001", started.getStringExtra("did"));
    }
}
