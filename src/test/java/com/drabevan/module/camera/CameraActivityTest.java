package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.module.camera.config.CameraPageConfigEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.p2p.pppp_api.StandInCamera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.resources.ids.PlaybackSlot;
import app.resources.ids.VoiceCallViewModel;

/**
 * A camera's device page hands the camera to the camera provider (/camera/module/camera), which
 * opens the camera page (/camera/AQARA_CAMERA_ACTIVITY) with the camera's pane. The camera has no
 * password, so once the app may draw over other apps the pane hands its player to the floating
 * window, which plays the camera, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void devicePageOpensTheCameraWhoseVideoMovesToTheFloatingWindow() throws Exception {
        String did = "lumi.camera.a1b2c3";
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        // both pages are closed after the test: a page left open keeps its pane (and the player's
        // connection to a camera) alive into the next camera test of this JVM
        ActivityController<DeviceActivity> devicePage = null;
        ActivityController<CameraActivity> pageController = null;
        try {
            devicePage = Robolectric.buildActivity(DeviceActivity.class,
                    DeviceActivity.createIntent(app, home.bind(did, "lumi.camera.gwagl02"))).setup();

            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
            CameraPageConfigEntity config = started.getParcelableExtra("config");
            assertEquals(did, config.did);

            pageController = Robolectric.buildActivity(CameraActivity.class, started).setup();
            CameraActivity page = pageController.get();
            AqaraCameraPaneFragment pane = (AqaraCameraPaneFragment) page.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            assertEquals(did, pane.deviceId);
            VoiceCallViewModel player = pane.player;

            SignedInHome.await(() -> PlaybackSlot.current == player && page.isFinishing());
            assertTrue(player.isPlaying());
            assertTrue(player.floatView.isAttachedToWindow());
            assertSame(player.floatView.videoContainer, player.getVideoView().getParent());
            // the floating window closes and its player stops (a later test's page would take it)
            assertSame(player, PlaybackSlot.take(did));
            player.stopPlayback();
            player.release();
        } finally {
            // the pane handed its player over, so closing the page leaves the player to the test
            if (pageController != null) {
                pageController.pause().stop().destroy();
            }
            if (devicePage != null) {
                devicePage.pause().stop().destroy();
            }
            // a floating player the test did not take back (it failed before) stops with the test
            VoiceCallViewModel parked = PlaybackSlot.take(did);
            if (parked != null) {
                parked.stopPlayback();
                parked.release();
            }
            camera.takeOffline();
        }
    }

    /** The camera provider opens the camera page with the playback time, orientation and online flag it is given. */
    @Test
    public void theCameraPageGetsThePlaybackTimeOrientationAndOnlineFlag() {
        ((ICamera) ARouter.getInstance().build("/camera/module/camera").navigation()).jumpToAqaraCameraActivity(
                null, "lumi.camera.a1b2c4", "lumi.camera.gwagl02", "Door camera", 5000L, true, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraPageConfigEntity config = started.getParcelableExtra("config");
        assertEquals("lumi.camera.a1b2c4", config.did);
        assertEquals(5000L, config.playbackTs);
        assertTrue(config.isLandscape);
        assertFalse(config.isDeviceOnline);
    }
}
