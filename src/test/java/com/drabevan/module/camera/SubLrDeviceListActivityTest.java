package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.meldador.SubMeldaDorListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The camera's infrared remote list, opened the way the camera controller's infrared button opens
 * it (title, did and model extras): the device service's sub-device list of this camera is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SubLrDeviceListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c04";
    private static final String MODEL = "lumi.camera.gwpagl01";

    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void showsTheSubDeviceListOfTheCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubLrDeviceListActivity.class)
                .putExtra("title", "Infrared remote")
                .putExtra("did", DID)
                .putExtra("model", MODEL);
        SubLrDeviceListActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(SubLrDeviceListActivity.class, intent).setup()).get();
        ShadowLooper.idleMainLooper();
        SubMeldaDorListFragment list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubMeldaDorListFragment) {
                list = (SubMeldaDorListFragment) fragment;
            }
        }
        if (list == null) {
            throw new AssertionError("the sub-device list is not shown");
        }
        assertEquals(DID, list.getArguments().getString("did"));
        assertEquals(MODEL, list.getArguments().getString("model"));
        assertEquals("Infrared remote", list.getArguments().getString("title"));
    }
}
