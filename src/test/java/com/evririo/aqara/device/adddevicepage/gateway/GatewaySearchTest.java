/*
 * Drives two flows through real pages on Robolectric. In the first, a Hub M1S's tips lead through
 * the reset guide to a search over Wi-Fi scan results. In the second, an IR hub's Ethernet way
 * leads through a cable hint to a local-network search, which irHubEthernetSearch opens for both
 * Ethernet tests. Each test grants location permission and turns on GPS before opening the screen.
 * After each step, top reads whichever fragment sits in the container, and pages opened through
 * keep are closed after each test.
 */
package com.evririo.aqara.device.adddevicepage.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.EthernetDeviceHintFragment;
import com.evririo.aqara.device.adddevicepage.gateway.guide.AddGatewayResetGuideActivity;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.DeviceSearchFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

/**
 * A hub whose light does not flash: its tips open the reset guide with the hub's reset steps;
 * once reset, the search for the hub's access point starts, lists the hub among the networks the
 * phone sees, and tapping it opens the Wi-Fi page for that access point. An IR hub's Ethernet way
 * first explains the cable, then searches the local network.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySearchTest {

    /**
     * The hub's access point name; the search is expected to show its tail, 3A1F, as the row's
     * title, and the Wi-Fi page gets the whole name as device_ap.
     */
    private static final String HUB_AP = "lumi-gateway-aqhm01_miap3A1F";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theResetGuideLeadsToTheSearchWhichFindsTheHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the screen opens; Android withholds Wi-Fi scan results from apps without
        // location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two networks are seen: a neighbour's secured one and the hub's open access point; only
        // the hub is expected among the found devices.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:01", "[WPA2]", -50, 2437),
                ShadowScanResult.newInstance(HUB_AP, "54:ef:44:3a:1f:00", "", -40, 2412)));

        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        CategoryDeviceItemEntity hub = new CategoryDeviceItemEntity();
        hub.setModel("lumi.gateway.aqhm01");
        hub.setDeviceName("Hub M1S");
        ((AddDeviceListPageFragment) top(activity)).deviceClickListener.onDeviceClick(hub);
        ShadowLooper.idleMainLooper();
        ((AddGatewayTipsFragment) top(activity)).otherStatusText.performClick();
        // The tips' other-status link starts the reset guide as an activity, so the test takes its
        // intent here and later feeds the guide's result back.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGatewayResetGuideActivity.class.getName(), started.getComponent().getClassName());

        AddGatewayResetGuideActivity guide = keep(Robolectric.buildActivity(AddGatewayResetGuideActivity.class, started).setup());
        // The guide's text is three string resources joined in order, with reset_gateway_tips2_def
        // as the middle part expected for this hub.
        assertEquals(guide.getString(R.string.reset_device_tips1_ten) + guide.getString(R.string.reset_gateway_tips2_def)
                + guide.getString(R.string.reset_device_tips3), ((TextView) guide.findViewById(R.id.tv_reset_tips)).getText().toString());
        guide.findViewById(R.id.btn_next).performClick();
        assertTrue(guide.isFinishing());
        // Robolectric does not deliver the finished guide's result by itself, so it is handed to
        // the add-device screen, which then shows the search.
        shadowOf(activity).receiveResult(started, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        ShadowLooper.idleMainLooper();

        DeviceSearchFragment search = (DeviceSearchFragment) top(activity);
        // the system reports the networks of a scan
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The results are taken asynchronously, so the test waits until exactly one device is
        // found, leaving the neighbour's network out.
        SignedInHome.await(() -> search.wifiDevices.size() == 1);
        assertEquals("3A1F", search.wifiDevices.get(0).getTitle());

        // adapterItems can hold rows besides the found devices, so the hub's index is looked up
        // rather than assumed.
        int row = search.adapterItems.indexOf(search.wifiDevices.get(0));
        // Measured and laid out by hand so the view holders exist to be found and clicked.
        search.mDeviceListRecycleView.measure(0, 0);
        search.mDeviceListRecycleView.layout(0, 0, 1080, 1920);
        search.mDeviceListRecycleView.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        AddGatewayWifiSetFragment wifiPage = (AddGatewayWifiSetFragment) top(activity);
        assertEquals(HUB_AP, wifiPage.getArguments().getString("device_ap"));
        // The Wi-Fi page is opened for the hub's access point with join type 100, the value
        // GatewayApJoinTest also passes to newInstanceForJoin.
        assertEquals(100, wifiPage.getArguments().getInt("deviceJoinType"));
    }

    @Test
    public void theEthernetWayOfAnIrHubExplainsTheCableThenSearchesTheNetwork() throws Exception {
        DeviceSearchFragment search = irHubEthernetSearch();
        // The Ethernet way opens the search with join type 200 and the picked entity as
        // device_join_info.
        assertEquals(200, search.getArguments().getInt("deviceJoinType"));
        assertEquals("lumi.gateway.sacn01", ((CategoryDeviceItemEntity) search.getArguments().getParcelable("device_join_info")).getModel());
    }

    @Test
    public void theEthernetSearchThatFindsNoHubEndsWithNotFound() throws Exception {
        DeviceSearchFragment search = irHubEthernetSearch();
        // the page gives up on the wall clock (System.currentTimeMillis, not the looper's): three minutes
        // of mDNS and multicast rounds (2 s each, on Rx's real-time schedulers) that find nothing
        Thread.sleep(180_000);
        // The dialog may still be posted after the sleep, so the test waits until it shows.
        SignedInHome.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(search.getString(R.string.device_join_not_find_device),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Giving up also ends the header's searching state.
        assertFalse(search.headerItem.isSearching());
    }

    /** Add device, IR hub, its Ethernet way, the cable's hint: the search page. */
    private DeviceSearchFragment irHubEthernetSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        CategoryDeviceItemEntity irHub = new CategoryDeviceItemEntity();
        irHub.setModel("lumi.gateway.sacn01");
        irHub.setDeviceName("IR Hub");
        ((AddDeviceListPageFragment) top(activity)).deviceClickListener.onDeviceClick(irHub);
        ShadowLooper.idleMainLooper();
        AddGatewayTipsFragment tips = (AddGatewayTipsFragment) top(activity);
        // The flash is confirmed first; nextButton2 takes the Ethernet way, while nextButton goes
        // on to the Wi-Fi page.
        tips.flashLayout.performClick();
        tips.nextButton2.performClick();
        ShadowLooper.idleMainLooper();

        EthernetDeviceHintFragment hint = (EthernetDeviceHintFragment) top(activity);
        // The hint's title is the add string, a space, and the device name set on the entity.
        assertEquals(activity.getString(R.string.add) + " IR Hub", hint.titleBar.tvCenter.getText().toString());
        // Its next button opens the search page whose join type and entity the tests above check.
        hint.getView().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        return (DeviceSearchFragment) top(activity);
    }

    /**
     * Each fragment page this file checks sits in R.id.container, so the fragment found there is
     * the page now shown.
     */
    private static Fragment top(AddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
