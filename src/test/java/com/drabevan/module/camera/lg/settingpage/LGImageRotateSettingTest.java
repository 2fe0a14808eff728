package com.drabevan.module.camera.lg.settingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import com.drabevan.module.camera.settingpage.view.SettingPageBeanViewBinder;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.camera.settings.pages.CameraSettingPages;
import camera.ui.CameraRoutePaths;

/**
 * The LG camera's image rotate page (/camera/LGCameraRotateSettingFragment), opened from the
 * rotate row of the LG settings page's video settings: it shows the flip the camera holds in the
 * cloud (reloaded over the one the settings page hands it) and saves a changed flip to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LGImageRotateSettingTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theRotateRowOpensTheFlipFromTheCloudAndSavesAChange() throws Exception {
        String did = "lumi.camera.5a6b7d";
        String model = "lumi.camera.gwagl02";
        home.bind(did, model);
        // both flips: the page is handed both, the cloud has one by then
        home.report(did, "image_flip", "3");
        Application app = RuntimeEnvironment.getApplication();
        // as the LG camera page's "camera settings" row opens the settings page
        ARouter.getInstance().build(CameraRoutePaths.MORE_SETTING_ACTIVITY)
                .withString("extra_path", "/camera/LGCameraMoreSettingFragment")
                .withString("did", did)
                .withString("model", model)
                .withInt("type", 2)
                .navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<CameraSettingActivity> controller = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraSettingActivity.class, started).setup());
        CameraSettingActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        CameraMoreSettingFragment settings = (CameraMoreSettingFragment) find(activity, CameraMoreSettingFragment.class);

        tap(settings, CameraSettingPages.VIDEO_SETTING_ITEM);
        SignedInHome.await(() -> settings.pageType == 220 && settings.settings.containsKey("image_flip"));
        // flipped since the settings loaded: the rotate page shows the cloud's flip over the one it is handed
        home.report(did, "image_flip", "2");
        tap(settings, CameraSettingPages.IMAGE_ROTATE_ITEM);
        ShadowLooper.idleMainLooper();
        ImageRotateSettingFragment rotate = (ImageRotateSettingFragment) find(activity, ImageRotateSettingFragment.class);
        assertNotNull(rotate);
        // 2 is the vertical flip: the preview and the vertical button are turned over
        SignedInHome.await(() -> rotate.getMIvShow().getRotationX() == 180f && rotate.getMIvShow().getRotationY() == 0f);
        assertEquals(180f, rotate.getMIvRotateVertical().getRotationX(), 0f);
        assertEquals(0f, rotate.getMIvRotateHorizantal().getRotationY(), 0f);
        // nothing changed on the page: back leaves it
        assertFalse(rotate.onBackBtnPressed());

        rotate.getMIvRotateHorizantal().performClick();
        // an unsaved flip keeps the page on back
        assertTrue(rotate.onBackBtnPressed());
        rotate.getMTitleBar().getTvRight().performClick();
        SignedInHome.await(() -> "3".equals(home.cloud.devices.value(did, "image_flip")));
        SignedInHome.await(() -> settings.settings.getIntValue("image_flip") == 3);
        // back on the video settings: this model's lens correction switch writes its ldc field
        cell(settings, CameraSettingPages.IMAGE_CORRECTION_ITEM).getIvCellRight().performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "ldc")));
        controller.pause().stop().destroy();
    }

    private static Fragment find(CameraSettingActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Taps the settings page's row nameIndex as a user does. */
    private static void tap(CameraMoreSettingFragment settings, int nameIndex) {
        cell(settings, nameIndex).performClick();
    }

    /** The laid-out cell of the settings page's row nameIndex. */
    private static CommonCell cell(CameraMoreSettingFragment settings, int nameIndex) {
        View root = settings.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < settings.items.size(); i++) {
            Object item = settings.items.get(i);
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == nameIndex) {
                return ((SettingPageBeanViewBinder.ViewHolder) settings.recyclerView.findViewHolderForAdapterPosition(i)).cell;
            }
        }
        throw new AssertionError("no row " + nameIndex);
    }
}
