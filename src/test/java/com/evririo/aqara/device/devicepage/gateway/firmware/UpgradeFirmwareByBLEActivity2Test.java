package com.evririo.aqara.device.devicepage.gateway.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SignedInUser;

/**
 * The Bluetooth firmware page of a lock, opened as its device settings open a firmware row (the
 * row's class by name, with the device's extras), first checks the cloud for the lock model's
 * firmware and then offers the upgrade with its version and log.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFirmwareByBLEActivity2Test {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void offersTheUpgradeTheCloudHasForTheModel() throws Exception {
        BaseDeviceEntity lock = home.bind("lumi.54ef44100042", "lumi.lock.acn04");
        home.cloud.firmware.publish("lumi.lock.acn04", "1.0.1", "1.0.7", "Faster unlocking",
                "http://127.0.0.1:18080/firmware/1.0.7.bin");

        UpgradeFirmwareByBLEActivity2 page = open(lock, "1.0.1");
        View available = page.findViewById(R.id.id_layout_updateAvable);
        // the check page shows until the cloud answers (here at once)
        SignedInUser.await(() -> available.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.id_layout_checking).getVisibility());
        String title = ((TextView) page.findViewById(R.id.id_avaiable_title)).getText().toString();
        assertTrue(title, title.endsWith("1.0.7"));
        assertEquals("Faster unlocking", ((TextView) page.findViewById(R.id.id_avaiable_log)).getText().toString());
        String current = ((TextView) page.findViewById(R.id.id_avaiable_small_version_des)).getText().toString();
        assertTrue(current, current.endsWith("1.0.1"));
    }

    /** A lock already on the cloud's latest firmware is offered no upgrade. */
    @Test
    public void offersNoUpgradeToALockOnTheLatestFirmware() throws Exception {
        BaseDeviceEntity lock = home.bind("lumi.54ef44100043", "lumi.lock.acn04");
        home.cloud.firmware.publish("lumi.lock.acn04", "1.0.7", "1.0.7", "Faster unlocking",
                "http://127.0.0.1:18080/firmware/1.0.7.bin");
        UpgradeFirmwareByBLEActivity2 page = open(lock, "1.0.7");
        SignedInUser.await(() -> page.findViewById(R.id.id_layout_updating_status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.id_layout_updateAvable).getVisibility());
    }

    /** The upgrade taken with Bluetooth on, whose package the cloud does not serve: the failed download offers a retry. */
    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        BaseDeviceEntity lock = home.bind("lumi.54ef44100044", "lumi.lock.acn04");
        home.cloud.firmware.publish("lumi.lock.acn04", "1.0.1", "1.0.7", "Faster unlocking",
                "http://127.0.0.1:18080/firmware/1.0.7.bin");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UpgradeFirmwareByBLEActivity2 page = open(lock, "1.0.1");
        shadowOf(page.getAdapter()).setEnabled(true);
        SignedInUser.await(() -> page.findViewById(R.id.id_layout_updateAvable).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.id_update_avaiable_sure).performClick();
        SignedInUser.await(() -> page.findViewById(R.id.id_updating_retry).getVisibility() == View.VISIBLE);
    }

    /** The lock's firmware page, opened with the extras SettingPageActivity puts for a firmware row. */
    private static UpgradeFirmwareByBLEActivity2 open(BaseDeviceEntity lock, String currentVersion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeFirmwareByBLEActivity2.class)
                .putExtra("did", lock.getDid())
                .putExtra("model", lock.getModel())
                .putExtra("isSubDevice", false)
                .putExtra("currentVersion", currentVersion);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(UpgradeFirmwareByBLEActivity2.class, intent).setup()).get();
    }
}
