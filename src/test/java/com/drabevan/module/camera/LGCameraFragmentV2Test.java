package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.p2p.pppp_api.StandInCamera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.device.util.CameraLocalStore;
import app.resources.ids.PlaybackSlot;
import camera.ui.BottomControllerAdapter;
import camera.ui.CameraRoutePaths;
import camera.ui.RecordDateAdapter;

/**
 * The LG camera page, made by its route (/camera/LG_CAMERA_FRAGMENT) and hosted in a page: the
 * camera's live view plays in it through the player; the volume button unmutes the sound, the
 * screenshot lands in the camera's local album, the camera settings row opens the LG settings
 * page for the camera, and talk starts and ends a voice call; a day of the date bar plays the
 * camera's recording of that day, and its chips show the text of the page's orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class LGCameraFragmentV2Test {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void playsTheCameraAndItsControlsDoTheirWork() throws Exception {
        String did = "lumi.camera.5a6b7c";
        String model = "lumi.camera.gwagl02";
        home.bind(did, model);
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        ActivityController<SimpleFragmentActivity> hostController = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            // a phone with legacy storage: the copy into the media store (a ParcelFileDescriptor,
            // which this JVM closes only with --add-opens java.base/java.io) is left out
            ShadowEnvironment.setIsExternalStorageLegacy(true);
            // an earlier test's camera page may have parked its floating player here
            PlaybackSlot.clear();
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            LGCameraFragmentV2 page = (LGCameraFragmentV2) ARouter.getInstance().build(CameraRoutePaths.CAMERA_FRAGMENT)
                    .withString("did", did)
                    .withString("model", model)
                    .withString(LGCameraFragmentV2.KEY_DEVICE_NAME, "Door camera")
                    .withBoolean(LGCameraFragmentV2.KEY_DEVICE_ONLINE, true)
                    .navigation();
            hostController = Robolectric.buildActivity(SimpleFragmentActivity.class,
                    new Intent(app, SimpleFragmentActivity.class)).setup();
            SimpleFragmentActivity host = hostController.get();
            host.loadRootFragment(R.id.fl_container, page);
            SignedInHome.await(() -> page.player != null && page.player.isPlaying());

            // the live view is the player's video view, in the page's video frame
            assertSame(page.surfaceContainer, page.player.getVideoView().getParent());

            // volume: the player starts muted, the button turns the sound on
            SignedInHome.await(() -> Boolean.TRUE.equals(page.player.getMuteLive().getValue()));
            page.volumeButton.performClick();
            SignedInHome.await(() -> Boolean.FALSE.equals(page.player.getMuteLive().getValue()));

            View root = page.getView();
            layOut(root);
            BottomControllerAdapter.BottomControllerViewHolder controls =
                    (BottomControllerAdapter.BottomControllerViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);

            // screenshot: once the camera's stream has drawn into the live view, the picture is saved
            // in the camera's local album and its thumbnail shows
            page.player.getVideoView().getRenderView().setSurfaceTexture(new SurfaceTexture(0));
            controls.screenshotIcon.performClick();
            SignedInHome.await(() -> page.thumbnailLayout.getVisibility() == View.VISIBLE);
            List<File> saved = CameraLocalStore.listLocalFiles(did);
            assertEquals(1, saved.size());
            assertTrue(saved.get(0).getName().endsWith(".jpg"));

            // camera settings: the LG settings page opens for this camera
            layOut(root);
            RecyclerView.ViewHolder settingsRow = page.recyclerView.findViewHolderForAdapterPosition(3);
            settingsRow.itemView.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("com.drabevan.module.camera.lg.settingpage.CameraSettingActivity",
                    started.getComponent().getClassName());
            assertEquals(did, started.getStringExtra("did"));
            assertEquals("/camera/LGCameraMoreSettingFragment", started.getStringExtra("extra_path"));
            assertEquals(2, started.getIntExtra("type", 0));

            // talk: the voice call starts through the player, and a second tap ends it
            controls.voiceCallIcon.performClick();
            SignedInHome.await(() -> page.isVoiceCalling);
            // the camera is told to play what the phone sends (speaker start, 4102)
            SignedInHome.await(() -> camera.commands().contains(4102));
            // and plays the phone's voice the app sends it
            SignedInHome.await(() -> camera.talkBytesHeard() > 0);
            controls.voiceCallIcon.performClick();
            SignedInHome.await(() -> !page.isVoiceCalling);
            assertNull(page.player.voiceSession);
            // and to stop (speaker stop, 4103)
            SignedInHome.await(() -> camera.commands().lastIndexOf(4103) > camera.commands().lastIndexOf(4102));
        } finally {
            // the page closes, and its player with it (also when the test fails)
            if (hostController != null) {
                hostController.pause().stop().destroy();
            }
            camera.takeOffline();
        }
    }

    @Test
    public void aDayOfTheTimelinePlaysTheCamerasRecording() throws Exception {
        String did = "lumi.camera.8d9e0f";
        String model = "lumi.camera.gwagl02";
        home.bind(did, model);
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        ActivityController<SimpleFragmentActivity> hostController = null;
        try {
            PlaybackSlot.clear();
            // the camera has recorded a few seconds when the page asks for its recordings
            Thread.sleep(2000);
            LGCameraFragmentV2 page = (LGCameraFragmentV2) ARouter.getInstance().build(CameraRoutePaths.CAMERA_FRAGMENT)
                    .withString("did", did)
                    .withString("model", model)
                    .withBoolean(LGCameraFragmentV2.KEY_DEVICE_ONLINE, true)
                    .navigation();
            hostController = Robolectric.buildActivity(SimpleFragmentActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)).setup();
            hostController.get().loadRootFragment(R.id.fl_container, page);
            SignedInHome.await(() -> page.player != null && page.player.isPlaying());
            // the player's started flag is set before it connects: the page's player has this
            // camera's live stream going (stream start, 4100) before the recordings are looked at
            SignedInHome.await(() -> camera.commands().contains(4100));
            // the date bar holds the day of the recording and the live chip; the ruler its recording
            SignedInHome.await(() -> page.dateAdapter.getItems().size() == 2);
            // the camera's one recording is one slot of the ruler
            assertEquals(1, page.timeSlots.size());
            layOut(page.getView());
            // in portrait the chips show their portrait text
            RecordDateAdapter.DateViewHolder chip =
                    (RecordDateAdapter.DateViewHolder) page.dateRecycler.findViewHolderForAdapterPosition(0);
            assertEquals(View.VISIBLE, chip.portraitDateView.getVisibility());
            assertEquals(View.GONE, chip.landscapeDateView.getVisibility());
            chip.itemView.performClick();
            // the camera is asked to play the day's recording (playback start, 4107)
            SignedInHome.await(() -> camera.commands().contains(4107));
            assertEquals(1, page.playMode);
            // in landscape (the controller hidden) they show their landscape text
            page.setControllerHidden(true);
            layOut(page.getView());
            chip = (RecordDateAdapter.DateViewHolder) page.dateRecycler.findViewHolderForAdapterPosition(0);
            assertEquals(View.GONE, chip.portraitDateView.getVisibility());
            assertEquals(View.VISIBLE, chip.landscapeDateView.getVisibility());
        } finally {
            // the page closes with its player, and the camera goes offline, even when the test
            // fails (an open page would keep connecting in the next camera test)
            if (hostController != null) {
                hostController.pause().stop().destroy();
            }
            camera.takeOffline();
        }
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
