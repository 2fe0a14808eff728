package com.drabevan.module.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.p2p.pppp_api.StandInCamera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.resources.ids.PlaybackSlot;
import app.resources.ids.VoiceCallViewModel;

/**
 * The camera page's pane plays the camera's live stream through the P2P engine: the camera is
 * online, so its frames are pulled, decoded onto the render view's surface, and the picture's
 * height (200) gives the lowest quality level; its volume button turns the sound on.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPaneLiveTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void cameraPanePlaysTheCamerasLiveStream() throws Exception {
        String did = "lumi.camera.p2p0003";
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        // an earlier test's camera page may have parked its floating player here
        PlaybackSlot.clear();
        StandInCamera camera = StandInCamera.putOnline(did);
        try {
            Robolectric.buildActivity(DeviceActivity.class,
                    DeviceActivity.createIntent(app, home.bind(did, "lumi.camera.gwagl02"))).setup();
            home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
            Intent started = shadowOf(app).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<CameraActivity> pageController =
                    Robolectric.buildActivity(CameraActivity.class, started).setup();
            CameraActivity page = pageController.get();
            AqaraCameraPaneFragment pane = (AqaraCameraPaneFragment) page.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            VoiceCallViewModel player = pane.player;
            // the render view's surface (Robolectric's views make none)
            VoiceCallViewModel.applySurface(player, new Surface(new SurfaceTexture(0)));
            SignedInHome.await(() -> Integer.valueOf(2).equals(player.qualityLevel.getValue()));
            assertTrue(player.isPlaying());
            assertTrue(camera.commands().contains(4100));
            // volume: the pane's button unmutes the muted live sound
            SignedInHome.await(() -> Boolean.TRUE.equals(player.getMuteLive().getValue()));
            pane.volumeButton.performClick();
            SignedInHome.await(() -> Boolean.FALSE.equals(player.getMuteLive().getValue()) && !pane.muted);
            pageController.pause().stop().destroy();
        } finally {
            camera.takeOffline();
        }
    }
}
