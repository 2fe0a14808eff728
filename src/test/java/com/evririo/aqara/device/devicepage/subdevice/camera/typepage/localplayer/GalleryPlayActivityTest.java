/*
 * Drives the camera's local gallery and the two player pages under Robolectric. Local tests first
 * write files into the camera's directory with snapshot. They then open the gallery through
 * openGallery, tap a file's row, and build the player from the intent the gallery recorded. Push
 * tests build their intent with the camera provider's jumpToPushVideoPlayer and check the player
 * it opens, using the signed-in user's cloud for the deletion. Pages registered with track are
 * closed after each test, while the gallery controllers and the recording's player controller are
 * destroyed by the tests themselves.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryActivity;

import com.drabevan.module.camera.aqara.album.AqaraGalleryPlayActivity;
import com.drabevan.module.camera.lg.uplusbox.CameraDeviceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.camera.util.CameraLocalStoreUtil;
import testsupport.SignedInUser;

/**
 * The gallery player on a camera's files saved on the phone, opened from the local gallery by a
 * tap on a file's row: it pages through the device's files, shows the one
 * tapped, and its delete (after the confirm dialog) removes that file and closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPlayActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Only pages passed to OpenedPages.track are closed here; openGallery's controllers are
        // not tracked, so each test ends by destroying its own.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * DID is the gallery's "did" extra, selects the directory snapshot writes into, and is the did
     * named in each push payload.
     */
    private static final String DID = "lumi.54ef4410000c02";
    private static final String MODEL = "lumi.camera.gwpagl01";

    /**
     * Supplies the signed-in account, the cloud the push-delete test reads back through
     * user.cloud, and the await used for polling.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void showsTheTappedSnapshotAndDeletesIt() throws Exception {
        // Two files with different modification times; the first stays untouched so the test can
        // prove that only the tapped one is deleted.
        File first = snapshot("first.jpg", 1_000_000L);
        File tapped = snapshot("tapped.jpg", 2_000_000L);
        org.robolectric.android.controller.ActivityController<LocalGalleryActivity> galleryController = openGallery();
        LocalGalleryActivity gallery = galleryController.get();
        // The row is found by the file itself, so the test does not depend on the order the
        // gallery lists its files in.
        int row = gallery.items.indexOf(tapped);
        // findViewHolderForAdapterPosition only returns a holder for rows that have been laid out,
        // which openGallery's measure and layout ensure.
        gallery.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric records started activities instead of launching them, so the player is built
        // below from this recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GalleryPlayActivity.class.getName(), started.getComponent().getClassName());

        GalleryPlayActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(GalleryPlayActivity.class, started).setup()).get();
        // Runs the work posted to the main thread during setup, so the player's fragments and
        // title are in place before they are checked.
        ShadowLooper.idleMainLooper();
        // The two files this test created give one page each.
        assertEquals(2, player.fragments.size());
        assertEquals(tapped.getPath(), player.localData.getPath());
        assertEquals(tapped.getPath(), player.currentFragment.localData.getPath());
        assertEquals(View.VISIBLE, player.currentFragment.snapshotView.getVisibility());
        assertEquals(player.getString(R.string.snapshot), player.mTitleBar.getTextCenter());
        // The play button stays hidden for a .jpg, whereas the .mp4 test expects it visible.
        assertEquals(View.GONE, player.mIvPlay.getVisibility());

        // Delete first opens the confirm dialog, whose tv_dialog_right button carries out the
        // deletion.
        player.mIvDelete.performClick();
        assertTrue(player.confirmDialog.isShowing());
        player.confirmDialog.findViewById(R.id.tv_dialog_right).performClick();
        // Lets the deletion and the player's finish run before the file system and the gallery are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(tapped.exists());
        assertTrue(first.exists());
        assertTrue(player.isFinishing());
        // the gallery it was opened from drops the deleted snapshot
        assertFalse(gallery.items.contains(tapped));
        assertTrue(gallery.items.contains(first));
        // The gallery was not tracked, so it is torn down here; first.jpg is left on disk.
        galleryController.pause().stop().destroy();
    }

    /** The share button hands a copy of the shown snapshot to the system's share sheet. */
    @Test
    public void sharesTheShownSnapshot() throws Exception {
        // A name of its own, so this file does not collide with the files of the other tests in
        // the same directory.
        File tapped = snapshot("shared.jpg", 4_000_000L);
        org.robolectric.android.controller.ActivityController<LocalGalleryActivity> galleryController = openGallery();
        LocalGalleryActivity gallery = galleryController.get();
        gallery.recyclerView.findViewHolderForAdapterPosition(gallery.items.indexOf(tapped)).itemView.performClick();
        GalleryPlayActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(GalleryPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();

        // Empties the player's queue of intents started for a result, so the one read after the
        // share tap can only be the share's.
        while (shadowOf(player).getNextStartedActivityForResult() != null) {
            // the gallery's start of the player
        }
        player.mIvShare.performClick();
        // The share intent appears asynchronously, so this polls with peek, which leaves the
        // intent in the queue for the next line.
        SignedInUser.await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(GalleryPlayActivity.REQUEST_SHARE, chooser.requestCode);
        // The recorded intent is the chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream Uri's path is read as a file path, so the copy can be checked on disk under
        // the same name as the original.
        File copy = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("shared.jpg", copy.getName());
        assertTrue(copy.exists());
        galleryController.pause().stop().destroy();
        // Deletes the snapshot so later tests that count or create files in this directory do not
        // find it.
        assertTrue(tapped.delete());
    }

    /** The camera's local album with its storage permissions granted, its list laid out. */
    private static org.robolectric.android.controller.ActivityController<LocalGalleryActivity> openGallery() {
        // Storage permissions are granted before the gallery is built, so they are already in
        // place when it starts and reads its files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent galleryIntent = new Intent(RuntimeEnvironment.getApplication(), LocalGalleryActivity.class)
                .putExtra("did", DID).putExtra("model", MODEL).putExtra("title", "Album");
        org.robolectric.android.controller.ActivityController<LocalGalleryActivity> controller =
                Robolectric.buildActivity(LocalGalleryActivity.class, galleryIntent).setup();
        // A measure spec of 0 is UNSPECIFIED; together with the 1080x1920 layout below, this
        // creates view holders for the visible rows so the tests can click them.
        controller.get().recyclerView.measure(0, 0);
        controller.get().recyclerView.layout(0, 0, 1080, 1920);
        return controller;
    }

    /** A push names a recording: the camera provider's intent opens the player on it. */
    @Test
    public void aPushOpensThePlayerOnItsRecording() {
        // The payload is the push's JSON text; jumpToPushVideoPlayer turns it into the intent for
        // the player page checked below.
        Intent push = new CameraDeviceService().jumpToPushVideoPlayer("{\"did\":\"" + DID + "\",\"videoName\":\"v1.mp4\",\"snapshotName\":\"v1.jpg\","
                + "\"videoType\":4,\"linkageName\":\"Door opened\",\"triggerTime\":1700000000000}");
        AqaraGalleryPlayActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(AqaraGalleryPlayActivity.class, push).setup()).get();
        ShadowLooper.idleMainLooper();
        assertEquals("v1.mp4", player.galleryData.getVideoName());
        // The title comes from the payload's linkageName rather than from the video's name.
        assertEquals("Door opened", player.mTitleBar.getTextCenter());
    }

    /** A recording on the phone, tapped in the local gallery, plays in the player and pauses. */
    @Test
    public void playsATappedLocalRecording() throws Exception {
        // snapshot creates any empty file; here it is named .mp4 so the player treats it as a
        // recording.
        File video = snapshot("clip.mp4", 3_000_000L);
        // ShadowMediaPlayer needs media info for each data source; this gives the clip a duration
        // of 8000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8_000, 0));
        org.robolectric.android.controller.ActivityController<LocalGalleryActivity> galleryController = openGallery();
        LocalGalleryActivity gallery = galleryController.get();
        gallery.recyclerView.findViewHolderForAdapterPosition(gallery.items.indexOf(video)).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Not tracked, so this controller is destroyed explicitly before the file is deleted.
        org.robolectric.android.controller.ActivityController<GalleryPlayActivity> controller =
                Robolectric.buildActivity(GalleryPlayActivity.class, started).setup();
        GalleryPlayActivity player = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, player.mIvPlay.getVisibility());

        // The first tap starts playback, checked both on the fragment's flag and on its media
        // player.
        player.mIvPlay.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.currentFragment.isPlaying());
        assertTrue(player.currentFragment.getPlayer().isPlaying());
        // The seek bar's maximum follows the 8000 ms duration registered above.
        assertEquals(8_000, player.seekBar.getMax());
        assertEquals(View.GONE, player.currentFragment.snapshotView.getVisibility());

        // A second tap on the same button pauses playback.
        player.mIvPlay.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.currentFragment.isPlaying());
        assertFalse(player.currentFragment.getPlayer().isPlaying());
        controller.pause().stop().destroy();
        galleryController.pause().stop().destroy();
        assertTrue(video.delete());
    }

    /** The push's recording is deleted in the cloud from the player, after the confirm dialog. */
    @Test
    public void thePushedRecordingIsDeletedInTheCloud() throws Exception {
        // Seeds the cloud gallery with the recording the push names (v2.mp4, v2.jpg), so the
        // player has a cloud entry to delete.
        com.alibaba.fastjson.JSONObject file = new com.alibaba.fastjson.JSONObject();
        file.put("path", "camera/" + DID + "/v2.mp4");
        file.put("snapshotName", "v2.jpg");
        file.put("videoName", "v2.mp4");
        file.put("videoLen", 8);
        file.put("triggerTime", 1700000000000L);
        // Uploaded with type 5, the same videoType the push payload carries below.
        user.cloud.cameraGallery.upload(DID, 5, file);
        Intent push = new CameraDeviceService().jumpToPushVideoPlayer("{\"did\":\"" + DID + "\",\"videoName\":\"v2.mp4\",\"snapshotName\":\"v2.jpg\","
                + "\"videoType\":5,\"linkageName\":\"Door opened\",\"triggerTime\":1700000000000}");
        AqaraGalleryPlayActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(AqaraGalleryPlayActivity.class, push).setup()).get();
        ShadowLooper.idleMainLooper();
        player.mIvDelete.performClick();
        assertTrue(player.confirmDialog.isShowing());
        player.confirmDialog.findViewById(R.id.tv_dialog_right).performClick();
        // The cloud deletion completes asynchronously, so the test waits for the player to finish
        // before checking the cloud.
        SignedInUser.await(player::isFinishing);
        assertTrue(user.cloud.cameraGallery.videoNames(DID).isEmpty());
    }

    /**
     * Creates an empty file in DID's camera directory and sets its modification time in
     * milliseconds. createNewFile returns false when the file already exists, so a leftover from
     * an earlier test fails the assertion.
     */
    private static File snapshot(String name, long modified) throws Exception {
        File dir = new File(CameraLocalStoreUtil.getCameraDirPath(DID));
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }
}
