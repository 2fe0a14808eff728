package com.evririo.aqara.device.adddevicepage.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.scan.CameraScanActivity;
import com.evririo.aqara.device.adddevicepage.gateway.homekit.AddHomekitGatewayFragmentPro;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiListActivity;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import app.device.util2.PrefsUtils;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * Adding a camera: its tips lead (once the user confirms the light) to the Wi-Fi page, which takes
 * the phone's network and the typed password to the QR code page; that page shows a QR code with
 * a bind key the cloud handed out for the home and the network, and hands the key back to the
 * Wi-Fi page once the user confirms the camera beeped; the Wi-Fi page's network list offers the
 * 2.4 GHz networks the phone sees and gives back the one picked, with the password kept for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraGatewayAddTest {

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
    public void theWifiPageLeadsToAQrCodeWithTheCloudsBindKey() throws Exception {
        connectTo("HomeNet");
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        AddGatewayWifiSetFragment wifiPage = openWifiPage(activity);
        assertEquals("HomeNet", wifiPage.wifiNameView.getText().toString());
        wifiPage.passwordEdit.setText("secret99");
        wifiPage.nextButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraScanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("secret99", PrefsUtils.getPref(RuntimeEnvironment.getApplication(), "WiFi_Key" + "HomeNet", "", "wifi"));

        CameraScanActivity scan = keep(Robolectric.buildActivity(CameraScanActivity.class, started).setup());
        SignedInHome.await(() -> scan.qrCodeReady);
        assertNotNull(home.cloud.bindKeys.positionOf(scan.bindKey));
        String content = decode(((BitmapDrawable) scan.mIvQrcode.getDrawable()).getBitmap());
        assertTrue(content, content.startsWith("b=" + scan.bindKey + "&"));
        assertTrue(content, content.contains("&s=" + Base64.encodeToString("HomeNet".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));

        // the user heard the camera: the key goes back to the Wi-Fi page, which goes on to pair the camera with it
        scan.mHearVolumeLayout.performClick();
        scan.mNextBtn.performClick();
        assertTrue(scan.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof AddHomekitGatewayFragmentPro);
    }

    @Test
    public void theWifiListOffersThe24GhzNetworksAndThePickedOneIsTaken() throws Exception {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office5G", "00:11:22:33:44:01", "[WPA2]", -40, 5180),
                ShadowScanResult.newInstance("Garden", "00:11:22:33:44:02", "[WPA2]", -60, 2437)));
        // the password the user gave for Garden before
        PrefsUtils.putPref(RuntimeEnvironment.getApplication(), "WiFi_Key" + "Garden", "garden-pw", "wifi");
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        AddGatewayWifiSetFragment wifiPage = openWifiPage(activity);
        wifiPage.wifiNameView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGatewayWifiListActivity.class.getName(), started.getComponent().getClassName());

        AddGatewayWifiListActivity list = keep(Robolectric.buildActivity(AddGatewayWifiListActivity.class, started).setup());
        assertEquals(Collections.singletonList("Garden"), list.ssids);
        ListView networks = list.findViewById(R.id.lv_wifi);
        networks.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Garden", wifiPage.wifiNameView.getText().toString());
        assertEquals("garden-pw", wifiPage.passwordEdit.getText().toString());
    }

    /** The camera chosen on the add-device list, its tips confirmed: the Wi-Fi page. */
    private AddGatewayWifiSetFragment openWifiPage(AddDeviceMainActivity activity) {
        // the home page has loaded the homes and the user is in this one
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        ShadowLooper.idleMainLooper();
        CategoryDeviceItemEntity camera = new CategoryDeviceItemEntity();
        camera.setModel("lumi.camera.gwagl02");
        camera.setDeviceName("Camera G2H");
        ((AddDeviceListPageFragment) top(activity)).deviceClickListener.onDeviceClick(camera);
        ShadowLooper.idleMainLooper();
        AddGatewayTipsFragment tips = (AddGatewayTipsFragment) top(activity);
        tips.flashLayout.performClick();
        tips.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        return (AddGatewayWifiSetFragment) top(activity);
    }

    private static void connectTo(String ssid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifiManager()).setConnectionInfo(wifi);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Fragment top(AddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
