/*
 * Checks the gallery list page of a camera bound to the signed-in home. The test uploads two files
 * to the home's fake cloud under label 5 and reads them back with the gallery query. It opens the
 * page with only the device id, then puts the queried set into the page's voice field before
 * tapping the voice tab. After the tap it expects that tab to be selected, the click handler to
 * hold that same set, and the list to show a date header and then one day group.
 */
package com.drabevan.module.camera.aqara.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera.p2p.DeviceSecurityApi;
import app.mask.state.LayoutConfig;

/**
 * The gallery list of a camera: a set of the camera's cloud files (as the video query answers it)
 * shows under its tab, one date header and one group per day.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        // Runs after each test, so pages built here do not keep working into the next test.
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c06";
    private static final String MODEL = "lumi.camera.gwpagl01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theVoiceTabShowsTheVoiceSetByDay() throws Exception {
        // The camera is bound before anything is uploaded or queried for it.
        home.bind(DID, MODEL);
        long now = System.currentTimeMillis();
        // The two files are two seconds and one second old, and the last assertion expects both in
        // one day group.
        upload("bark", now - 2_000);
        upload("glass", now - 1_000);
        // Label 5 matches the label that upload() writes to, so this set holds the two files just
        // added.
        GallerySetData voice = SignedInHome.call(cb -> DeviceSecurityApi.queryGallery(DID, MODEL, 5, 0, cb));

        GalleryListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(GalleryListActivity.class,
                new Intent().putExtra("did", DID)).setup()).get();
        assertEquals(DID, page.deviceId);
        // A page opened with only the did lists nothing until a set is shown.
        assertTrue(page.items.isEmpty());
        // Set before the click, so the voice tab shows exactly this object; the assertSame below
        // depends on that.
        page.voiceSetData = voice;
        page.findViewById(R.id.tvTypeVoice).performClick();

        assertEquals(GalleryListActivity.TYPE_VOICE, page.selectedType);
        assertSame(voice, page.itemClickHandler.getSetData());
        // Two items: index 0 is the date header (a LayoutConfig) and index 1 the one day group
        // holding both files.
        assertEquals(2, page.items.size());
        assertTrue(page.items.get(0) instanceof LayoutConfig);
        assertEquals(2, ((GallerySetData.DayGroup) page.items.get(1)).getFiles().size());
    }

    /**
     * Stores under label 5 a record with path camera/<did>/<name>, snapshot <name>.jpg, length 8
     * and the given trigger time.
     */
    private void upload(String name, long time) {
        JSONObject file = new JSONObject();
        file.put("path", "camera/" + DID + "/" + name);
        file.put("snapshotName", name + ".jpg");
        file.put("videoName", name);
        file.put("videoLen", 8);
        file.put("triggerTime", time);
        home.cloud.cameraGallery.upload(DID, 5, file);
    }
}
