package com.evririo.aqara.device.adddevicepage.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWaitingPageFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.AddGatewayDeviceFailFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.home.ui.PositionManager;
import lumisdk.StandInHub;
import position.callback.PositionRepository2;

/**
 * A hub found by its access point: the Wi-Fi page's home network and password go to the waiting
 * page, which gets a bind key for the home, has the phone join the hub's access point and sends
 * the hub the network and the key; once the hub has joined the cloud with the key, the page goes
 * on to name the bound hub, or to the gateway failure page when the cloud refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayApJoinTest {

    private static final String HUB_AP = "lumi-gateway-acn01_miap3A1F";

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

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theHubGetsTheNetworkAndKeyAndOnceBoundIsNamed() throws Exception {
        try (StandInHub hub = StandInHub.online("lumi.54ef44100001")) {
            AddDeviceMainActivity activity = open().get();
            JSONObject message = sendNetworkAndKey(activity, hub);
            assertEquals("HomeNet", message.getString("ssid"));
            assertEquals("secret99", message.getString("passwd"));

            // the hub reaches the cloud with the key
            home.cloud.bindKeys.join(message.getString("bindKey"), hub.did, "lumi.gateway.acn01");
            SignedInHome.await(() -> top(activity) instanceof AddDeviceSetNameFragment);
            BaseDeviceEntity named = top(activity).getArguments().getParcelable("entity");
            assertEquals(hub.did, named.getDid());
        }
    }

    /**
     * A hub of a model the cloud's region does not serve: once the cloud refuses it, the waiting
     * page gives way to the gateway failure page, whose retry starts adding devices over.
     */
    @Test
    public void aHubTheRegionDoesNotServeFailsAndRetryStartsOver() throws Exception {
        home.cloud.bindKeys.notServedInRegion("lumi.gateway.acn01");
        try (StandInHub hub = StandInHub.online("lumi.54ef44100001")) {
            ActivityController<AddDeviceMainActivity> controller = open();
            AddDeviceMainActivity activity = controller.get();
            JSONObject message = sendNetworkAndKey(activity, hub);
            // the page asks for the bind result every 5 s, up to 8 times
            TestScheduler clock = new TestScheduler();
            RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
            home.cloud.bindKeys.join(message.getString("bindKey"), hub.did, "lumi.gateway.acn01");
            SignedInHome.await(() -> {
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
                return top(activity) instanceof AddGatewayDeviceFailFragment;
            });

            ((AddGatewayDeviceFailFragment) top(activity)).retryButton.performClick();
            Intent again = shadowOf(activity).getNextStartedActivity();
            while (!again.getBooleanExtra("isHome", false)) {
                again = shadowOf(activity).getNextStartedActivity();
            }
            controller.newIntent(again);
            ShadowLooper.idleMainLooper();
            assertTrue(String.valueOf(top(activity)), top(activity) instanceof AddDeviceListPageFragment);
        }
    }

    /** The cloud gives no key for a home that is not the user's: the step fails and the page offers a retry. */
    @Test
    public void aRefusedKeyFailsTheStepAndOffersARetry() throws Exception {
        AddDeviceMainActivity activity = open().get();
        activity.showFragment(AddGatewayWifiSetFragment.newInstanceForJoin(100, HUB_AP,
                "real.no-such-home", "lumi.gateway.acn01", "Hub"), true);
        ShadowLooper.idleMainLooper();
        AddGatewayWifiSetFragment wifiPage = (AddGatewayWifiSetFragment) top(activity);
        // without a password the page stays
        wifiPage.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(wifiPage, top(activity));
        wifiPage.passwordEdit.setText("secret99");
        wifiPage.nextButton.performClick();
        SignedInHome.await(() -> top(activity) instanceof AddGatewayWaitingPageFragment
                && ((AddGatewayWaitingPageFragment) top(activity)).mRetryBtn.getVisibility() == View.VISIBLE);
    }

    /** A network the user went on with before is offered by the Wi-Fi name's chooser, under "other Wi-Fi". */
    @Test
    public void theWifiChooserListsTheSavedNetworks() throws Exception {
        AddDeviceMainActivity activity = open().get();
        app.device.common.WifiUtils.saveWifiId(activity, "HomeNet");
        activity.showFragment(AddGatewayWifiSetFragment.newInstanceForJoin(100, HUB_AP,
                PositionManager.getDefault().getCurrentPositionValue(), "lumi.gateway.acn01", "Hub"), true);
        ShadowLooper.idleMainLooper();
        AddGatewayWifiSetFragment wifiPage = (AddGatewayWifiSetFragment) top(activity);

        wifiPage.wifiNameView.performClick();
        ShadowLooper.idleMainLooper();

        androidx.recyclerview.widget.RecyclerView rows = wifiPage.singleListDialog.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
    }

    /** The add-device screen, with the user in the home and the phone on its Wi-Fi network. */
    private ActivityController<AddDeviceMainActivity> open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        ShadowLooper.idleMainLooper();
        connectTo("HomeNet");
        ActivityController<AddDeviceMainActivity> controller = Robolectric.buildActivity(AddDeviceMainActivity.class).setup();
        testsupport.OpenedPages.track(controller);
        return controller;
    }

    /** The Wi-Fi page's network and password go to the hub found by its access point: what the hub got. */
    private static JSONObject sendNetworkAndKey(AddDeviceMainActivity activity, StandInHub hub) throws Exception {
        // as the search page opens it for the access point picked
        activity.showFragment(AddGatewayWifiSetFragment.newInstanceForJoin(100, HUB_AP,
                PositionManager.getDefault().getCurrentPositionValue(), "lumi.gateway.acn01", "Hub"), true);
        ShadowLooper.idleMainLooper();
        AddGatewayWifiSetFragment wifiPage = (AddGatewayWifiSetFragment) top(activity);
        wifiPage.passwordEdit.setText("secret99");
        wifiPage.nextButton.performClick();
        ShadowLooper.idleMainLooper();

        // the phone joins the hub's access point the app asked for
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        SignedInHome.await(() -> wifiManager.getConfiguredNetworks().stream().anyMatch(n -> n.SSID.contains(HUB_AP)));
        connectTo(HUB_AP);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI)
                .putExtra(ConnectivityManager.EXTRA_EXTRA_INFO, "\"" + HUB_AP + "\""));
        // with mobile data up, the page asks for the Wi-Fi network, which the system gives it
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        SignedInHome.await(() -> {
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
            return hub.joinMessage() != null;
        });
        return hub.joinMessage();
    }

    private static void connectTo(String ssid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
    }

    private static Fragment top(AddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
