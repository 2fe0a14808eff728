/*
 * Opens a camera's album the way the settings host opens it: a router postcard is completed, its
 * intent starts CameraSettingActivity, and the GalleryManageFragment is found among that
 * activity's fragments. Each test first puts files on the phone with record() or in the signed-in
 * user's fake cloud with upload(), and then opens the album. Rows are looked up by type with row()
 * and tapped through the laid-out list. The intent each tap records is then built into the next
 * activity: the local gallery, the pushed-video list or the player. Every activity built is
 * tracked by OpenedPages, so the After method can close whatever a test leaves open.
 */
package com.drabevan.module.camera.aqara.settingpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.device.devicepage.subdevice.camera.GalleryManageFragment;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.PushVideoActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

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
 * A camera's album, opened the way the camera's setting host opens it (the
 * /camera/AqaraCameraMoreSettingActivity route with extra_path /camera/AqaraCameraGalleryManage):
 * it shows the newest recording saved on the phone and opens the local gallery, which lists the
 * camera's recordings on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        // Closes every page tracked by OpenedPages, including ones a failed test left open.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * One device id shared by the local video folder, the cloud paths and the route's did extra,
     * so all three point at the same camera.
     */
    private static final String DID = "lumi.54ef4410000c01";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void showsTheNewestLocalRecordingAndOpensTheLocalGallery() throws Exception {
        // The modification times are 1,000,000 and 2,000,000 ms, so the row must pick the second
        // file; the older one is then checked to still exist.
        File older = record("older.mp4", 1_000_000L);
        File newest = record("newest.mp4", 2_000_000L);

        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        GalleryManageFragment.ListItem local = album.items.get(0);
        assertEquals(GalleryManageFragment.TYPE_LOCAL_GALLERY, local.getType());
        assertEquals(newest.getAbsolutePath(), local.getPath());
        assertTrue(local.isEnabled());
        assertTrue(older.exists());

        // The list is measured and laid out by hand so that the adapter binds view holders;
        // without a layout, findViewHolderForAdapterPosition returns null.
        album.mGalleryListView.measure(0, 0);
        album.mGalleryListView.layout(0, 0, 1080, 1920);
        album.mGalleryListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the intent from the tap without launching anything, so the test
        // takes the intent and builds the gallery from it below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LocalGalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DID, started.getStringExtra("did"));

        // Tracked so that the After method can close it if an assertion fails first.
        org.robolectric.android.controller.ActivityController<LocalGalleryActivity> galleryController =
                testsupport.OpenedPages.track(Robolectric.buildActivity(LocalGalleryActivity.class, started).setup());
        LocalGalleryActivity gallery = galleryController.get();
        // Both files in the camera's folder are listed, not only the newest one.
        assertEquals(2, gallery.items.size());
        assertTrue(gallery.items.contains(newest) && gallery.items.contains(older));
        galleryController.pause().stop().destroy();
    }

    /** The time-lapse entry is left out for the G2H camera and shown for the others. */
    @Test
    public void theTimeLapseEntryDependsOnTheModel() {
        // The same helper is used with two models, and only the row types are compared.
        assertFalse(types(open("lumi.camera.gwagl02")).contains(GalleryManageFragment.TYPE_TIME_LAPSE));
        assertTrue(types(open("lumi.camera.gwpagl01")).contains(GalleryManageFragment.TYPE_TIME_LAPSE));
    }

    /**
     * The pushed videos' entry is enabled once the cloud answered its labels (6, 5, 4) and opens
     * the cloud list on the labels that have files.
     */
    @Test
    public void thePushedVideosEntryOpensTheLabelsWithFiles() throws Exception {
        // Label 5 gets a video and label 6 a photo, while label 4 stays empty, so the opened list
        // should hold exactly these two files.
        upload(5, "door-video");
        upload(6, "door-photo");
        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        // The row is tapped only after the photo and video loads both report done and the row has
        // become enabled.
        SignedInUser.await(() -> album.photoLoaded && album.videoLoaded && row(album, GalleryManageFragment.TYPE_PUSH_VIDEO).isEnabled());
        org.robolectric.android.controller.ActivityController<PushVideoActivity> list = openRow(album, GalleryManageFragment.TYPE_PUSH_VIDEO);
        // 2 is one file from label 5 plus one from label 6.
        SignedInUser.await(() -> list.get().items.size() == 2);
        list.pause().stop().destroy();
    }

    /** The time-lapse and feedback entries open the cloud list of their one label. */
    @Test
    public void theTimeLapseAndFeedbackEntriesOpenTheirCloudFiles() throws Exception {
        // Labels 3 and 2 feed the time-lapse and feedback rows, and the names array below lists
        // the file each row should show.
        upload(3, "day-lapse");
        upload(2, "feedback");
        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        int[] rows = {GalleryManageFragment.TYPE_TIME_LAPSE, GalleryManageFragment.TYPE_FEEDBACK_VIDEO};
        String[] names = {"day-lapse", "feedback"};
        for (int i = 0; i < rows.length; i++) {
            // Copied into a local because the lambda cannot capture the loop counter i, which is
            // not effectively final.
            int type = rows[i];
            SignedInUser.await(() -> row(album, type).isEnabled());
            org.robolectric.android.controller.ActivityController<PushVideoActivity> list = openRow(album, type);
            SignedInUser.await(() -> list.get().items.size() == 1);
            assertEquals(names[i], ((com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData) list.get().items.get(0)).getVideoName());
            // Each list is closed before the next row is tapped.
            list.pause().stop().destroy();
        }
    }

    /**
     * A recording the camera put in the cloud (its snapshot and video in S3, encrypted): the album's
     * pushed entry shows the snapshot, and the player, opened from the entry's list, plays the video.
     */
    @Test
    public void aCloudRecordingShowsItsSnapshotAndPlaysFromTheDecryptedVideo() throws Exception {
        byte[] snapshot = "snapshot of the door".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] video = "video of the door".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Label 4 gets both the snapshot bytes and the video bytes.
        upload(4, "door-clip", snapshot, video);
        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        GalleryManageFragment.ListItem pushed = row(album, GalleryManageFragment.TYPE_PUSH_VIDEO);
        // The row has a path only once its snapshot has been fetched.
        SignedInUser.await(() -> pushed.getPath() != null && pushed.isEnabled());
        // The local file at the row's path holds exactly the snapshot bytes that were uploaded.
        assertArrayEquals(snapshot, java.nio.file.Files.readAllBytes(new File(pushed.getPath()).toPath()));

        GalleryPlayActivity player = playFirst(album);
        // The played file is the download manager's cache path, built from the file's cloud path
        // and video name.
        File played = new File(app.camera.util.GalleryDownloadManager.getInstance().getCachePath(player, player.galleryData.getPath(), player.galleryData.getVideoName()));
        // The cache file is read only after the player reports playing, and it must equal the
        // uploaded video bytes.
        SignedInUser.await(() -> player.currentFragment.isPlaying());
        assertArrayEquals(video, java.nio.file.Files.readAllBytes(played.toPath()));
    }

    /** The pushed list's rows show their recordings' snapshots; one whose snapshot is not in S3 keeps the placeholder. */
    @Test
    public void thePushedListShowsEachRecordingsSnapshot() throws Exception {
        // The decoded bytes serve as the snapshot for two of the three recordings.
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        upload(4, "porch", png, null);
        upload(4, "yard", png, null);
        // This recording has neither a snapshot nor a video in the cloud.
        upload(4, "lost", null, null);
        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        SignedInUser.await(() -> album.snapshotLoaded && row(album, GalleryManageFragment.TYPE_PUSH_VIDEO).isEnabled());
        PushVideoActivity list = openRow(album, GalleryManageFragment.TYPE_PUSH_VIDEO).get();
        SignedInUser.await(() -> {
            // The layout is repeated on every check, so rows added since the last check get bound
            // view holders.
            list.recyclerView.measure(0, 0);
            list.recyclerView.layout(0, 0, 1080, 1920);
            // If fewer than three rows have loaded, the check fails and waits again.
            if (list.items.size() != 3) {
                return false;
            }
            for (int i = 0; i < 3; i++) {
                android.widget.ImageView thumbnail = ((com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryFileBinder.ViewHolder)
                        list.recyclerView.findViewHolderForAdapterPosition(i)).thumbnailView;
                boolean lost = "lost".equals(((GalleryData) list.items.get(i)).getVideoName());
                // The check fails while any row's state disagrees with its name. For example,
                // porch still showing a non-bitmap placeholder gives lost=false and bitmap=false;
                // they are equal, so the wait goes on.
                if (lost == thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A recording whose video is not in S3 (its snapshot is): the player shows that the download failed. */
    @Test
    public void aRecordingWithoutItsVideoInTheCloudFailsToDownload() throws Exception {
        // The snapshot exists but the video is null, so only the video download can fail.
        upload(4, "lost-clip", "snapshot".getBytes(java.nio.charset.StandardCharsets.UTF_8), null);
        GalleryManageFragment album = open("lumi.camera.gwpagl01");
        // A non-null path shows the row has loaded the file, so the list can be opened.
        SignedInUser.await(() -> row(album, GalleryManageFragment.TYPE_PUSH_VIDEO).getPath() != null);
        GalleryPlayActivity player = playFirst(album);
        String failed = player.getString(com.evririo.aqara.R.string.download_fail_tips);
        // The failure appears as the loading dialog's tip text, which must match the
        // download_fail_tips string.
        SignedInUser.await(() -> player.loadingDialog != null
                && failed.contentEquals(((app.loading.LoadingDialog) player.loadingDialog).tipsView.getText()));
        // The failed download must leave the player stopped.
        assertFalse(player.currentFragment.isPlaying());
    }

    /** Opens the pushed entry's cloud list, taps its first file and plays it in the player. */
    private static GalleryPlayActivity playFirst(GalleryManageFragment album) throws Exception {
        // Callers upload exactly one file to the pushed labels, so the list waits for a single
        // row.
        PushVideoActivity list = openRow(album, GalleryManageFragment.TYPE_PUSH_VIDEO).get();
        SignedInUser.await(() -> list.items.size() == 1);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The player's intent is recorded on the list activity's own shadow.
        Intent started = shadowOf(list).getNextStartedActivity();
        GalleryPlayActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(GalleryPlayActivity.class, started).setup()).get();
        // Runs work posted during setup so that galleryData is in place before it is read.
        ShadowLooper.idleMainLooper();
        GalleryData file = player.galleryData;
        // ShadowMediaPlayer plays only data sources it has been given info for. This registers the
        // cache path with an 8,000 ms duration and a preparation delay of 0, so a play started on
        // that file can run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.camera.util.GalleryDownloadManager.getInstance()
                .getCachePath(player, file.getPath(), file.getVideoName())), new ShadowMediaPlayer.MediaInfo(8_000, 0));
        // Pressing play starts fetching the video to the cache path registered above.
        player.mIvPlay.performClick();
        return player;
    }

    /**
     * Returns the first row of the given type, or fails the test naming the missing type.
     */
    private static GalleryManageFragment.ListItem row(GalleryManageFragment album, int type) {
        for (GalleryManageFragment.ListItem item : album.items) {
            if (item.getType() == type) {
                return item;
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static org.robolectric.android.controller.ActivityController<PushVideoActivity> openRow(GalleryManageFragment album, int type) {
        album.mGalleryListView.measure(0, 0);
        album.mGalleryListView.layout(0, 0, 1080, 1920);
        // The row's adapter position is its index in album.items, which assumes the adapter lists
        // items in that same order.
        album.mGalleryListView.findViewHolderForAdapterPosition(album.items.indexOf(row(album, type))).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every row passed here opens the cloud list; any other destination fails the test.
        assertEquals(PushVideoActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(PushVideoActivity.class, started).setup());
    }

    /**
     * Uploads metadata only, with no snapshot or video bytes.
     */
    private void upload(int label, String name) {
        upload(label, name, null, null);
    }

    private void upload(int label, String name, byte[] snapshot, byte[] video) {
        com.alibaba.fastjson.JSONObject file = new com.alibaba.fastjson.JSONObject();
        // Unlike the gallery list test, the path ends in a slash, and the trigger time is one
        // minute in the past.
        file.put("path", "camera/" + DID + "/" + name + "/");
        file.put("snapshotName", name + ".jpg");
        file.put("videoName", name);
        file.put("videoLen", 12);
        file.put("triggerTime", System.currentTimeMillis() - 60_000);
        user.cloud.cameraGallery.upload(DID, label, file, snapshot, video);
    }

    /**
     * Lists the row types in the album's order, with repeats kept.
     */
    private static java.util.List<Integer> types(GalleryManageFragment album) {
        java.util.List<Integer> types = new java.util.ArrayList<>();
        for (GalleryManageFragment.ListItem item : album.items) {
            types.add(item.getType());
        }
        return types;
    }

    /**
     * Creates an empty file in the camera's local video folder and sets its modification time,
     * which decides which recording is newest.
     */
    private static File record(String name, long modified) throws Exception {
        File dir = new File(CameraLocalStoreUtil.getVideoDirPath(DID));
        dir.mkdirs();
        File file = new File(dir, name);
        // Fails if the file already exists, so two calls with the same name in one test are
        // caught.
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }

    private static GalleryManageFragment open(String model) {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the page opens, so the album can read the local
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Postcard route = ARouter.getInstance().build("/camera/AqaraCameraMoreSettingActivity")
                .withString("extra_path", "/camera/AqaraCameraGalleryManage")
                .withString("did", DID)
                .withString("model", model);
        // Completing the postcard fills in its destination class and extras; the intent below
        // needs both.
        LogisticsCenter.completion(route);
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        CameraSettingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraSettingActivity.class, started).setup()).get();
        // Runs pending main-thread work before the fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GalleryManageFragment) {
                return (GalleryManageFragment) fragment;
            }
        }
        // No GalleryManageFragment among the activity's fragments means the route did not show the
        // album.
        throw new AssertionError("the album is not shown");
    }
}
