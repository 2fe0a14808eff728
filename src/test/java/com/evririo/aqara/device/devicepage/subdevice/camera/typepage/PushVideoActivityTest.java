package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The camera's cloud videos, opened the way the album's pushed-videos entry opens them
 * (PushVideoActivity.startWithType with the labels that have files): the page lists the files the
 * camera uploaded under those labels, newest first per label.
 */
@RunWith(RobolectricTestRunner.class)
public class PushVideoActivityTest {

    private static final String DID = "lumi.54ef4410000c06";
    private static final String MODEL = "lumi.camera.gwpagl01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Before
    public void bindTheCamera() throws Exception {
        home.bind(DID, MODEL);
        long now = System.currentTimeMillis();
        upload(5, "door-video", now - 60_000);
        upload(5, "yard-video", now - 30_000);
        upload(6, "door-photo", now - 10_000);
        upload(3, "day-lapse", now - 5_000);
    }

    @Test
    public void listsTheUploadedFilesOfItsLabels() throws Exception {
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        PushVideoActivity.startWithType(album, DID, MODEL, 5, true, true, false);
        PushVideoActivity page = start(album);
        SignedInHome.await(() -> page.items.size() == 3);
        List<String> names = new ArrayList<>();
        for (Object item : page.items) {
            names.add(((GalleryData) item).getVideoName());
        }
        assertEquals(new HashSet<>(Arrays.asList("yard-video", "door-video", "door-photo")), new HashSet<>(names));
        assertTrue(names.indexOf("yard-video") < names.indexOf("door-video"));
    }

    private static PushVideoActivity start(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(PushVideoActivity.class, started).setup().get();
    }

    private void upload(int label, String name, long time) {
        JSONObject file = new JSONObject();
        file.put("path", "camera/" + DID + "/" + name);
        file.put("snapshotName", name + ".jpg");
        file.put("videoName", name);
        file.put("videoLen", 12);
        file.put("triggerTime", time);
        home.cloud.cameraGallery.upload(DID, label, file);
    }
}
