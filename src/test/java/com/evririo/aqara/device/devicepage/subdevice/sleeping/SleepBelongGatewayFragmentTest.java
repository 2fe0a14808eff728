/*
 * Binds a gateway with a reported MAC and LAN address, then a sleep monitor whose parent id names
 * that gateway. It routes to the monitor's page through ARouter, carrying the monitor and a
 * sub-page path, and builds the started activity from the intent Robolectric recorded. It then
 * checks that the gateway's MAC and IP cells show the reported values, with the change-gateway
 * link visible and the empty view gone.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sleep monitor's belonging-gateway page, routed as the device settings' "setting_page_parent_belong"
 * row routes it (the device, with its parent id, under "extra_device_entity"): it shows the gateway's
 * network details as the cloud answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepBelongGatewayFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsTheGatewayOfTheMonitor() throws Exception {
        home.bind("lumi.hub.s1", "lumi.gateway.aqcn02");
        // These two reports are the gateway's values that the page's cells must show later.
        home.report("lumi.hub.s1", "hwMac", "54:EF:44:1A:2B:3C");
        home.report("lumi.hub.s1", "lanIp", "hub-lan-address");
        BaseDeviceEntity monitor = home.bind("lumi.sleep.s1", "lumi.sleepmonitor.v1");
        // The parent id is set on the entity that the route carries, so the page finds the gateway
        // through it.
        monitor.setParentDeviceId("lumi.hub.s1");

        Application app = RuntimeEnvironment.getApplication();
        // "extra_path" picks which of SleepingActivity's pages opens, here the belonging-gateway
        // one.
        ARouter.getInstance().build("/device/SleepingActivity")
                .withString("extra_path", "/device/setting_page_parent_belong")
                .withParcelable(SleepBelongGatewayFragment.EXTRA_DEVICE_ENTITY, monitor)
                .navigation(app);
        // navigation() only records the start under Robolectric, so the activity is built from
        // that recorded intent.
        Intent page = shadowOf(app).getNextStartedActivity();
        SleepingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(SleepingActivity.class, page).setup()).get();

        CommonCell mac = activity.findViewById(R.id.cell_gateway_mac);
        // The cloud answers asynchronously, so the test waits until the MAC shows and only then
        // checks the IP.
        await(() -> "54:EF:44:1A:2B:3C".contentEquals(mac.tvRight.getText()));
        CommonCell ip = activity.findViewById(R.id.cell_gateway_ip);
        assertEquals("hub-lan-address", ip.tvRight.getText().toString());
        // A visible change link and a hidden empty view mean the page found the gateway instead of
        // falling back to its empty state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_change_gateway).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty_view).getVisibility());
    }
}
