/*
 * Drives the camera page the way a user reaches it. openCameraPage binds a camera to the signed-in
 * home, loads the device list, taps its single row, starts the device page and then the camera
 * page, and returns the pane that fills the camera page. Each test puts its own camera online
 * under a distinct id and takes it offline in finally, and closePages closes every page tracked
 * with OpenedPages after each test. The tests click through the mode bar, the preset dialogs and
 * the direction pad, then poll the cloud and the camera with SignedInHome.await.
 */
package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabevan.module.camera.component.AddPresetPositionDialogFragment;
import com.drabevan.module.camera.component.CameraModeFragment;
import com.drabevan.module.camera.component.ControllerFragment;
import com.drabevan.module.camera.component.GuideDialog;
import com.drabevan.module.camera.component.ListDialog;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.listpage.DeviceListPageFragment;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.p2p.pppp_api.StandInCamera;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.home.ui.PositionManager;
import app.resources.ids.PlaybackSlot;
import position.callback.PositionRepository2;
import testsupport.OpenedPages;

/**
 * The camera page opened from the device list's camera row hosts, below the video, the pane's
 * mode bar and pan-tilt controller on the pane's CameraViewModel: the mode bar's more button opens
 * the camera's settings page, and the controller adds a preset position with the live view's frame
 * and hands its direction pad's commands to the camera through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPaneChildPagesTest {

    /**
     * Every test binds its camera with this model, and the settings page must receive the same
     * value in its "model" extra.
     */
    private static final String MODEL = "lumi.camera.gwagl02";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closePages() {
        // Closing here runs even when a test fails midway, so no open pane carries into the next
        // test.
        OpenedPages.closeAll();
    }

    @Test
    public void theModeBarsMoreButtonOpensTheCamerasSettings() throws Exception {
        String did = "lumi.camera.p2p0011";
        StandInCamera camera = StandInCamera.putOnline(did);
        try {
            AqaraCameraPaneFragment pane = openCameraPage(did, camera);
            Button more = child(pane, R.id.fl_camera_mode, CameraModeFragment.class).requireView().findViewById(R.id.btn_more);
            // await polls until the button is enabled, and only then does the test click it.
            SignedInHome.await(more::isEnabled);
            more.performClick();
            Intent settings = nextPage();
            assertEquals(SettingPageActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals(MODEL, settings.getStringExtra("model"));
            // The settings intent is started as a real page, and the test checks that the page's
            // deviceId is the camera's id.
            assertEquals(did, OpenedPages.track(Robolectric.buildActivity(SettingPageActivity.class, settings).setup()).get().deviceId);
        } finally {
            camera.takeOffline();
        }
    }

    @Test
    public void theControllerAddsAPresetPositionWithTheLiveFrame() throws Exception {
        String did = "lumi.camera.p2p0012";
        StandInCamera camera = StandInCamera.putOnline(did);
        try {
            AqaraCameraPaneFragment pane = openCameraPage(did, camera);
            // The reported position string is the one the last assertion expects on the current
            // preset after the preset is added.
            home.report(did, "ptz_position", "120,45");
            // the texture the system gives a shown render view (Robolectric's views make none)
            TextureView render = pane.player.getVideoView().getRenderView();
            render.setSurfaceTexture(new SurfaceTexture(0));
            // The 640 by 360 layout gives the render view a non-zero size alongside its texture.
            render.layout(0, 0, 640, 360);
            ControllerFragment controller = child(pane, R.id.fl_camera_controller, ControllerFragment.class);
            Button presets = controller.requireView().findViewById(R.id.btn_preset_position_list);
            SignedInHome.await(presets::isEnabled);
            presets.performClick();
            // Idling the main looper runs the posted work, so the dialog is added to the
            // controller's child manager before shown looks for it.
            ShadowLooper.idleMainLooper();
            // the first time, the guide comes first
            shown(controller.getChildFragmentManager(), GuideDialog.class).requireView().findViewById(R.id.btn_bottom).performClick();
            ShadowLooper.idleMainLooper();
            shown(controller.getChildFragmentManager(), ListDialog.class).requireView().findViewById(R.id.iv_add).performClick();
            ShadowLooper.idleMainLooper();
            View add = shown(controller.getChildFragmentManager(), AddPresetPositionDialogFragment.class).requireView();
            ((EditText) add.findViewById(R.id.et_preset_position_name)).setText("Door");
            add.findViewById(R.id.tv_confirm).performClick();

            // The check compares against a one-name list, so a second or duplicate preset would
            // keep the wait going until it fails.
            SignedInHome.await(() -> Collections.singletonList("Door").equals(home.cloud.cameraPresets.names(did)));
            byte[] picture = home.cloud.cameraPresets.picture(did, "Door");
            assertNotNull(picture);
            // Besides being non-null, the stored picture's first two bytes must match these fixed
            // values.
            assertEquals((byte) 0xFF, picture[0]);
            assertEquals((byte) 0xD8, picture[1]);
            // the new preset keeps where the camera stands, and is the current one
            SignedInHome.await(() -> pane.viewModel.getCurrentPresetPosition().getValue() != null);
            assertEquals("120,45", pane.viewModel.getCurrentPresetPosition().getValue().getPosition());
        } finally {
            camera.takeOffline();
        }
    }

    @Test
    public void theDirectionPadsCommandsReachTheCamera() throws Exception {
        String did = "lumi.camera.p2p0013";
        StandInCamera camera = StandInCamera.putOnline(did);
        try {
            AqaraCameraPaneFragment pane = openCameraPage(did, camera);
            TextureView render = pane.player.getVideoView().getRenderView();
            render.setSurfaceTexture(new SurfaceTexture(0));
            render.layout(0, 0, 640, 360);
            View controller = child(pane, R.id.fl_camera_controller, ControllerFragment.class).requireView();
            // the live view plays: the pad's disabling layer goes
            SignedInHome.await(() -> controller.findViewById(R.id.view_dlrmv_disable_layer).getVisibility() == View.GONE);
            View pad = controller.findViewById(R.id.dl_rmv);
            // With the pad at 300 by 300, the touch at (150, 20) lands near the top middle and the
            // one at (20, 150) near the left middle.
            pad.layout(0, 0, 300, 300);
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state. A down
            // and an up 50 ms apart at the top make the tap the test expects to become "up".
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 150, 20, 0));
            SignedInHome.await(() -> "up".equals(camera.ptzCommand()));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 150, 0));
            // Advancing the looper's clock by 600 ms while the finger stays down makes the press a
            // held one, which the test expects as "left_always" and not as a tap.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            SignedInHome.await(() -> "left_always".equals(camera.ptzCommand()));
            // Lifting at 700 ms ends the held press, and the camera is expected to receive "stop".
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 20, 150, 0));
            SignedInHome.await(() -> "stop".equals(camera.ptzCommand()));
        } finally {
            camera.takeOffline();
        }
    }

    /** The device list's camera row tapped, its device page opens the camera page: its pane. */
    private AqaraCameraPaneFragment openCameraPage(String did, StandInCamera camera) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without permission to draw overlays, the video stays in the pane instead of moving to a
        // floating window.
        ShadowSettings.setCanDrawOverlays(false);
        // This drops any player that an earlier test left parked in the slot.
        PlaybackSlot.clear();
        home.bind(did, MODEL);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        // The home's positions are fetched and blocked on first, and then the home is selected as
        // the current position.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        Intent intent = new Intent(app, SimpleFragmentActivity.class);
        intent.putExtra(SimpleFragmentActivity.EXTRA_CLASS_NAME, DeviceListPageFragment.class.getName());
        // The host activity is told which fragment class to show, and it receives the home id in
        // the "object" extra.
        intent.putExtra("object", home.homeId);
        SimpleFragmentActivity host = OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup()).get();
        DeviceListPageFragment list = null;
        // The loop keeps the last DeviceListPageFragment among the host's fragments. If there is
        // none, page stays null and the await below throws a NullPointerException.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceListPageFragment) {
                list = (DeviceListPageFragment) fragment;
            }
        }
        // Copied into an effectively final local so that the await lambda can capture it.
        DeviceListPageFragment page = list;
        SignedInHome.await(() -> page.items.size() == 1);
        // RecyclerView creates no view holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition(0) would return null.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((DeviceListWrapItemViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0)).content.performClick();
        Intent devicePage = shadowOf(host).getNextStartedActivity();
        // The device page's class is loaded from the intent's component name and set up, and
        // setting it up starts the camera page.
        OpenedPages.track(Robolectric.buildActivity(Class.forName(devicePage.getComponent().getClassName()).asSubclass(Activity.class), devicePage).setup());
        // nextPage is used instead of getNextStartedActivity because the queue may also hold an
        // intent that has no component.
        Intent cameraPage = nextPage();
        assertEquals(CameraActivity.class.getName(), cameraPage.getComponent().getClassName());
        CameraActivity activity = OpenedPages.track(Robolectric.buildActivity(CameraActivity.class, cameraPage).setup()).get();
        return (AqaraCameraPaneFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The next page the app started (the overlay setting the pane asks for is no page of the app). */
    private static Intent nextPage() {
        Intent started;
        // Started intents without a component are skipped until one with a component turns up or
        // the queue is empty. If the queue runs out, started is null and assertNotNull fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        assertNotNull(started);
        return started;
    }

    private static <T extends Fragment> T child(AqaraCameraPaneFragment pane, int container, Class<T> type) {
        // type.cast passes null through and throws ClassCastException when the container holds a
        // fragment of another type.
        return type.cast(pane.getChildFragmentManager().findFragmentById(container));
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        // The first fragment of the given type in the manager's list is returned; if there is
        // none, the test fails with an AssertionError naming the type.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
