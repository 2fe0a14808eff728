/*
 * Drives the camera's storage settings page under Robolectric against a camera bound by the
 * BoundDevice rule. The rule's report calls set the values the camera holds, and its cloud.devices
 * lookup reads back what the page wrote. Each test reports the card status and record mode first,
 * then opens the page through CameraMoreSettingControllActivity.launch and waits for its rows,
 * which row finds by name index. The first test checks how the reported values land on the rows
 * and on the usage item. The second turns loop recording on, waits for the write, and opens the
 * page a second time to see what was stored.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.camera.presenter.CameraSettingBuilder;
import app.picker.model.MenuItem;
import app.ui.storage.StorageUsage;

/**
 * The camera's storage page (page 260 of CameraMoreSettingControllActivity): it reads the SD card
 * state and the record mode from the camera itself and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStoragePageTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Keys every report, await and cloud lookup in this class, so all of them must use this same
     * did.
     */
    private static final String DID = "lumi.54ef4410000c24";

    @Rule
    public final BoundDevice camera = new BoundDevice(DID, "lumi.camera.gwpagl01");

    /** Each test starts with the settings page's firstLaunch set (see CameraMoreSettingControllActivityTest). */
    @org.junit.Before
    public void pagesLoadWhenTheyShow() {
        CameraMoreSettingControllActivity.firstLaunch = true;
    }

    @Test
    public void showsTheCardStateAndRecordModeTheCameraHolds() throws Exception {
        // The asserts below map these numbers: totalsize 100 becomes usage total 100, freesize 40
        // is read back through getSystem, and othersize 10 through getPics; sdstatus 0 leaves the
        // format item enabled.
        camera.report("sdcard_status", "{\"sdstatus\":0,\"totalsize\":100,\"freesize\":40,\"othersize\":10}");
        // With cover 0 the loop-recording row is expected off; the second test ties cover 1 to the
        // row being on.
        camera.report("record_mode", "{\"mode\":1,\"cover\":0}");
        CameraMoreSettingFragment page = openStoragePage();
        // openStoragePage only waits for the loop-recording row, so the video-mode row is awaited
        // on its own before it is read.
        BoundDevice.await(() -> row(page, CameraSettingBuilder.VIDEO_MODE_ID) != null);
        // The expected text comes from the builder's own videoModeText for mode 1, so the check
        // follows whatever label that mode maps to rather than a fixed string.
        assertEquals(CameraSettingBuilder.videoModeText(page.getResources(), 1),
                row(page, CameraSettingBuilder.VIDEO_MODE_ID).getRightString());
        assertFalse(row(page, CameraSettingBuilder.LOOP_RECORD_ID).isOn());
        StorageUsage usage = null;
        MenuItem format = null;
        // The usage entry is matched by type and the format entry as a MenuItem whose icon equals
        // FORMAT_ID; if several items match, the last one seen wins.
        for (Object item : page.items) {
            if (item instanceof StorageUsage) {
                usage = (StorageUsage) item;
            } else if (item instanceof MenuItem && ((MenuItem) item).getIcon() == CameraSettingBuilder.FORMAT_ID) {
                format = (MenuItem) item;
            }
        }
        assertNotNull(usage);
        assertEquals(100f, usage.getTotal(), 0f);
        assertEquals(40f, usage.getSystem(), 0f);
        assertEquals(10f, usage.getPics(), 0f);
        // a card in use (not formatting) can be formatted
        assertTrue(format.isEnabled());
    }

    /** Loop recording switched on writes only its own field: the camera keeps its recording mode, which the page shows again. */
    @Test
    public void loopRecordingSwitchedOnKeepsTheRecordMode() throws Exception {
        camera.report("sdcard_status", "{\"sdstatus\":0,\"totalsize\":100,\"freesize\":40,\"othersize\":10}");
        camera.report("record_mode", "{\"mode\":1,\"cover\":0}");
        CameraMoreSettingFragment page = openStoragePage();
        android.view.View loop = new android.view.View(page.getContext());
        // A bare View tagged with the loop row's index in items is passed to the switch listener
        // as the row that was toggled.
        loop.setTag(page.items.indexOf(row(page, CameraSettingBuilder.LOOP_RECORD_ID)));
        page.switchClickListener.onSwitchChanged(loop, true);
        // Waits until the stored record_mode carries cover 1; mode still reading 1 afterwards
        // shows that the write kept the existing field instead of replacing the whole value.
        BoundDevice.await(() -> camera.cloud.devices.value(DID, "record_mode").contains("\"cover\":1"));
        assertEquals(1, com.alibaba.fastjson.JSON.parseObject(camera.cloud.devices.value(DID, "record_mode")).getIntValue("mode"));

        // A second launch builds a new activity and fragment, so the switch state and mode label
        // here come from what was stored, not from the first page's rows.
        CameraMoreSettingFragment again = openStoragePage();
        assertTrue(row(again, CameraSettingBuilder.LOOP_RECORD_ID).isOn());
        assertEquals(CameraSettingBuilder.videoModeText(again.getResources(), 1),
                row(again, CameraSettingBuilder.VIDEO_MODE_ID).getRightString());
    }

    /** The storage page (260) as the camera's settings open it, once it shows its rows. */
    private CameraMoreSettingFragment openStoragePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent launch starts is taken from the application's shadow below and built into the
        // activity with setup, which runs it through create, start and resume.
        CameraMoreSettingControllActivity.launch(app, DID, camera.model, 260, null);
        // track registers the controller so that closeAll in the After method tears this page
        // down.
        CameraMoreSettingControllActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraMoreSettingControllActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        // Runs the posted main-thread tasks so currentFragment is set before it is read.
        ShadowLooper.idleMainLooper();
        CameraMoreSettingFragment page = (CameraMoreSettingFragment) activity.currentFragment;
        BoundDevice.await(() -> row(page, CameraSettingBuilder.LOOP_RECORD_ID) != null);
        return page;
    }

    /**
     * Answers the first SettingPageBean with that name index, or null if there is none; callers
     * await a non-null result before they dereference it.
     */
    private static SettingPageBean row(CameraMoreSettingFragment page, int nameIndex) {
        for (Object item : page.items) {
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == nameIndex) {
                return (SettingPageBean) item;
            }
        }
        return null;
    }
}
