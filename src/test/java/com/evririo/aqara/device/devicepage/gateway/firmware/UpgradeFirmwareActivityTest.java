/*
 * Checks that the firmware version stored for a device reaches both its settings row and the
 * firmware page opened from that row. The test binds a plug and saves a version through
 * DeviceRepository.updateDeviceInfo, blocking until the save answers. It then opens
 * SettingPageActivity with the device's extras and waits for the firmware row to show that
 * version. Clicking the row records an intent, and UpgradeFirmwareActivity is built from that
 * intent so its version text can be read. The save is confirmed before the settings page opens, so
 * the row has the stored version to read.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageBeanViewBinder;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.device.DeviceRepository;
import app.device.util2.ResultCallback;

/**
 * The firmware page of an upgradable device, opened from its settings page's firmware row: the row
 * shows the version the cloud holds for the device and the page opened from it shows that version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFirmwareActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Bound in the home and passed to the settings page as its did and model extras.
     */
    private static final String DID = "lumi.158d0001ccdd01";

    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theFirmwareRowOpensThePageWithTheDeviceVersion() throws Exception {
        home.bind(DID, MODEL);
        JSONObject info = new JSONObject();
        info.put("did", DID);
        info.put("firmwareVersion", "1.0.0_0012");
        // Turns the callback into a future: onSuccess completes it, and onFailed completes it with
        // an AssertionError carrying the code and message.
        CompletableFuture<String> recorded = new CompletableFuture<>();
        DeviceRepository.updateDeviceInfo(info, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                recorded.complete(data);
            }

            @Override
            public void onFailed(int code, String message) {
                recorded.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        // Waits at most 30 seconds; a failed save surfaces as an ExecutionException wrapping that
        // AssertionError.
        recorded.get(30, TimeUnit.SECONDS);

        SettingPageActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPageActivity.class)
                        .putExtra("did", DID).putExtra("model", MODEL)).setup()).get();
        // A negative index means the page has no firmware row, which fails the test here.
        int row = settings.indexOfKey("firmwareVersion");
        assertTrue(row >= 0);
        // The row's value is filled in later, so the test waits for it rather than reading it at
        // once.
        SignedInHome.await(() -> "1.0.0_0012".equals(((SettingPageBean) settings.items.get(row)).getRightString()));

        settings.recyclerView.scrollToPosition(row);
        // A RecyclerView binds no row views until it is measured and laid out, and the holder
        // lookup below returns null without them.
        settings.recyclerView.measure(0, 0);
        settings.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) settings.recyclerView.findViewHolderForAdapterPosition(row)).cell.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpgradeFirmwareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DID, started.getStringExtra("did"));

        UpgradeFirmwareActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(UpgradeFirmwareActivity.class, started).setup()).get();
        // Runs the posted main-thread work so the version text is set before it is read.
        ShadowLooper.idleMainLooper();
        // Expected text: the firmware_version string, a space, then the version, e.g. "
        // 1.0.0_0012" appended to it.
        assertEquals(page.getString(R.string.firmware_version) + " 1.0.0_0012",
                ((TextView) page.findViewById(R.id.tv_firmware_version)).getText().toString());
    }
}
