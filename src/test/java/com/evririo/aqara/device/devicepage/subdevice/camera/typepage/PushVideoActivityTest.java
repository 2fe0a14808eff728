/*
 * Puts camera files into a fake cloud gallery through SignedInHome before each test, under numeric
 * labels and with trigger times some seconds apart. Each test then opens PushVideoActivity the way
 * an album would: a plain Activity calls a start method, and the intent it records is built into
 * the page. Tests wait on page.items, which holds GalleryData entries, then tap rows to open
 * GalleryPlayActivity and drive its delete and paging. The tap, names, start and upload helpers
 * share the page's recycler and the gallery fake. ActivityControllers that are not tracked are
 * paused, stopped and destroyed by hand at the end of their test.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c06";
    private static final String MODEL = "lumi.camera.gwpagl01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Before
    public void bindTheCamera() throws Exception {
        home.bind(DID, MODEL);
        // Times are relative to now, so order is fixed within a label: yard-video, 30 s ago, is
        // newer than door-video, 60 s ago.
        long now = System.currentTimeMillis();
        upload(5, "door-video", now - 60_000);
        upload(5, "yard-video", now - 30_000);
        // The first test expects door-photo, under label 6, among the files of a page started with
        // 5, while day-lapse under label 3 stays out.
        upload(6, "door-photo", now - 10_000);
        upload(3, "day-lapse", now - 5_000);
    }

    @Test
    public void listsTheUploadedFilesOfItsLabels() throws Exception {
        Activity album = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        // Starting from a plain Activity only records the intent on its shadow; start builds and
        // tracks the page from that intent.
        PushVideoActivity.startWithType(album, DID, MODEL, 5, true, true, false);
        PushVideoActivity page = start(album);
        SignedInHome.await(() -> page.items.size() == 3);
        List<String> names = new ArrayList<>();
        for (Object item : page.items) {
            names.add(((GalleryData) item).getVideoName());
        }
        // The set comparison checks membership whatever the interleaving across labels; the index
        // check then fixes only the order within label 5, newest first.
        assertEquals(new HashSet<>(Arrays.asList("yard-video", "door-video", "door-photo")), new HashSet<>(names));
        assertTrue(names.indexOf("yard-video") < names.indexOf("door-video"));
    }

    /**
     * A tapped file opens in the gallery player, which pages through its label's files; deleted
     * there, it leaves the cloud and the list.
     */
    @Test
    public void aTappedFileOpensInThePlayerAndLeavesTheListOnceDeleted() throws Exception {
        Activity album = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        PushVideoActivity.startWithType(album, DID, MODEL, 5, true, true, false);
        ActivityController<PushVideoActivity> list = Robolectric.buildActivity(PushVideoActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        PushVideoActivity page = list.get();
        SignedInHome.await(() -> page.items.size() == 3);
        ActivityController<GalleryPlayActivity> playerController = tap(page, "door-video");
        GalleryPlayActivity player = playerController.get();
        assertEquals("door-video", player.galleryData.getVideoName());
        // Two pages: door-video and yard-video, the files of door-video's label.
        assertEquals(2, player.fragments.size());

        player.mIvDelete.performClick();
        // Deleting takes the confirm dialog's right button. The player then finishes, and the list
        // drops from three entries to two.
        player.confirmDialog.findViewById(R.id.tv_dialog_right).performClick();
        SignedInHome.await(player::isFinishing);
        SignedInHome.await(() -> page.items.size() == 2);
        assertFalse(names(page).contains("door-video"));
        playerController.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /** Paged near the end of the files the list handed it, the player loads the label's next page. */
    @Test
    public void thePlayerLoadsTheLabelsNextPage() throws Exception {
        long now = System.currentTimeMillis();
        // 32 clips under label 2, each one second older than the one before, so clip0 is the
        // newest and clip31 the oldest; all are older than the files added in setup.
        for (int i = 0; i < 32; i++) {
            upload(2, "clip" + i, now - 100_000 - i * 1000);
        }
        Activity album = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        PushVideoActivity.startFeedback(album, DID, MODEL);
        ActivityController<PushVideoActivity> list = Robolectric.buildActivity(PushVideoActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        // The list settles at 30 entries while 32 clips exist under label 2, so the player starts
        // with a partial set.
        SignedInHome.await(() -> list.get().items.size() == 30);
        ActivityController<GalleryPlayActivity> playerController = tap(list.get(), "clip0");
        GalleryPlayActivity player = playerController.get();
        // The player holds the 30 files the list handed it. Moving to index 28, two from the end,
        // makes it fetch the next page, which brings the count to 32 and puts clip31, the oldest,
        // at index 31.
        assertEquals(30, player.fragments.size());
        player.mViewPager.setCurrentItem(28);
        SignedInHome.await(() -> player.fragments.size() == 32);
        assertEquals("clip31", player.setData.getCameraFileList().get(31).getVideoName());
        playerController.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    private static ActivityController<GalleryPlayActivity> tap(PushVideoActivity page, String name) {
        // A fixed layout pass is needed before findViewHolderForAdapterPosition can find a bound
        // row.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        // The position comes from the order of page.items, so the tap relies on adapter positions
        // following that order.
        page.recyclerView.findViewHolderForAdapterPosition(names(page).indexOf(name)).itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(GalleryPlayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GalleryPlayActivity> player = Robolectric.buildActivity(GalleryPlayActivity.class, started).setup();
        // Runs the player's posted start-up tasks before its fields are read.
        ShadowLooper.idleMainLooper();
        return player;
    }

    private static List<String> names(PushVideoActivity page) {
        List<String> names = new ArrayList<>();
        for (Object item : page.items) {
            names.add(((GalleryData) item).getVideoName());
        }
        return names;
    }

    private PushVideoActivity start(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(PushVideoActivity.class, started).setup()).get();
    }

    /**
     * Each file gets a path under camera/ and the did, a .jpg snapshot name, a fixed videoLen and
     * a trigger time in milliseconds, which orders files within a label.
     */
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
