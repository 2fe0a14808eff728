package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import com.drabevan.module.camera.config.CameraPageConfigEntity;
import com.evririo.aqara.common.ui.TCodeEditText;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.p2p.pppp_api.StandInCamera;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import app.resources.ids.P2pMediaPlayer;
import app.resources.ids.PlaybackSlot;
import app.resources.ids.Player;
import app.resources.ids.VoiceCallViewModel;

/**
 * The camera page's pane plays the camera's live stream through the P2P engine: the camera is
 * online, so its frames are pulled, decoded onto the render view's surface, and the picture's
 * height (200) gives the lowest quality level; its volume button turns the sound on. For a camera
 * with a password the pane shows its password panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPaneLiveTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages a test opened (an open pane keeps playing into later camera tests). */
    @After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void cameraPanePlaysTheCamerasLiveStream() throws Exception {
        String did = "lumi.camera.p2p0003";
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        // an earlier test's camera page may have parked its floating player here
        PlaybackSlot.clear();
        StandInCamera camera = StandInCamera.putOnline(did);
        try {
            testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                    DeviceActivity.createIntent(app, home.bind(did, "lumi.camera.gwagl02"))).setup());
            home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
            Intent started = shadowOf(app).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<CameraActivity> pageController =
                    Robolectric.buildActivity(CameraActivity.class, started).setup();
            testsupport.OpenedPages.track(pageController);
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
            // and the player's engine lets the sound out (its audio gate, playWhenReady, is off)
            Field engine = P2pMediaPlayer.class.getDeclaredField("engine");
            engine.setAccessible(true);
            assertFalse(((Player) engine.get(player.player)).isPlayWhenReady());
            pageController.pause().stop().destroy();
        } finally {
            camera.takeOffline();
        }
    }

    /** A camera with a password: the pane asks for it, and the right code typed in plays the camera. */
    @Test
    public void theRightPasswordPlaysTheCamera() throws Exception {
        String did = "lumi.camera.p2p0005";
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.setPassword(did, "2468");
        try {
            ActivityController<CameraActivity> pageController = openPane(did, camera);
            AqaraCameraPaneFragment pane = paneOf(pageController);
            SignedInHome.await(() -> pane.passwordPanel.getVisibility() == View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                TCodeEditText box = pane.passwordPanel.codeEditTexts.get(i);
                box.setText("2468".substring(i, i + 1));
                ShadowLooper.idleMainLooper();
            }
            VoiceCallViewModel player = pane.player;
            SignedInHome.await(() -> pane.passwordPanel.getVisibility() == View.GONE && player.isPlaying());
            assertEquals("2468", player.getPassword());
            SignedInHome.await(() -> camera.commands().contains(4100));
            pageController.pause().stop().destroy();
        } finally {
            camera.takeOffline();
        }
    }

    /** The password panel's close button closes the camera page. */
    @Test
    public void thePasswordPanelsCloseButtonClosesThePage() throws Exception {
        String did = "lumi.camera.p2p0006";
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.setPassword(did, "2468");
        try {
            ActivityController<CameraActivity> pageController = openPane(did, camera);
            AqaraCameraPaneFragment pane = paneOf(pageController);
            SignedInHome.await(() -> pane.passwordPanel.getVisibility() == View.VISIBLE);
            pane.passwordPanel.closeButton.performClick();
            assertTrue(pageController.get().isFinishing());
            pageController.pause().stop().destroy();
        } finally {
            camera.takeOffline();
        }
    }

    /** A pane made from a camera's page config plays that camera. */
    @Test
    public void aPaneMadeFromTheCamerasConfigPlaysTheCamera() throws Exception {
        String did = "lumi.camera.p2p0007";
        StandInCamera camera = StandInCamera.putOnline(did);
        ShadowSettings.setCanDrawOverlays(false);
        PlaybackSlot.clear();
        home.bind(did, "lumi.camera.gwagl02");
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        try {
            AqaraCameraPaneFragment pane = AqaraCameraPaneFragment.newInstance(
                    new CameraPageConfigEntity(did, "lumi.camera.gwagl02", "Door camera"), null);
            ActivityController<SimpleFragmentActivity> host = testsupport.OpenedPages.track(Robolectric.buildActivity(
                    SimpleFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)).setup());
            host.get().loadRootFragment(com.evririo.aqara.R.id.fl_container, pane);
            SignedInHome.await(() -> pane.player != null && pane.player.isPlaying() && camera.commands().contains(4100));
            assertEquals(did, pane.deviceId);
            assertEquals("lumi.camera.gwagl02", pane.deviceModel);
        } finally {
            camera.takeOffline();
        }
    }

    /** The camera's device page opens the camera page as the app does; the app may not draw overlays. */
    private ActivityController<CameraActivity> openPane(String did, StandInCamera camera) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        PlaybackSlot.clear();
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(app, home.bind(did, "lumi.camera.gwagl02"))).setup());
        ActivityController<CameraActivity> page =
                Robolectric.buildActivity(CameraActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        testsupport.OpenedPages.track(page);
        return page;
    }

    private static AqaraCameraPaneFragment paneOf(ActivityController<CameraActivity> pageController) {
        return (AqaraCameraPaneFragment) pageController.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }
}
