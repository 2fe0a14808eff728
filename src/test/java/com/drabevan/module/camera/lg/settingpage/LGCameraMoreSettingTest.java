/*
 * Opens the camera page online in a host activity and clicks its settings row, then starts the
 * activity that click asked for and finds the settings fragment inside it. It waits for the
 * led_enable the cloud holds, checks the indicator row's title and switch state, taps the switch,
 * and waits for the cloud to hold 0. Both activities are destroyed and the camera taken offline at
 * the end.
 */
package com.drabevan.module.camera.lg.settingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.camera.LGCameraFragmentV2;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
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
import org.robolectric.shadows.ShadowLooper;

import app.camera.settings.pages.CameraSettingPages;
import camera.ui.CameraRoutePaths;

/**
 * The LG camera's settings page, opened from the LG camera page's "camera settings" row
 * (/camera/LGCameraMoreSettingActivity with extra_path /camera/LGCameraMoreSettingFragment,
 * type 2): it lists the camera settings with the status light as the camera reported it to the
 * cloud; its switch turns the light off on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class LGCameraMoreSettingTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Provides bind, report and home.cloud, whose device values the final wait reads.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theSettingsRowOpensTheCameraSettingsFromTheCloud() throws Exception {
        String did = "lumi.camera.5a6b7c";
        String model = "lumi.camera.gwagl02";
        home.bind(did, model);
        // Reported as 1, so the page is expected to show the light switched on.
        home.report(did, "led_enable", "1");
        // The camera's public key is registered under did with the cloud's cameraP2p; the test
        // later waits for the page's player to play.
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        Application app = RuntimeEnvironment.getApplication();

        // KEY_DEVICE_ONLINE true opens the page as online.
        LGCameraFragmentV2 cameraPage = (LGCameraFragmentV2) ARouter.getInstance().build(CameraRoutePaths.CAMERA_FRAGMENT)
                .withString("did", did)
                .withString("model", model)
                .withBoolean(LGCameraFragmentV2.KEY_DEVICE_ONLINE, true)
                .navigation();
        // The controller is kept so the host can be destroyed at the end.
        ActivityController<SimpleFragmentActivity> hostController = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class,
                new Intent(app, SimpleFragmentActivity.class)).setup());
        SimpleFragmentActivity host = hostController.get();
        host.loadRootFragment(R.id.fl_container, cameraPage);
        // Rows are clicked only once the player plays.
        SignedInHome.await(() -> cameraPage.player != null && cameraPage.player.isPlaying());
        View root = cameraPage.getView();
        // Exact 1080x1920 specs and layout make the recycler bind its rows, so position 3 has a
        // holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Position 3 is the settings row; Robolectric records the activity it starts instead of
        // launching it.
        cameraPage.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();

        ActivityController<CameraSettingActivity> controller = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraSettingActivity.class, started).setup());
        CameraSettingActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The last matching fragment wins; if none is found, page stays null.
        CameraMoreSettingFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraMoreSettingFragment) {
                page = (CameraMoreSettingFragment) fragment;
            }
        }
        // An effectively final copy, so the await lambda can read it.
        CameraMoreSettingFragment settings = page;
        // The settings map fills from the cloud asynchronously; led_enable appearing means the
        // report above was read.
        SignedInHome.await(() -> settings.settings.containsKey("led_enable"));
        // pageType comes from the route's type extra.
        assertEquals(2, settings.pageType);
        SettingPageBean light = null;
        for (Object item : settings.items) {
            // The row is found by nameIndex, not by position.
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == CameraSettingPages.INDICATOR_LIGHT_ITEM) {
                light = (SettingPageBean) item;
            }
        }
        assertEquals(app.getString(com.drabevan.module.camera.R.string.camera_title_indicator_light), light.getMainInfo());
        assertTrue(light.isOn());
        // its switch turns the light off on the camera
        int row = settings.items.indexOf(light);
        RecyclerView list = settings.recyclerView;
        // A 4000-pixel-tall layout keeps rows far down the list bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ((com.drabevan.commonui.cell.CommonCell) list.findViewHolderForAdapterPosition(row).itemView.findViewById(
                com.drabevan.module.camera.R.id.cell_setting_page_item)).getIvCellRight().performClick();
        // The switch write is asynchronous; "0" is the light turned off.
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "led_enable")));
        // both pages close: the player and the settings page's polling end with them
        controller.pause().stop().destroy();
        hostController.pause().stop().destroy();
        camera.takeOffline();
    }
}
