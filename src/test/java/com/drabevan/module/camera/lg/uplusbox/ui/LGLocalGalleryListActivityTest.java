/*
 * Puts an empty shot_1.jpg in the camera's local folder, opens the camera page, clicks its row at
 * position 2, and starts the activity that click asked for. The album's list must hold that one
 * file by name. Clicking it must start GalleryPlayActivity with a LocalGalleryData carrying the
 * file's absolute path.
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.camera.LGCameraFragmentV2;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.device.util.CameraLocalStore;
import camera.ui.CameraRoutePaths;

/**
 * The LG camera's local album, opened by the LG camera page's "screenshot" row: it lists the
 * pictures saved in the camera's local folder, and a tap opens one in the gallery player.
 */
@RunWith(RobolectricTestRunner.class)
public class LGLocalGalleryListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theScreenshotRowListsTheSavedPictures() throws Exception {
        String did = "lumi.camera.5a6b7d";
        String model = "lumi.camera.gwagl02";
        home.bind(did, model);
        // The folder comes from CameraLocalStore for this did; the list shows the file by name, so
        // an empty file is enough.
        File shot = new File(CameraLocalStore.getLocalDir(did), "shot_1.jpg");
        shot.createNewFile();
        Application app = RuntimeEnvironment.getApplication();

        // Unlike the settings test, no online extra is sent and no player is awaited; only the row
        // list is used.
        LGCameraFragmentV2 cameraPage = (LGCameraFragmentV2) ARouter.getInstance().build(CameraRoutePaths.CAMERA_FRAGMENT)
                .withString("did", did)
                .withString("model", model)
                .navigation();
        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class,
                new Intent(app, SimpleFragmentActivity.class)).setup()).get();
        host.loadRootFragment(R.id.fl_container, cameraPage);
        // Lets the fragment attach and build its rows before layout.
        ShadowLooper.idleMainLooper();
        View root = cameraPage.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Position 2 is the screenshot row; Robolectric records the started intent instead of
        // launching it.
        cameraPage.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();

        LGLocalGalleryListActivity album = testsupport.OpenedPages.track(Robolectric.buildActivity(LGLocalGalleryListActivity.class, started).setup()).get();
        // Takes the content frame's first child as the list, so the activity's content view must
        // be the ListView itself.
        ListView files = (ListView) ((android.view.ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("shot_1.jpg", files.getAdapter().getItem(0));

        // A null view and position 0 run the list's item click listener for the first entry.
        files.performItemClick(null, 0, 0);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryPlayActivity.class.getName(), player.getComponent().getClassName());
        // The path must be the file's absolute path, so the player opens the exact file that was
        // created.
        assertEquals(shot.getAbsolutePath(), ((LocalGalleryData) player.getSerializableExtra(GalleryPlayActivity.EXTRA_LOC_DATA)).getPath());
    }
}
