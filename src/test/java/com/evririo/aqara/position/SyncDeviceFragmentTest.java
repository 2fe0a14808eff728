/*
 * Runs the import of an account face into a camera through the position module's service. A camera
 * is bound, a face is added to the account through FaceApi, and the camera's settings page is
 * opened with IPosition. From its face manager the sync page is reached, and the face is ticked
 * and confirmed. Fragments are looked up with shown, which skips any whose view is gone, so it can
 * tell when a page has been left.
 */
package com.evririo.aqara.position;

import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.face.FaceManagerFragment;
import com.drabevan.module.position.ui.fragment.face.FaceStatusFragment;
import com.drabevan.module.position.ui.fragment.face.SyncDeviceFragment;
import com.evririo.aqara.device.devicepage.SignedInHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import position.api.FaceApi;

/**
 * Importing the account's faces into a camera, as its face manager opens the sync page ("import
 * from account"): the page lists the faces the camera lacks, the ticked one is sent to the camera
 * and the result page tells it was imported.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDeviceFragmentTest {

    /**
     * The device id the camera is bound under and opened by, and whose faces are read back from
     * the cloud.
     */
    private static final String CAMERA = "lumi.camera.0002";

    @Rule
    public final SignedInHome user = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void tickedFaceIsImportedIntoTheCamera() throws Exception {
        user.bind(CAMERA, "lumi.camera.gwagl02");
        // a face the user entered, not on the camera yet
        JSONObject photo = new JSONObject();
        photo.put("originalUrl", "face/alice.jpg");
        photo.put("encryKey", "k1");
        photo.put("faceName", "Alice");
        // blockingGet waits for the call, so the face is on the account before the sync page asks
        // for it.
        ApiServiceProvider.getService(this, FaceApi.class).checkImageValid(photo).blockingGet();

        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        // init is given the application before openPositionSetting, which starts PositionActivity
        // for the camera. The started intent is then taken from the application's shadow.
        position.init(app);
        position.openPositionSetting(CAMERA);
        Intent page = shadowOf(app).getNextStartedActivity();
        PositionActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
        FaceManagerFragment manager = shown(activity, FaceManagerFragment.class);
        manager.getView().findViewById(R.id.tv_import_from_account).performClick();

        // The sync page is looked up inside the condition because it is added after the click. The
        // && keeps faceRow from running on a null fragment.
        await(() -> shown(activity, SyncDeviceFragment.class) != null
                && faceRow(list(shown(activity, SyncDeviceFragment.class)), "Alice") != null);
        SyncDeviceFragment sync = shown(activity, SyncDeviceFragment.class);
        // With nothing ticked, the confirm button is disabled. The tap on Alice's row is what
        // enables it.
        assertFalse(sync.getView().findViewById(R.id.confirm).isEnabled());
        faceRow(list(sync), "Alice").performClick();
        assertTrue("a ticked face can be imported", sync.getView().findViewById(R.id.confirm).isEnabled());
        sync.getView().findViewById(R.id.confirm).performClick();

        await(() -> shown(activity, FaceStatusFragment.class) != null);
        // Read back from the cloud, the camera now holds exactly one face, Alice.
        assertEquals(Collections.singletonList("Alice"), user.cloud.faces.namesOn(CAMERA));
        FaceStatusFragment result = shown(activity, FaceStatusFragment.class);
        TextView desc = result.getView().findViewById(R.id.import_desc);
        assertEquals(activity.getString(R.string.position_import_success), desc.getText().toString());

        // its button goes back to the face manager: the sync page left with startWithPop
        result.getView().findViewById(R.id.status_button).performClick();
        // Runs the pending main-thread work, including the fragment transaction the button starts,
        // before the page is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // shown returns null here because the status page no longer has a view. A page that was
        // only hidden would still have one.
        org.junit.Assert.assertNull(shown(activity, FaceStatusFragment.class));
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Walks every fragment breadth-first, appending each one's child fragments to the list as it
     * goes. It returns the first fragment of the type whose view exists, or null rather than an
     * error, so callers can wait on it.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * The list is laid out at 1080 by 1920 first so its rows exist. Rows without a tv_face_name
     * view are passed over.
     */
    private static View faceRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_face_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
